package app.playback.load;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout holding a secure SurfaceView, whose content is kept out of
 * screenshots and screen recordings.
 */
public final class SecureVideoLayout extends FrameLayout {

    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;

    /**
     * @param context context of the layout.
     * @param attrs   attributes from the XML layout; not passed on to the view.
     */
    public SecureVideoLayout(Context context, AttributeSet attrs) {
        // attrs is deliberately not passed on, so XML attributes do not reach the FrameLayout.
        super(context, null, 0);
        if (getBackground() == null) {
            // Any area not covered by the video shows this color unless a background was already
            // set.
            setBackgroundColor(Color.BLACK);
        }
        surfaceView = new SurfaceView(context);
        // Must be set before the surface is attached to a window to take effect.
        surfaceView.setSecure(true);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(surfaceView, params);
        surfaceHolder = surfaceView.getHolder();
    }

    public void setSurfCallback(final SurfaceHolder.Callback surfCallback) {
        // A null callback is ignored instead of being registered.
        if (surfCallback != null) {
            surfaceHolder.addCallback(surfCallback);
        }
    }

}
