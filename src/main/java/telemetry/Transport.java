package telemetry;

/** Sends a session's requests; NetworkClient is the one in use. */
public interface Transport {
}
