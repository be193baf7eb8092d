package castdevice;

import gmsclient.BaseGmsClient;

/** The client bound to the cast device controller service. */
public class DeviceClient extends BaseGmsClient<DeviceControllerProxy> {
}
