package app.token;

/**
 * A stored access token: its text, when it was issued and how long it lives, both in seconds.
 */
public class AccessToken {

    public final String token;
    public final long issuedAtSeconds;
    /**
     * Expiry is issuedAtSeconds plus lifetimeSeconds, for example 1,000 + 3,600 = 4,600.
     */
    public final long lifetimeSeconds;

    public AccessToken(String token, long issuedAtSeconds, long lifetimeSeconds) {
        this.token = token;
        this.issuedAtSeconds = issuedAtSeconds;
        this.lifetimeSeconds = lifetimeSeconds;
    }

    public String getToken() {
        return token;
    }

    public long getIssuedAtSeconds() {
        return issuedAtSeconds;
    }

    public long getLifetimeSeconds() {
        return lifetimeSeconds;
    }
}
