// Stand-in for the cast framework's ImagePicker (Play services Cast is not served here), under the name the cast copies use.
package cast.media.service;

import image.PickedImage;
import media.MediaMetadata;

/** Picks the image to show for a media item. */
public abstract class ImagePickerDelegate {

    public abstract PickedImage pickImage(MediaMetadata metadata);
}
