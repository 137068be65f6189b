/*
 * Draws a bold date label, centered horizontally, above the first item of each run of same-date
 * messages in a list backed by MediaAndFilesAdapter, and makes room for it. getItemOffsets uses
 * isStartOfDateGroup and isEndOfDateGroup to add space above a group and below it. onDrawOver then
 * inflates the header TextView, and drawDateHeaders walks the visible children, sets the text,
 * measures and lays out the header, and paints it into that space. Group edges come from comparing
 * neighbouring items of currentList with isSameDateAs, and other adapter types get neither space
 * nor headers.
 */
package app.chat.media

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.ui.chat.media_and_files.MediaAndFilesAdapter
import com.zenvavan.glocomgo6play.R

class DateHeaderDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Replaced by inflateHeader on every onDrawOver call and shared by all groups drawn in that
     * pass, so drawDateHeaders needs it to be set before it runs.
     */
    private var dateHeader: TextView? = null
    private var divider: Drawable? = null

    /**
     * Falls back to an empty string when the position is outside currentList or the list is null.
     */
    private fun getDateText(adapter: MediaAndFilesAdapter, position: Int): String {
        val message = getMessageAt(adapter, position)
        return message?.getRelativeFormattedDate(context) ?: ""
    }

    private fun drawDateHeaders(canvas: Canvas, parent: RecyclerView) {

        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            // A child that is being removed can report RecyclerView.NO_POSITION (-1), and
            // isStartOfDateGroup returns false for it, so no header is drawn.
            val position = parent.getChildAdapterPosition(child)

            val adapter = parent.adapter
            if (adapter !is MediaAndFilesAdapter) continue

            val isStart: Boolean = isStartOfDateGroup(adapter, position)

            if (isStart) {
                dateHeader?.text = getDateText(adapter, position)
                dateHeader?.setTypeface(null, Typeface.BOLD)
                // Non-null local copy for the measure and draw steps below, which throws if the
                // header was not inflated first.
                val dateHeader = dateHeader!!
                measureAndLayout(dateHeader, parent)
                canvas.save()
                // Center the header horizontally just above the first item of the group
                val headerX = canvas.width / 2f - dateHeader.width / 2f
                val headerY = child.top.toFloat()
                // Puts the header's bottom 10 px below the child's top; for example, child.top 200
                // and header height 60 draw the header from y 150 to 210, inside the reserved top
                // offset.
                canvas.translate(headerX, headerY - (dateHeader.height - 10f))
                dateHeader.draw(canvas)
                canvas.restore()
            }
        }
    }

    private fun measureAndLayout(view: View, parent: ViewGroup) {
        // Width is the parent's width minus its padding, through getChildMeasureSpec, while an
        // unspecified height lets the text take its natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        view.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height))
        // Laid out at the origin, because drawDateHeaders places it on the canvas with translate.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun inflateHeader(parent: RecyclerView) {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false, so parent only supplies layout params and the view is never added
        // to the hierarchy, only drawn by hand.
        dateHeader = inflater.inflate(R.layout.decoration_item_media_and_files, parent, false) as TextView
    }

    private fun loadDivider(parent: RecyclerView) {
        // Reads the theme's listDivider drawable, and the TypedArray is recycled right after.
        val a = parent.context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = a.getDrawable(0)
        a.recycle()
    }

    private fun getMessageAt(adapter: MediaAndFilesAdapter, position: Int): ChatMessage2? {
        val list = adapter.currentList
        return if (list != null && position >= 0 && position < list.size) {
            list[position]
        } else null
    }

    private fun isStartOfDateGroup(adapter: MediaAndFilesAdapter, position: Int): Boolean {
        val list = adapter.currentList ?: return false
        // Position 0 always starts a group without reading the item, and a null currentList
        // returns false on the line above.
        if (position == 0) return true
        if (position > 0) {
            val current = list[position]
            val previous = list[position - 1]
            // Null items, such as unloaded paged placeholders, never start a group beyond position
            // 0.
            if (current != null && previous != null) {
                return !current.isSameDateAs(previous)
            }
        }
        return false
    }

    private fun isEndOfDateGroup(adapter: MediaAndFilesAdapter, position: Int): Boolean {
        val list = adapter.currentList ?: return false
        // The last item and NO_POSITION return false, so the final group gets no bottom space.
        if (position < 0 || position + 1 >= list.size) return false
        val current = list[position]
        val next = list[position + 1]
        return if (current != null && next != null) {
            !current.isSameDateAs(next)
        } else false
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val adapter = parent.adapter
        if (adapter !is MediaAndFilesAdapter) return

        if (isStartOfDateGroup(adapter, parent.getChildAdapterPosition(view))) {
            // 8 dp times 5 gives 40 dp, converted to pixels, which is the gap the header is drawn
            // into.
            outRect.top = AppUtils.dpToPx(DECORATION_SPACING * 5)
        }

        if (isEndOfDateGroup(adapter, parent.getChildAdapterPosition(view))) {
            // Raw pixels, not converted from dp.
            outRect.bottom = 16
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        loadDivider(parent)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // onDrawOver runs after the children are drawn, so headers paint over items, and a freshly
        // inflated header carries no text or typeface from the previous frame.
        inflateHeader(parent)
        drawDateHeaders(c, parent)
    }

    companion object {
        const val DECORATION_SPACING = 8
    }
}
