/*
 * Declares what an HTTP exchange needs from its codec: writing request headers and body, reading
 * response headers and body, reporting content length, exposing the connection, and cancelling.
 */
package http;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

public interface ExchangeCodec {

    Response.Builder readResponseHeaders(boolean expectContinue);

    Source openResponseBodySource(Response response);

    long reportedContentLength(Response response);

    Sink createRequestBody(Request request, long contentLength);

    RealConnection connection();

    void writeRequestHeaders(Request request);

    void b();

    void d();

    void cancel();
}
