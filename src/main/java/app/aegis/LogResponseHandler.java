package app.aegis;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Uses the text handling of TextHttpResponseHandler as is, doing nothing with the reply; sendErrorReport uses it only to receive the reply.
 */
public final class LogResponseHandler extends TextHttpResponseHandler {
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}
}
