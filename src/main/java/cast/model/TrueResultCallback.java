package cast.model;

import apicall.RemoteCall;
import cast.internal.RemoteProxy;
import castdevice.CastLogger;
import castdevice.DeviceClient;
import castdevice.DeviceControllerProxy;
import com.google.android.gms.cast.CastSessionClient;
import gmsclient.BaseGmsClient;
import tasks.ResultSource;

public final class TrueResultCallback implements RemoteCall {
    public static final RemoteCall INSTANCE = new TrueResultCallback();

    @Override
    public final void accept(Object client, Object source) {
        BaseGmsClient gmsClient = (DeviceClient) client;
        ResultSource resultSource = (ResultSource) source;
        CastLogger logger = CastSessionClient.LOGGER;
        RemoteProxy proxy = (DeviceControllerProxy) gmsClient.getService();
        proxy.transactOneway(19, proxy.createRequest());
        Boolean result = Boolean.TRUE;
        resultSource.task.setResult(result);
    }
}
