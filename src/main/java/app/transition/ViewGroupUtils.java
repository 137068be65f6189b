/*
 * Helpers for wrapping a group's overlay and for pausing layout of a ViewGroup across API levels.
 */
package app.transition;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

class ViewGroupUtils {
    /**
     * Shared by all calls in the process: once the hidden method is found missing, later calls on
     * old APIs do nothing.
     */
    private static boolean suppressLayoutSupported = true;

    static GroupOverlay createGroupOverlay(ViewGroup group) {
        return new ViewGroupOverlayImpl(group);
    }

    @SuppressLint("NewApi")
    private static void suppressLayoutCompat(ViewGroup group, boolean suppress) {
        if (suppressLayoutSupported) {
            try {
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                suppressLayoutSupported = false;
            }
        }
    }

    static void suppressLayout(ViewGroup group, boolean suppress) {
        // From API 29 suppressLayout is public, so it is called directly without the fallback.
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
        } else {
            suppressLayoutCompat(group, suppress);
        }
    }
}
