/*
 * Returns Coil's image loader for an ImageView's context. It first null-checks the view and then
 * the context, using the caller's strings as the failure messages.
 */
package app.course.adapters;

import android.content.Context;
import android.widget.ImageView;

import coil.Coil;
import coil.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLoaders {
    public static ImageLoader getImageLoader(ImageView receiver, String receiverName, String contextName) {
        Intrinsics.checkNotNullExpressionValue(receiver, receiverName);
        Context context = receiver.getContext();
        Intrinsics.checkNotNullExpressionValue(context, contextName);
        return Coil.imageLoader(context);
    }
}
