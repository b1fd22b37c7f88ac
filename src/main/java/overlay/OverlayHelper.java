/*
 * Adds the view to the frame; addView throws IllegalStateException if the view already has a
 * parent.
 */
package overlay;

import android.view.View;
import android.widget.FrameLayout;

public final class OverlayHelper {
    public void attach(View view, FrameLayout frame) {
        frame.addView(view);
    }
}
