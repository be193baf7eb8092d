// Stand-in for Play Core's IAppUpdateService stub base (Play Core is not served here): the members called only.
package playcore;

import android.os.Binder;
import android.os.IBinder;

/** The service side: a binder that callers in its own process get back as the service itself. */
public abstract class AppUpdateServiceStub extends Binder implements IAppUpdateService {
    public static final String DESCRIPTOR = "com.google.android.play.core.appupdate.protocol.IAppUpdateService";
    /** The transaction code of the update-info request. */
    public static final int TRANSACTION_REQUEST_UPDATE_INFO = FIRST_CALL_TRANSACTION + 1;

    protected AppUpdateServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
