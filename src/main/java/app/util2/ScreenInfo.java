/*
 * Returns the activity's display width in pixels: on API 30 and above from the real metrics of the
 * context's display, on earlier versions from the default display's metrics.
 */
package app.util2;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

public final class ScreenInfo {
    public final int getScreenWidth(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = activity.getBaseContext().getDisplay();
            kotlin.jvm.internal.Intrinsics.checkNotNull(display);
            display.getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }
}
