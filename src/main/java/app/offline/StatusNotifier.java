package app.offline;

import app.download.OfflineVideo;

/**
 * DownloadTask2 posts this to the main looper so the listener is called on the main thread.
 */
public final class StatusNotifier
implements Runnable {

	public final DownloadTask2 task;
	public final OfflineVideo info;
	public final int kind;

	public StatusNotifier(DownloadTask2 task, OfflineVideo info, int kind) {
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
					DownloadTask2.Listener.Event.CHANGED, info);
			break;
		default:
			task.listener.onStatus(task.config.identifier,
					DownloadTask2.Listener.Event.COMPLETED, info);
			break;
		}
	}
}
