package appupdate;

import android.os.IBinder;
import android.os.IInterface;

import j9.b0_2;
import j9.c0_2;
import j9.d0_2;

public final class AppUpdateServiceBinder implements j9.f_2 {
    /**
     * Shared stateless converter from a binder to the service interface.
     */
    public static final j9.f_2 instance = new AppUpdateServiceBinder();

    @Override
    public final Object a(IBinder iBinder) {
        d0_2 service;
        int ignored = c0_2.a;
        // A null binder gives a null service.
        if (iBinder == null) {
            service = null;
        } else {
            // Same-process binders return the local object; otherwise a proxy wraps the binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            if (queryLocalInterface instanceof d0_2) {
                service = (d0_2) queryLocalInterface;
            } else {
                service = new b0_2(iBinder);
            }
        }
        return service;
    }
}
