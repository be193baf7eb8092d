// Stand-in for the cast framework's IMediaRouterCallback interface (an obfuscated internal of the served Cast SDK): the calls CallbackAdapter makes.
package cast.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** Told of the routes the media router finds, by route id and extras. */
public interface MediaRouterCallbackService extends IInterface {

    void onRouteAdded(String routeId, Bundle extras) throws RemoteException;

    void onRouteChanged(String routeId, Bundle extras) throws RemoteException;

    void onRouteRemoved(String routeId, Bundle extras) throws RemoteException;

    void onRouteSelected(String routeId, Bundle extras) throws RemoteException;
}
