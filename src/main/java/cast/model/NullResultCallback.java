package cast.model;

import apicall.RemoteCall;
import castdevice.CastLogger;
import castdevice.DeviceClient;
import castdevice.DeviceControllerProxy;
import com.google.android.gms.cast.CastSessionClient;
import gmsclient.BaseGmsClient;
import tasks.ResultSource;

public final class NullResultCallback implements RemoteCall {
    public static final RemoteCall INSTANCE = new NullResultCallback();

    @Override
    public final void accept(Object client, Object source) {
        BaseGmsClient gmsClient = (DeviceClient) client;
        ResultSource resultSource = (ResultSource) source;
        CastLogger logger = CastSessionClient.LOGGER;
        ((DeviceControllerProxy) gmsClient.getService()).disconnect();
        resultSource.task.setResult(null);
    }
}
