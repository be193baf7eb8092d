package app.offline;

import app.download.OfflineVideo;

/**
 * DownloadTask posts this to the main looper so the listener is called on the main thread.
 */
public final class StatusNotifier
implements Runnable {

	public final DownloadTask task;
	public final OfflineVideo info;
	public final int kind;

	public StatusNotifier(DownloadTask task, OfflineVideo info, int kind) {
		this.kind = kind;
		this.task = task;
		this.info = info;
	}

	@Override
	public final void run() {
		switch (kind) {
		// Kind 0 reports progress as CHANGED; any other kind, such as 1, reports COMPLETED.
		case 0:
			task.listener.onStatus(task.config.identifier,
					DownloadTask.Listener.Event.CHANGED, info);
			break;
		default:
			task.listener.onStatus(task.config.identifier,
					DownloadTask.Listener.Event.COMPLETED, info);
			break;
		}
	}
}
