// Stand-in for the cast framework's ImagePicker, under the name the cast copies use: they pick by the metadata alone,
// a one-argument pick that the served ImagePicker does not expose (its picks also take the image type or hints).
package cast.media.service;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

/** Picks the image to show for a media item. */
public abstract class ImagePickerDelegate {

    public abstract WebImage pickImage(MediaMetadata metadata);
}
