package app.attest;

import util.FileUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apistatus.StatusException;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

import encoding.CharTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import playservices.PlayServicesAvailability;

import result.Result;

import errors.ErrorInfo;

import media.format.ErrorCallback;
import media.format.ResultCallback;

import app.playback.load.PlaybackError;

import playback.meta.ErrorCodes;

import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.TaskImpl;

/**
 * Runs one SafetyNet attestation and posts the outcome to the listener on the thread that called
 * start.
 */
public final class SafetyNetAttestor
		implements
		SuccessListener<SafetyNetApi.AttestationResponse>,
		FailureListener {

	public final Context context;
	public final String apiKey;
	public final String nonce;

	public Handler handler;
	public AttestationListener listener;

	public interface AttestationListener {
		void onResult(Result result);
		void onError(PlaybackError error);
	}

	public SafetyNetAttestor(Context context, String apiKey, String nonce) {
		this.context = context;
		this.apiKey = apiKey;
		this.nonce = nonce;
	}

	public void start(AttestationListener listener) {
		// Callbacks go to the caller's looper, so start must run on a thread that has a Looper or
		// creating the Handler fails.
		handler = new Handler(Looper.myLooper());
		this.listener = listener;

		// Reading the static field makes sure the class is initialised.
		Object lock = PlayServicesAvailability.lock;
		PlayServicesAvailability api = PlayServicesAvailability.instance;
		// 0 means the services are available
		if (api.checkAvailability(context) != 0) {
			// Missing Play services are reported as error 1271 without contacting SafetyNet.
			ErrorInfo errorInfo = new ErrorInfo("SafetyNet", -1, null, "not available");
			PlaybackError error =
					new PlaybackError(1271, ErrorCodes.getMessage(1271), errorInfo);
			handler.post(new ErrorCallback(this, error));
			return;
		}

		MetricsTracker.getInstance();

		// Same file and key that MetricsTracker writes; mode 0 is MODE_PRIVATE. A stored
		// revocation skips attestation entirely.
		String saved = context.getSharedPreferences("com_vdocipher_aegis", 0).getString("sn_rvk", null);
		if (saved != null) {
			// The revocation goes in the second field with no JWS, the reverse of onSuccess.
			Result result = new Result(null, saved, 1);
			handler.post(new ResultCallback(this, result));
		} else {
			requestAttestation();
		}
	}

	public final void requestAttestation() {
		byte[] attestationData;

		ByteArrayOutputStream nonceData = new ByteArrayOutputStream();
		try {
			// The current time is appended so repeated requests with the same nonce still differ,
			// e.g. "ab" becomes "ab123".
			nonceData.write(nonce.getBytes("UTF8"));
			nonceData.write(String.valueOf(System.currentTimeMillis()).getBytes("UTF8"));
			attestationData = nonceData.toByteArray();
		} catch (IOException e) {
			// If encoding fails, attest is called with null data.
			attestationData = null;
		}

		((TaskImpl) SafetyNet.getClient(context).attest(attestationData, apiKey))
				.addSuccessListener(this).addFailureListener(this);
	}

	@Override
	public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
		// The JWS goes in the first field and the second stays null.
		String jws = attestationResponse.getJwsResult();

		Result result = new Result(jws, null, 1);
		handler.post(new ResultCallback(this, result));
	}

	@Override
	public void onFailure(Exception e) {
		Log.getStackTraceString(e);
		// Reading the static field makes sure the class is initialised.
		char[] chars = CharTable.chars;
		String info;
		// Status failures are prefixed with their code, e.g. "Code 7, " followed by the stack
		// trace.
		if (e instanceof StatusException) {
			StatusException statusException = (StatusException) e;
			info = FileUtils.builder("Code ").append(statusException.status.code).append(", ").append(Log.getStackTraceString(e)).toString();
		} else {
			info = Log.getStackTraceString(e);
		}

		// Every attestation failure maps to error 1270.
		ErrorInfo errorInfo = new ErrorInfo("SafetyNet", -1, null, info);
		PlaybackError error =
				new PlaybackError(1270, ErrorCodes.getMessage(1270), errorInfo);

		handler.post(new ErrorCallback(this, error));
	}
}
