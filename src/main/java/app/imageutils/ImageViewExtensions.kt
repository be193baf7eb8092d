/*
 * Helpers for Coil image loading on Android views. They derive a MIME type from a URL's file
 * extension, keep one request manager per view in a view tag, map an ImageView scale type to a
 * Coil Scale, and spot vector drawables. The suppressions let the file reach Coil's internal
 * ViewTargetRequestManager.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.imageutils

import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.memory.ViewTargetRequestManager
import coil.size.Scale
import coil.target.ViewTarget
import learn.programming.courses.R
import okhttp3.Headers

val emptyHeaders: Headers = Headers.Builder().build()

fun MimeTypeMap.getMimeTypeFromUrl(url: String?): String? {
    if (url.isNullOrBlank()) return null
    // Fragment, query and path are cut away before the extension is taken: "a/b.png?v=1#top" gives
    // "png". A name with no dot gives an empty extension.
    return getMimeTypeFromExtension(
        url.substringBeforeLast('#')
            .substringBeforeLast('?')
            .substringAfterLast('/')
            .substringAfterLast('.', "")
    )
}

/**
 * The same manager is returned once the tag is set; the attach-state listener is added only when a
 * manager is created.
 */
val View.requestManager: ViewTargetRequestManager
    get() = getTag(R.id.coil_request_manager) as? ViewTargetRequestManager
        ?: synchronized(this) {
            // Check again under the lock in case another caller has just set the tag.
            getTag(R.id.coil_request_manager) as? ViewTargetRequestManager
                ?: ViewTargetRequestManager()
                    .also { addOnAttachStateChangeListener(it) }
                    .also { setTag(R.id.coil_request_manager, it) }
        }


/**
 * Scale types that keep the whole image inside the bounds map to FIT. CENTER, CENTER_CROP, FIT_XY,
 * MATRIX and all other types map to FILL.
 */
val ImageView.contentScale: Scale
    get() = when (scaleType) {
        ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER_INSIDE -> Scale.FIT
        else -> Scale.FILL
    }


val Drawable.isVectorOrAnimated: Boolean
    get() = this is VectorDrawableCompat || this is VectorDrawable


fun ImageRequest.disposeIfNecessary(memoryCacheKey: MemoryCache.Key?) {
    val requestManager = (target as? ViewTarget<*>)?.view?.requestManager
}
