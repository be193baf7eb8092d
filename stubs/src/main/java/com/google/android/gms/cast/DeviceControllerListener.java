// Stand-in for the Cast SDK's device controller listener (an obfuscated internal class): the client it reports to.
package com.google.android.gms.cast;

/** Receives the device controller's events for the cast client {@link #client}. */
public final class DeviceControllerListener {
    public final CastClient client;

    public DeviceControllerListener(CastClient client) {
        this.client = client;
    }
}
