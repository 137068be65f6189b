/*
 * Draws a thin divider under each visible RecyclerView row, inset 16dp inside the list's padding
 * on both sides and a further 61dp on the left.
 */
package app.conference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import app.util2.AppUtils;

public class InsetDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * Extra left inset in dp, converted to pixels on every draw.
     */
    private final int inset = 61;
    public InsetDividerDecoration(Context context) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft() + AppUtils.dpToPx(16);
        int right = parent.getWidth() - parent.getPaddingRight() - AppUtils.dpToPx(16);
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            // Example: if dpToPx maps 16 to 32 and 61 to 122, zero padding puts the divider's left
            // edge at 154 px while its right edge stays 32 px in from the list's edge.
            divider.setBounds(AppUtils.dpToPx(inset) + left, top, right, bottom);
            divider.draw(c);
        }
    }
}
