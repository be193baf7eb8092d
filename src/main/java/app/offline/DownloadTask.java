/*
 * Polls the system DownloadManager for one offline video's downloads and turns what it finds into
 * database updates and listener events. updateProgress reads the stored total size and the JSON of
 * DownloadManager ids, queries those ids, and sums the downloaded bytes into a clamped percentage.
 * It saves that progress and posts a CHANGED event to the main thread through StatusNotifier. If
 * any download reports STATUS_FAILED it records the failure through fail; if all succeed it writes
 * the filtered manifest with MpdFilter, marks the row with status 5 and posts a COMPLETED event.
 * Store and query errors surface as OfflineException carrying an error id.
 */
package app.offline;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import app.aegis.AegisUtils;
import app.download.OfflineVideo;
import org.json.JSONArray;

public class DownloadTask {

	public final OfflineVideoStore store;
	public final Listener listener;
	public final Context context;
	public final TaskConfig config;

	/**
	 * Each call recomputes progress from the store and DownloadManager. No fields change between
	 * calls, so a later call simply checks again.
	 */
	public void updateProgress()
	throws OfflineException {
		final long totalBytes;

		try {
			// A total below 1 later makes the percentage 0 instead of dividing by it.
			totalBytes = store.getTotalSize(config.identifier);
		} catch (SQLiteException | IllegalStateException ex) {
			throw new OfflineException(1040, -1,
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
		}

		final String identifiers;
		try {
			identifiers = store.getDlIdentifiers(config.identifier);
			// An empty identifier string is turned into IllegalStateException so it ends in the
			// same 1040 error as a store failure.
			if (AegisUtils.isEmpty(identifiers))
				throw new IllegalStateException("empty identifiers");
		} catch (SQLiteException | IllegalStateException ex) {
			throw new OfflineException(1040, -1,
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
		}

		final JSONObject json;
		long mpdId;
		long posterId = -1;
		long[] audIds, vidIds;

		try {
			json = new JSONObject(identifiers);

			final JSONObject inner;
			// dmsIds holds a JSON string that is parsed again as an object. When it is absent, the
			// manifest id is -1 and no poster id is used.
			if (json.has("dmsIds")) {
				final String encoded = json.getString("dmsIds");
				inner = new JSONObject(encoded);
			} else {
				inner = new JSONObject();
			}

			// A missing manf key leaves -1, which is still added to the query below.
			mpdId = inner.optLong("manf", -1);

			final long[] posterIdArray = toLongArray(
					inner.optJSONArray("pos"));
			// Only the first poster id is used.
			if (posterIdArray.length != 0) {
				posterId = posterIdArray[0];
			}

			final long[] audIdArray = toLongArray(
					inner.optJSONArray("aud"));
			final long[] vidIdArray = toLongArray(
					inner.optJSONArray("vid"));

			audIds = Arrays.copyOf(audIdArray, audIdArray.length);
			vidIds = Arrays.copyOf(vidIdArray, vidIdArray.length);
		} catch (JSONException ex) {
			throw new OfflineException(1040, -1,
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
		}

		// Query order is manifest, then the optional poster, then audio, then video; idsArray and
		// statuses keep this order.
		final ArrayList<Long> ids = new ArrayList<>();
		ids.add(mpdId);

		// The poster id is queried only when a cookie is set and the id is positive.
		if (config.cookie != null && posterId > 0)
			ids.add(posterId);

		for (long value : audIds)
			ids.add(value);

		for (long value : vidIds)
			ids.add(value);

		// setFilterById takes primitive longs, so the boxed list is copied out.
		final long[] idsArray = new long[ids.size()];
		for (int i = 0; i < ids.size(); i++)
			idsArray[i] = ids.get(i);

		final Cursor cursor;
		try {
			final DownloadManager.Query query = new DownloadManager.Query()
					.setFilterById(idsArray);
			final DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			// A RuntimeException from the service lookup or the query maps to 1006, the same id
			// used for a null cursor and a failed download.
			cursor = downloadManager.query(query);
		} catch (RuntimeException ex) {
			throw new OfflineException(1006, -1,
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
		}

		if (cursor == null) {
			throw new OfflineException(1006, -1,
					"DownloadManager cursor null", null);
		}

		final long bytes;
		try {
			// The cursor is closed here when sumBytes throws, and after the status scan otherwise.
			bytes = sumBytes(idsArray, cursor);
		} catch (IllegalStateException ex) {
			cursor.close();
			final String message = ex.getMessage();
			final String reason = ex.getClass().getSimpleName() + (message
					!= null ? (": " + message) : "");
			throw new OfflineException(1040, -1,
					"Downloaded size calculation failed. " + reason, ex);
		}

		final int percent;
		{
			// Example: 30 MB of 120 MB gives (int)(100.0 * 30 / 120) = 25. A byte count above the
			// total, such as 150 of 120, gives 125 and is clamped to 100; a negative result
			// becomes 0.
			final int unclamped = totalBytes < 1
					? 0
					: (int) (100.0 * bytes / totalBytes);
			percent = unclamped < 0
					? 0
					: Math.min(unclamped, 100);
		}
		try {
			store.updateProgress(bytes, percent, config.identifier);
		} catch (SQLiteException | IllegalStateException ex) {
			throw new OfflineException(1040, -1,
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
		}

		final String savedTo;
		// The progress event carries a path only when a file name is configured; otherwise it
		// carries null.
		if (config.fileName != null) {
			savedTo = config.directory + File.separator + config.fileName;
		} else {
			savedTo = null;
		}
		final OfflineVideo info = OfflineVideo.ofProgress(config.options,
				config.directory, System.currentTimeMillis(),
				totalBytes, bytes, percent, savedTo);
		// The listener runs later on the main thread, not on this thread; kind 0 maps to CHANGED.
		new Handler(Looper.getMainLooper()).post(new StatusNotifier(this,
				info, 0));

		final int[] statuses = new int[idsArray.length];
		for (int i = 0; i < idsArray.length; i++) {
			// For each id the cursor is scanned from its first row. A missing column ends the scan
			// for that id and leaves its status at -1.
			final long target = idsArray[i];
			// Stays -1 when no row matches or a column is missing
			int status = -1;

			if (cursor.moveToFirst()) {
				do {
					try {
						final long entry = cursor.getLong(cursor
								.getColumnIndexOrThrow(
										DownloadManager.COLUMN_ID));
						if (entry == target) {
							status = cursor.getInt(cursor
									.getColumnIndexOrThrow(
											DownloadManager.COLUMN_STATUS));
							break;
						}
					} catch (IllegalArgumentException ex) {
						Log.getStackTraceString(ex);
						break;
					}
				} while (cursor.moveToNext());
			}

			statuses[i] = status;
		}

		cursor.close();

		// One failed download fails the whole package. This is checked before the success test, so
		// a mix of failed and pending downloads ends in failure.
		boolean failed = false;
		for (int i = 0; i < statuses.length; i++) {
			if (statuses[i] == DownloadManager.STATUS_FAILED) {
				failed = true;
				break;
			}
		}
		if (failed) {
			fail(1006, -1, "DownloadManager: STATUS_FAILED");
			return;
		}

		/*
		 * Nothing more to do until every download has succeeded.
		 */
		boolean success = true;
		// Any status other than successful, including -1 for an id with no row, makes this call
		// return without finishing.
		for (int i = 0; i < statuses.length; i++) {
			if (statuses[i] != DownloadManager.STATUS_SUCCESSFUL) {
				success = false;
				break;
			}
		}
		if (!success)
			return;

		/*
		 * Write the final manifest now that all files are downloaded.
		 */
		try {
			// The manifest is written before the row is marked, so a write failure records error
			// 1031 and status 5 is never set.
			writeManifest();
		} catch (IOException ex) {
			Log.getStackTraceString(ex);
			fail(1031, -1, "manifest error");
			return;
		}

		/*
		 * Mark the video as completed, with its final manifest, in the database.
		 */
		try {
			final ContentValues values = new ContentValues();
			// Status 5 is the completed value; the completion event below uses the same number.
			values.put("status", 5);
			values.put("manifest", config.manifestName);
			store.updateRow(values, "offline_vdos", config.identifier);
		} catch (SQLiteException ex) {
			throw new OfflineException(1040, -1,
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
		}

		/*
		 * Announce the completed package to the listener.
		 */
		final OfflineVideo complete = new OfflineVideo(config.options,
				config.directory, 5, -1, null,
				System.currentTimeMillis(), totalBytes, totalBytes, 100,
				savedTo);
		// The completion event reports downloaded equal to total and 100 percent, whatever the
		// summed bytes were; kind 1 maps to COMPLETED.
		new Handler(Looper.getMainLooper()).post(new StatusNotifier(this,
				complete, 1));
	}

	/**
	 * Records the failure in the store and posts an ERROR event. If building the JSON or the store
	 * update throws, an OfflineException is raised instead and no event is posted.
	 */
	public final void fail(int errorId, int status, String reason)
	throws OfflineException {
		/*
		 * Build the error information; the HTTP status is only included
		 * when positive.
		 */
		String json;

		try {
			// Example: fail(1006, -1, "DownloadManager: STATUS_FAILED") gives
			// {"message":"DownloadManager: STATUS_FAILED"}, because putOpt skips the null that a
			// status of 0 or less produces.
			json = new JSONObject()
					.put("message", reason)
					.putOpt("httpStatus", status > 0
							? status
							: null)
					.toString();
		} catch (JSONException ex) {
			throw new OfflineException(1001, -1,
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
		}

		try {
			store.markFailed(errorId, json, config.identifier);
		} catch (SQLiteException ex) {
			throw new OfflineException(1040, -1,
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
		}

		/*
		 * Post the failure information on the main thread.
		 */
		final OfflineVideo failed = OfflineVideo.ofFailure(config.options,
				config.directory, errorId, json,
				System.currentTimeMillis(), -1, 0, 0, null);
		// ERROR is posted with a lambda because StatusNotifier maps only to CHANGED and COMPLETED.
		new Handler(Looper.getMainLooper()).post(() -> listener.onStatus(config.identifier,
				Listener.Event.ERROR, failed));
	}

	/** The numbers of a JSON array as longs; a missing array gives none. */
	public static long[] toLongArray(JSONArray array) throws JSONException {
		// A non-numeric element makes getLong throw JSONException, which updateProgress maps to
		// 1040.
		final long[] values = new long[array == null ? 0 : array.length()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.getLong(i);
		return values;
	}

	/**
	 * Gets the sum of all reported downloaded bytes for the listed
	 * identifiers. Identifiers without a matching row and negative counts
	 * are skipped. Throws {@code IllegalStateException} if the cursor is
	 * empty or lacks the needed columns.
	 */
	public final long sumBytes(long[] ids, Cursor cursor) {
		long sum = 0;
		for (long identifier : ids) {
			// Each id rescans from the first row, so row order does not matter. An empty cursor
			// throws even when an id simply has no download.
			if (!cursor.moveToFirst())
				throw new IllegalStateException("DownloadManager cursor empty");
			long downloaded = -1;
			try {
				do {
					final long entry = cursor.getLong(cursor
							.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
					if (entry == identifier) {
						downloaded = cursor.getLong(cursor
								.getColumnIndexOrThrow(
										DownloadManager.
										COLUMN_BYTES_DOWNLOADED_SO_FAR));
						break;
					}
				} while (cursor.moveToNext());
			} catch (IllegalArgumentException ex) {
				throw new IllegalStateException(ex);
			}
			// -1 means no row matched, so it adds nothing. Example: ids {7, 8} with row 7 at 500
			// bytes and no row for 8 sum to 500.
			if (downloaded >= 0)
				sum += downloaded;
		}
		return sum;
	}

	/**
	 * Reads metadataName from the task directory and writes what MpdFilter keeps for config.ids as
	 * manifestName beside it. Parse, transform and number errors are wrapped as IOException so
	 * updateProgress handles them in one catch.
	 */
	public final void writeManifest()
	throws IOException {
		final String mpdSource = config.directory + File.separator
				+ config.metadataName;
		final String mpdOutput = config.directory + File.separator
				+ config.manifestName;
		final MpdFilter filter = new MpdFilter(mpdSource, mpdOutput, config.ids);
		try {
			filter.writeFiltered();
		} catch (IOException | ParserConfigurationException
				| TransformerException | SAXException
				| NumberFormatException ex) {
			throw new IOException(ex);
		}
	}

	public DownloadTask(Context ctx, OfflineVideoStore store,
			TaskConfig task, Listener listener) {
		this.context = ctx;
		this.store = store;
		this.config = task;
		this.listener = listener;
	}


	/**
	 * Called on the main thread with the task identifier as mediaId.
	 */
	public interface Listener {
		void onStatus(String mediaId, Event event, OfflineVideo video);

		/**
		 * Event type definition for the status listener.
		 */
		enum Event {
			/**
			 * Event referring to video attributes changing.
			 */
			CHANGED,
			/**
			 * Reporting a completed download.
			 */
			COMPLETED,
			/**
			 * Reporting a video download failing.
			 */
			ERROR
		}
	}
}
