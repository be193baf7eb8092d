// Stand-in for Firebase Analytics' job service host (Firebase Analytics is not served here), under the name the cast copies use.
package app.analytics;

import android.app.job.JobParameters;

/** The job service that runs measurement's upload jobs: told when one is done. */
public interface JobServiceHost {

    void finishJob(JobParameters params, boolean reschedule);
}
