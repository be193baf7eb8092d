/*
 * Turns the callback-based SafetyNetAttestor into a blocking call. The constructor starts a
 * dedicated handler thread, and await() starts attestation on that thread and parks the caller on
 * a ConditionVariable. Whichever listener callback fires stores its value, quits the thread and
 * opens the condition; await() then throws the stored error or returns the result.
 */
package app.offline;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;

import app.attest.SafetyNetAttestor;
import app.playback.load.PlaybackError;
import result.Result;

public class BlockingRequest
implements SafetyNetAttestor.AttestationListener {

	public final SafetyNetAttestor attestor;
	public final ConditionVariable ready;
	public final HandlerThread thread;

	public Result result;
	public PlaybackError error;

	public BlockingRequest(Context ctx, String key, String nonce) {
		attestor = new SafetyNetAttestor(ctx, key, nonce);
		ready = new ConditionVariable();
		thread = new HandlerThread("SNHC");
		thread.start();
	}

	public Result await()
	throws BlockingException {
		// Closing first makes block() wait for this round's callback instead of returning at once
		// on a condition that is already open.
		ready.close();
		new Handler(thread.getLooper()).post(() -> attestor.start(this));
		ready.block();

		if (error != null)
			throw new BlockingException(error);
		return result;
	}

	@Override
	public void onResult(Result result) {
		this.result = result;
		thread.quit();
		ready.open();
	}

	@Override
	public void onError(PlaybackError error) {
		this.error = error;
		thread.quit();
		ready.open();
	}


	public static final class BlockingException
	extends Exception {
		public final PlaybackError cause;

		public BlockingException(PlaybackError cause) {
			this.cause = cause;
		}
	}
}
