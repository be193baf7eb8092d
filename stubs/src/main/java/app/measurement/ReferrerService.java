// Stand-in for the Install Referrer service interface (not served here), under the name the analytics copies use.
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** The Play Store's install referrer service: answers a query naming a package. */
public interface ReferrerService {

    Bundle getReferrer(Bundle query) throws RemoteException;
}
