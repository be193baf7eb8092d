// Stand-in for Play Core's service connection manager (Play Core is not served here): the members the in-app update code calls.
package playcore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.List;

/** Binds a service on the first request and runs the requests once it is connected; {@link #service} is the service. */
public final class ServiceConnectionManager<T extends IInterface> implements ServiceConnection {
    public T service;
    private final Context context;
    private final PlayCoreLogger logger;
    private final Intent intent;
    private final BinderConverter converter;
    private final List<RemoteRequest> pending = new ArrayList<>();
    private boolean binding;

    public ServiceConnectionManager(Context context, PlayCoreLogger logger, Intent intent, BinderConverter converter) {
        this.context = context;
        this.logger = logger;
        this.intent = intent;
        this.converter = converter;
    }

    /** Runs the request now if the service is connected, else when it connects. */
    public void execute(RemoteRequest request) {
        if (service != null) {
            request.run();
            return;
        }
        pending.add(request);
        if (!binding) {
            logger.log(4, "Initiate binding to the service.", new Object[0]);
            binding = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onServiceConnected(ComponentName name, IBinder service) {
        logger.log(4, "ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{name});
        this.service = (T) converter.asInterface(service);
        for (RemoteRequest request : pending) {
            request.run();
        }
        pending.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        logger.log(4, "ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{name});
        service = null;
        binding = false;
    }
}
