// Stand-in for Play Core's asset-pack sync callback (Play Core is not served here): the members called only.
package e9;

/** Receives the answer to a pack sync for the service, completing the task source. */
public final class j_2 {
    public final m_2 service;
    public final Object source;

    public j_2(m_2 service, Object source) {
        this.service = service;
        this.source = source;
    }
}
