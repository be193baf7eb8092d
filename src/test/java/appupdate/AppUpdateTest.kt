/*
 * Drives the update request end to end under Robolectric, with a stub store service offering
 * version 7. The manager is assembled from its provider chain by hand and the request is made. The
 * main looper is then idled so the bind and the reply run before the task's result is read.
 */
package appupdate

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import playcore.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.playstore.UpdateService

/** The update request: the manager binds the store's update service, asks it, and its task gets the answer. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    @Test
    fun updateInfoComesFromTheStore() {
        val app = RuntimeEnvironment.getApplication()
        // Puts the store package on the Robolectric device.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        val store = UpdateService().apply { offeredVersionCode = 7 }
        // Makes Robolectric hand the stub service to a bindService call with this action and
        // package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.play.core.install.BIND_UPDATE_SERVICE").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "UpdateService"), store)
        val context = ContextProvider(ValueHolder(app, 0))
        val service = CoreModuleProvider(context, Provider { DirectorySizeCalculator(app) }, 0)
        val manager = AppUpdateManagerProvider(service, AppUpdateProvider(context, 0), context, 0).get() as AppUpdateManager

        val task = manager.appUpdateInfo
        // The binding and the answer are delivered as main-looper tasks, so the task has no result
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        val info = task.result as AppUpdateInfo
        assertEquals(app.packageName, info.packageName)
        // The offered version code comes back from the stub.
        assertEquals(7, info.availableVersionCode)
        assertEquals(2, info.updateAvailability)
    }
}
