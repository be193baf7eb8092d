package learn.programming.courses.ui.videoplayer

import android.media.MediaDrm
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

/** Stand-in for a device's Widevine DRM (Robolectric has none): a security level L3 device. */
@Implements(MediaDrm::class)
class WidevineDevice {
    @Implementation
    protected fun __constructor__(uuid: UUID) {}

    /**
     * Only securityLevel has a value, L3; any other property name reads as an empty string.
     */
    @Implementation
    protected fun getPropertyString(name: String): String = if (name == "securityLevel") "L3" else ""

    @Implementation
    protected fun release() {}
}
