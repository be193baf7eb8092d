// Stand-in for Firebase Analytics' Install Referrer request (Firebase Analytics is not served here), under the name the analytics copies use.
package app.analytics;

import app.referrer.InstallReferrerReader;

/** A request for an app's install referrer. */
public final class ReferrerRequest {

    public final InstallReferrerReader reader;
    public final String packageName;

    public ReferrerRequest(InstallReferrerReader reader, String packageName) {
        this.reader = reader;
        this.packageName = packageName;
    }
}
