// Stand-in for Firebase Analytics' upload job runner (Firebase Analytics is not served here), under the name the cast copies use.
package app.analytics;

/** Runs measurement's upload jobs for its host, the job service. */
public final class UploadJobRunner {
    public final JobServiceHost host;

    public UploadJobRunner(JobServiceHost host) {
        this.host = host;
    }
}
