package app.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.roomdb.RecentWithCount;
import com.zenvavan.glocomgo6play.R;

import androidx.paging.PagedList;

import app.util2.AppUtils;
import app.util2.Logger;

/**
 * {@code RecentItemDecoration} is a custom {@link RecyclerView.ItemDecoration} used to:
 * <ul>
 *     <li>Display date headers above the first item of each day.</li>
 *     <li>Draw dividers inside each day group (except between groups).</li>
 *     <li>Adjust padding between day sections.</li>
 * </ul>
 *
 * <p><strong>Note:</strong> This decoration assumes the backing adapter is a
 * {@link RecentAdapter} and relies on section logic to detect day changes.</p>
 *
 */
public class RecentItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * topSpacing is in dp and goes through AppUtils.dpToPx. bottomSpacing is handed to outRect
     * unconverted, in pixels.
     */
    private final int topSpacing = 40;   // Space between different dates
    private final int bottomSpacing = 16;   // Space within section
    private final int labelWidth = 45;
    private Drawable divider;
    private TextView dateHeaderView;
    private Context context;

    /**
     * Constructs a new {@code RecentItemDecoration} with the given context.
     *
     * @param context The context used for resources.
     */
    public RecentItemDecoration(Context context){
        Logger.debug("RecentItemDecoration", "RecentItemDecoration: ");
        this.context = context;
    }

    /**
     * Returns the formatted date label for the item at the given position.
     *
     * @param adapter the adapter providing access to the data items
     * @param position the item position within the list
     * @return a formatted date string if available, otherwise an empty string
     */
    private String getDateLabel(RecentAdapter adapter, int position) {
        // A null item means the list is missing or the position is out of range. The header is
        // then drawn with empty text.
        Recent item = getRecentAt(adapter, position);
        if (item == null) return "";

        return item.getDateLabel(context);
    }

    /**
     * Converts a dimension in dp to pixels.
     *
     * @param dp the value in dp
     * @return the equivalent value in pixels
     */
    private int dpToPx(int dp) {
        // Rounds to whole pixels. For example, 61 dp at density 1.5 is 91.5, which rounds to 92
        // px.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Draws horizontal dividers between consecutive items in each day section,
     * but not between items in different sections.
     *
     * @param canvas the canvas to draw on
     * @param parent the RecyclerView being decorated
     */
    private void drawDividers(Canvas canvas, RecyclerView parent) {
        // Dividers are inset 61 dp from the left padding and 16 dp from the right padding.
        int left = parent.getPaddingLeft() + dpToPx(61);
        int right = parent.getWidth() - parent.getPaddingRight() - dpToPx(16);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);

            // Draw divider ONLY if not at end of a section
            if (parent.getAdapter() instanceof RecentAdapter) {
                RecentAdapter adapter = (RecentAdapter) parent.getAdapter();
                // A divider is drawn only when the next item is on the same day. So dividers
                // appear between rows of one day and never after the last row of a day.
                if (!isSectionEnd(adapter, position)) continue;

                // Relies on divider having been loaded by onDraw before this method runs.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * Draws date headers above the first item of each day section.
     *
     * @param canvas the canvas to draw on
     * @param parent the RecyclerView being decorated
     */
    private void drawHeaders(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            if (parent.getAdapter() instanceof RecentAdapter) {
                RecentAdapter adapter = (RecentAdapter) parent.getAdapter();
                // Only the first visible row of each day gets a header.
                if (!isSectionStart(adapter, position)) continue;

                String dateText = getDateLabel(adapter, position);
                dateHeaderView.setText(dateText);
                dateHeaderView.setTypeface(null, Typeface.BOLD);

                // The header view is never attached to a window. It must be measured and laid out
                // by hand, or its width and height stay 0 and nothing is drawn.
                measureAndLayout(dateHeaderView, parent);

                // save/restore keeps the translate from shifting anything drawn later on this
                // canvas.
                canvas.save();
                // Centres the header horizontally. For example, a 1080 px canvas and a 200 px
                // header give dx = 440. The header sits 10 px above the row's top edge.
                int dx = canvas.getWidth() / 2 - dateHeaderView.getWidth() / 2;
                int dy = child.getTop() - dateHeaderView.getHeight() - 10;
                canvas.translate(dx, dy);
                dateHeaderView.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Measures and lays out a static view to prepare it for drawing.
     *
     * @param view   the view to measure and layout
     * @param parent the reference parent for size constraints
     */
    private void measureAndLayout(View view, ViewGroup parent) {
        // Width is fixed to the parent's width. Height is UNSPECIFIED so the header takes its
        // natural text height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // getChildMeasureSpec subtracts the parent's padding and applies the header's own layout
        // params. Those params must be non-null, see inflateDateHeader.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);

        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Inflates the date header view from the layout resource.
     *
     * @param recyclerView the parent RecyclerView
     */
    private void inflateDateHeader(RecyclerView recyclerView) {
        // Inflating against recyclerView with attachToRoot false gives the view LayoutParams from
        // the XML. measureAndLayout reads these; without a root they would be null.
        dateHeaderView = (TextView) LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.decoration_item_recent_date, recyclerView, false);
    }

    /**
     * Loads the default list divider drawable from the current theme.
     *
     * @param recyclerView the RecyclerView providing context and theming
     */
    private void loadDividerDrawable(RecyclerView recyclerView) {
        TypedArray a = recyclerView.getContext()
                .obtainStyledAttributes(new int[]{ android.R.attr.listDivider });
        // The TypedArray must be recycled once the drawable is read.
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Safely retrieves the {@link Recent} object at the given position.
     *
     * @param adapter  the recents adapter
     * @param position the desired item index
     * @return the recent item at that position, or {@code null} if invalid
     */
    private Recent getRecentAt(RecentAdapter adapter, int position) {
        PagedList<RecentWithCount> list = adapter.getCurrentList();
        if (list == null) return null;
        // getChildAdapterPosition returns -1 for views being removed, so negative positions must
        // be rejected as well.
        if (position < 0 || position >= list.size()) return null;
        return list.get(position);
    }

    /**
     * Determines if the item at the given position begins a new date section.
     *
     * @param adapter  the recents adapter
     * @param position the item position
     * @return {@code true} if it's the first item in a new date group; {@code false} otherwise
     */
    private boolean isSectionStart(RecentAdapter adapter, int position) {
        PagedList<RecentWithCount> list = adapter.getCurrentList();
        if (list == null) return false;

        // The first item always opens a section.
        if (position == 0) return true;

        if (position > 0) {
            Recent currentItem = list.get(position);
            Recent previousItem = list.get(position - 1);

            // A null item never starts a section, so no header is drawn above it.
            if (currentItem == null || previousItem == null) return false;

            return !currentItem.isSameDayAs(previousItem);
        }

        return false;
    }

    /**
     * Determines if the item at the given position is followed by an item of the same date section.
     *
     * @param adapter  the recents adapter
     * @param position the item position
     * @return {@code true} if the next item belongs to the same date; {@code false} otherwise
     */
    private boolean isSectionEnd(RecentAdapter adapter, int position) {
        PagedList<RecentWithCount> list = adapter.getCurrentList();
        if (list == null) return false;

        int nextPosition = position + 1;
        // The last item and negative positions return false, so no divider and no reduced bottom
        // offset apply there.
        if (position >= 0 && nextPosition < list.size()) {
            Recent currentItem = list.get(position);
            Recent nextItem = list.get(nextPosition);
            if (currentItem == null || nextItem == null) return false;

            return currentItem.isSameDayAs(nextItem);
        }
        return false;
    }

    /**
     * Adjusts item offsets to apply spacing between day groups and shrink internal spacing.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof RecentAdapter) {
            RecentAdapter adapter = (RecentAdapter) parent.getAdapter();

            int position = parent.getChildAdapterPosition(view);

            // The top gap leaves room for the header that drawHeaders paints above this row.
            if (isSectionStart(adapter, position)) {
                outRect.top = AppUtils.dpToPx(topSpacing);
            }

            if (isSectionEnd(adapter, position)) {
                outRect.bottom = bottomSpacing; // Shrink spacing between messages in the same section
            }
        }
    }

    /**
     * Draws dividers inside each date section if available.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Logger.debug("RecentItemDecoration", "onDraw: ");
        super.onDraw(c, parent, state);

        // The divider must be loaded before drawDividers uses it. onDraw runs beneath the item
        // views.
        loadDividerDrawable(parent);
        drawDividers(c, parent);
    }

    /**
     * Draws headers above the first item of each date section.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Logger.debug("RecentItemDecoration", "onDrawOver: ");
        super.onDrawOver(c, parent, state);

        // The header view must exist before drawHeaders. onDrawOver runs after the children, so
        // headers paint on top of them.
        inflateDateHeader(parent);
        drawHeaders(c, parent);
    }
}
