package jg;

import eg.d0_2;
import eg.h0_2;

import sg.b0_2;
import sg.z_2;

/**
 * Transport for one exchange: writes the outgoing message and reads the incoming one.
 */
public interface d_2 {

    h0_2.a_2 g(boolean option);

    b0_2 f(h0_2 incoming);

    long c(h0_2 incoming);

    z_2 e(d0_2 outgoing, long size);

    ig.h_2 h();

    void a(d0_2 outgoing);

    void b();

    void d();

    void cancel();
}
