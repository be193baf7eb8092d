package app.playback.load;

/**
 * Runs a loader's step for a video: mode 0 requests its metadata, mode 2 prepares a downloaded
 * video from the metadata stored with its download; prepareSession reads its manifest and key set
 * from the offline store.
 */
public final class LoaderTask implements Runnable {
    private final MetaSpecLoader loader;
    private final String videoId;
    private final int mode;

    public LoaderTask(MetaSpecLoader loader, String videoId, int mode) {
        this.loader = loader;
        this.videoId = videoId;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 0 and 2 does nothing; only mode 2 checks cancelled here.
        if (mode == 0) {
            MetaSpecLoader.requestMetaIfActive(loader, videoId);
        } else if (mode == 2 && !loader.cancelled) {
            // With no database, prepareSession gets null metadata rather than this task failing.
            loader.prepareSession(loader.database == null ? null : loader.database.getMeta(videoId), null, null);
        }
    }
}
