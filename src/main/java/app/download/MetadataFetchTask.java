/*
 * Builds the metadata URL as the video base URL plus "meta/" and the media id, then sends it
 * through the owner's fetcher with the owner's responseCallback.
 */
package app.download;

import learn.programming.courses.data.network.RemoteDataSource;

public class MetadataFetchTask implements Runnable {

    public final LicenseRequest owner;
    public final String mediaId;

    public MetadataFetchTask(LicenseRequest owner, String mediaId) {
        this.owner = owner;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        final String url = RemoteDataSource.getVIDEO_BASE_URL() + "meta/" + mediaId;
        owner.client.request(url, new Object(), owner.responseCallback);
    }
}
