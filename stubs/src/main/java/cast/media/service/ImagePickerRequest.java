// Stand-in for the cast framework's image hints (the cast framework is not served here): the members called only.
package cast.media.service;

/** What kind of image is asked for, and its width and height in pixels. */
public class ImagePickerRequest {

    public final int type;
    public final int width;
    public final int height;

    public ImagePickerRequest(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
