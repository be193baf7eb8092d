package auth;

/** A token server's answer: the token to play with, or a fallback token. */
public final class TokenResponse {
    /**
     * Both fields are final, so a response never changes once built.
     */
    public final String token, fallbackToken;

    public TokenResponse(String token, String fallbackToken) {
        this.token = token;
        this.fallbackToken = fallbackToken;
    }
}
