package result;

/** The outcome of one SafetyNet attestation: its JWS, or else a stored revocation, with its kind. */
public final class Result {
    public final String jws;
    public final String revocation;
    public final int kind;

    /**
     * The fields are stored as given. Nothing checks that either string is set.
     */
    public Result(String jws, String revocation, int kind) {
        this.jws = jws;
        this.revocation = revocation;
        this.kind = kind;
    }
}
