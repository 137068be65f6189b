/*
 * Extends the drawable overlay with adding and removing whole views over a group.
 */
package app.transition;

import android.view.View;

interface GroupOverlay extends DrawableOverlay {

    void addView(View view);

    void removeView(View view);
}
