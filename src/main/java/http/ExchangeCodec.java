package http;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

/**
 * Transport for one exchange: writes the outgoing message and reads the incoming one.
 */
public interface ExchangeCodec {

    Response.Builder g(boolean option);

    Source f(Response incoming);

    long c(Response incoming);

    Sink e(Request outgoing, long size);

    RealConnection h();

    void a(Request outgoing);

    void b();

    void d();

    void cancel();
}
