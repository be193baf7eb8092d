/*
 * Runs a SafetyNet attestation for a listener and returns either a Result or a PlaybackError.
 * start() first checks for Play services. If a string is already stored under sn_rvk, it reuses
 * that value; otherwise it calls requestAttestation(), and onSuccess or onFailure receives the
 * outcome. Every outcome is wrapped in a ResultCallback and posted to the handler created in
 * start(). So start() must run before any callback fires, because the callbacks use the handler
 * and listener set there.
 */
package app.attest;

import app.util.StringBuilderUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

import app.aegis.AegisUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import result.Result;

import diagnostics.ErrorInfo;

import media.format.ResultCallback;

import app.playback.load.PlaybackError;

import playback.meta.ErrorCodes;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SafetyNetAttestor
		implements
		OnSuccessListener<SafetyNetApi.AttestationResponse>,
		OnFailureListener {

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
		// Captures the calling thread's looper, so results are delivered on that thread rather
		// than on the thread the Play services callbacks arrive on.
		handler = new Handler(Looper.myLooper());
		this.listener = listener;

		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		// 0 means the services are available
		if (api.isGooglePlayServicesAvailable(context) != 0) {
			// Missing Play services are reported as error 1271 and posted, not thrown, so the
			// listener still hears back through the handler.
			ErrorInfo errorInfo = new ErrorInfo("SafetyNet", -1, null, "not available");
			PlaybackError error =
					new PlaybackError(1271, ErrorCodes.getErrorMessage(1271), errorInfo);
			handler.post(new ResultCallback(this, error));
			return;
		}

		MetricsTracker.getInstance();

		// Mode 0 is MODE_PRIVATE, so this reads the same file and key that MetricsTracker writes.
		// A stored value skips the network attestation and is passed as the Result's second
		// argument.
		String saved = context.getSharedPreferences("com_vdocipher_aegis", 0).getString("sn_rvk", null);
		if (saved != null) {
			Result result = new Result(null, saved, 1);
			handler.post(new ResultCallback(this, result));
		} else {
			requestAttestation();
		}
	}

	public final void requestAttestation() {
		byte[] attestationData;

		// The attested bytes are the nonce followed by the current time in milliseconds as decimal
		// text, both UTF-8; for example, nonce "ab" at time 12345 gives "ab12345".
		ByteArrayOutputStream nonceData = new ByteArrayOutputStream();
		try {
			nonceData.write(nonce.getBytes("UTF8"));
			nonceData.write(String.valueOf(System.currentTimeMillis()).getBytes("UTF8"));
			attestationData = nonceData.toByteArray();
		} catch (IOException e) {
			attestationData = null;
		}

		SafetyNet.getClient(context).attest(attestationData, apiKey)
				.addOnSuccessListener(this).addOnFailureListener(this);
	}

	@Override
	public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
		String jws = attestationResponse.getJwsResult();

		// A fresh JWS goes in the Result's first argument, whereas a reused stored value goes in
		// the second, so receivers can tell the two apart.
		Result result = new Result(jws, null, 1);
		handler.post(new ResultCallback(this, result));
	}

	@Override
	public void onFailure(Exception e) {
		Log.getStackTraceString(e);
		// Reading the static field makes sure the class is initialised.
		char[] chars = AegisUtils.HEX_DIGITS;
		String info;
		// An ApiException gets its status code prefixed; status 7 gives "Code 7, " followed by the
		// stack trace. Any other exception gives only the stack trace.
		if (e instanceof ApiException) {
			ApiException statusException = (ApiException) e;
			info = StringBuilderUtils.newBuilder("Code ").append(statusException.getStatusCode()).append(", ").append(Log.getStackTraceString(e)).toString();
		} else {
			info = Log.getStackTraceString(e);
		}

		ErrorInfo errorInfo = new ErrorInfo("SafetyNet", -1, null, info);
		// A failed attestation call maps to code 1270, separate from 1271 for missing Play
		// services.
		PlaybackError error =
				new PlaybackError(1270, ErrorCodes.getErrorMessage(1270), errorInfo);

		handler.post(new ResultCallback(this, error));
	}
}
