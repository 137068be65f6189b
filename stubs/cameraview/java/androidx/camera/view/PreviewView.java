// Stand-in for CameraX's PreviewView (androidx.camera:camera-view, served only by Google's Maven): the camera
// preview surface, a TextureView child as the real view has in its compatible mode.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Holds the TextureView that the camera draws its preview into, filling this view.
 */
public class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextureView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
