package com.zenvavan.glocomgo.ui.chat

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo6play.R

/**
 * Sticky section headers: reserves headerHeight above every item the callback marks as a header,
 * draws the header there, and keeps the header of the topmost visible section pinned to the top
 * of the list until the next header pushes it away.
 */
class HeaderItemDecoration(
    private val headerHeight: Int,
    private val callback: HeaderCallback
) : RecyclerView.ItemDecoration() {

    interface HeaderCallback {
        fun isHeader(position: Int): Boolean

        fun getHeaderText(position: Int): String = ""

        /**
         * Fills the header view for the section that position belongs to; by default the header's
         * text is getHeaderText of that section's first position.
         */
        fun bindHeader(header: View, position: Int) {
            (header as? TextView)?.text = getHeaderText(position)
        }
    }

    private var header: View? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && callback.isHeader(position)) {
            outRect.top = headerHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (parent.childCount == 0) return
        val header = header ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.decoration_item_media_and_files, parent, false).also { header = it }

        // Headers drawn in the space reserved above their first item.
        var pinnedLimit = Int.MAX_VALUE
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !callback.isHeader(position)) continue
            val top = child.top - headerHeight
            if (top > 0 && top < pinnedLimit) pinnedLimit = top
            drawHeader(c, parent, header, position, top)
        }

        // The section of the topmost item stays pinned; the next header pushes it up.
        val topPosition = parent.getChildAdapterPosition(parent.getChildAt(0))
        if (topPosition == RecyclerView.NO_POSITION) return
        var sectionStart = topPosition
        while (sectionStart > 0 && !callback.isHeader(sectionStart)) sectionStart--
        val pinnedTop = minOf(0, pinnedLimit - headerHeight)
        drawHeader(c, parent, header, sectionStart, pinnedTop)
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, header: View, position: Int, top: Int) {
        callback.bindHeader(header, position)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY)
        header.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width),
            ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height)
        )
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        c.save()
        c.translate(0f, top.toFloat())
        header.draw(c)
        c.restore()
    }
}
