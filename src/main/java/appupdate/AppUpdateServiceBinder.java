/*
 * Turns a raw IBinder for the update service into an IAppUpdateService, using the local-or-proxy
 * pattern of AIDL interfaces. The class keeps no state, so one shared instance serves every
 * caller.
 */
package appupdate;

import android.os.IBinder;
import android.os.IInterface;

import playcore.AppUpdateServiceProxy;
import playcore.AppUpdateServiceStub;
import playcore.IAppUpdateService;

public final class AppUpdateServiceBinder implements playcore.BinderConverter {
    public static final playcore.BinderConverter instance = new AppUpdateServiceBinder();

    @Override
    public final Object asInterface(IBinder iBinder) {
        IAppUpdateService service;
        int ignored = AppUpdateServiceStub.TRANSACTION_REQUEST_UPDATE_INFO;
        if (iBinder == null) {
            service = null;
        } else {
            // A binder in this process answers with its own interface for this descriptor, and
            // that interface is used directly. Otherwise calls go through an AppUpdateServiceProxy
            // wrapped around the binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            if (queryLocalInterface instanceof IAppUpdateService) {
                service = (IAppUpdateService) queryLocalInterface;
            } else {
                service = new AppUpdateServiceProxy(iBinder);
            }
        }
        return service;
    }
}
