// Stand-in for Firebase Analytics' measurement scheduler (Firebase is not served here): the members the copies call.
package app.analytics;

/** Runs the measurement work. */
public abstract class b4_2 {
    public abstract void A();

    public abstract void z();
}
