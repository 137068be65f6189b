/*
 * Decorates a participants list by splitting it into sections by each participant's isActive flag,
 * drawing a bold header above each section and a thin divider between neighbouring rows of the
 * same section. getItemOffsets reserves the space for both, using the same two checks that the
 * draw passes later use to decide where to paint. Dividers are painted under the rows in onDraw
 * and headers over them in onDrawOver, each pass reloading its drawable or inflating a fresh
 * header view first. Nothing is added unless the RecyclerView's adapter is a ParticipantsAdapter.
 */
package app.conference

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo6play.R
import app.util2.AppUtils
import app.util2.Logger

class ParticipantItemDecoration(private val context: Context) :
    RecyclerView.ItemDecoration() {

  companion object {
    /**
     * Kept to 23 characters, the longest log tag older Android versions accept.
     */
    private const val TAG = "ParticipantItemDecorati"
  }

  /**
   * Reloaded on every onDraw call and given new bounds for each row in drawDividers.
   */
  private var divider: Drawable? = null
  /**
   * One header view serves every header in a pass; its text is set before each measure and draw.
   */
  private var priorityHeader: TextView? = null

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDraw(c, parent, state)

    loadDivider(parent)

    drawDividers(c, parent)
  }

  override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(c, parent, state)

    inflateHeader(parent)

    drawPriorityHeaders(c, parent)
  }

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    super.getItemOffsets(outRect, view, parent, state)

    // Reserves 40dp above a row that starts a section so the header drawn in onDrawOver fits
    // there, and 16 pixels, not dp, below a row followed by one of the same section, where the
    // divider goes.
    if (parent.adapter is ParticipantsAdapter) {
      val adapter = parent.adapter as ParticipantsAdapter

      if (shouldAddPriorityDivider(adapter, parent.getChildAdapterPosition(view))) {
        outRect.top = AppUtils.dpToPx(40)
      }

      if (isFollowedBySamePriority(adapter, parent.getChildAdapterPosition(view))) {
        outRect.bottom = 16
      }
    }
  }

  private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
    val left: Int = parent.paddingLeft
    val right: Int = parent.width - parent.paddingRight
    val childCount: Int = parent.childCount
    for (i in 0 until childCount) {
      val child: View = parent.getChildAt(i)
      val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
      val position = parent.getChildAdapterPosition(child)

      if (parent.adapter is ParticipantsAdapter) {
        val adapter = parent.adapter as ParticipantsAdapter
        if (isFollowedBySamePriority(adapter, position)) {
          // The divider starts just below the row's bottom margin, is inset 16dp from each padded
          // edge, and is as tall as the drawable's intrinsic height.
          val top: Int = child.bottom + params.bottomMargin
          val bottom: Int = top + divider!!.intrinsicHeight

          divider?.setBounds(left + dpToPx(16), top, right - dpToPx(16), bottom)
          divider?.draw(canvas)
        }
      }
    }
  }

  private fun drawPriorityHeaders(canvas: Canvas, parent: RecyclerView) {
    val childCount: Int = parent.childCount

    Logger.logDebug(TAG, "drawHeader: childCount: $childCount")
    for (index in 0 until childCount) {
      val view = parent.getChildAt(index)
      val position = parent.getChildAdapterPosition(view)

      if (parent.adapter is ParticipantsAdapter) {
        val adapter = parent.adapter as ParticipantsAdapter

        if (shouldAddPriorityDivider(adapter, position)) {
          priorityHeader?.let { headerTextView ->
            val text = participantTitle(adapter, position)
            Logger.logDebug(TAG, "title: $text")
            headerTextView.text = text
            headerTextView.setTypeface(null, Typeface.BOLD)

            measureAndLayout(headerTextView, parent)

            canvas.save()
            // Centres the header horizontally then shifts it 16dp right, and puts its bottom 10
            // pixels above the row's top, inside the 40dp gap reserved by getItemOffsets.
            canvas.translate(
              (canvas.width / 2 - headerTextView.width / 2).toFloat() + AppUtils.dpToPx(16),
              (view.top - headerTextView.height - 10).toFloat()
            )
            headerTextView.draw(canvas)
            canvas.restore()
          }
        }
      }
    }
  }

  private fun measureAndLayout(view: View, parent: ViewGroup) {
    // Width is forced to the list's width while height is left unbounded, so the header takes the
    // height its own layout params ask for; laying out at 0,0 leaves positioning entirely to the
    // canvas translation.
    val parWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    val parHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

    val childWidthSpec =
      ViewGroup.getChildMeasureSpec(
        parWidthSpec,
        parent.paddingLeft + parent.paddingRight,
        view.layoutParams.width
      )

    val childHeightSpec =
      ViewGroup.getChildMeasureSpec(
        parHeightSpec,
        parent.paddingTop + parent.paddingBottom,
        view.layoutParams.height
      )

    view.measure(childWidthSpec, childHeightSpec)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
  }

  private fun loadDivider(parent: RecyclerView) {
    divider =
      ContextCompat.getDrawable(context, R.drawable.line_divider)
  }

  private fun inflateHeader(parent: RecyclerView) {
    priorityHeader =
      LayoutInflater.from(parent.context)
        .inflate(R.layout.decoration_item_participant_priority, parent, false) as TextView
  }

  /**
   * True only when a next row exists, both rows are non-null and they share isActive; for [active,
   * active, invited], position 0 gives true, 1 gives false and 2, the last, gives false.
   */
  private fun isFollowedBySamePriority(adapter: ParticipantsAdapter, position: Int): Boolean {
    val participants = adapter.participants ?: return false

    if (position >= 0 && position + 1 < participants.size) {
      val currentParticipant = participants[position]
      val nextParticipant = participants[position + 1]

      return if (currentParticipant == null || nextParticipant == null) {
        false
      } else {
        currentParticipant.isActive == nextParticipant.isActive
      }
    }
    return false
  }

  /**
   * Position 0 always starts a section; a later row starts one only when it is not active and the
   * row before it is active. For [active, active, invited], positions 0 and 2 get headers and 1
   * does not, and a null row on either side yields false.
   */
  private fun shouldAddPriorityDivider(adapter: ParticipantsAdapter, position: Int): Boolean {
    Logger.logDebug(
      TAG,
      "shouldAddPriorityDivider: position: $position"
    )
    val participants = adapter.participants ?: return false

    // Views being removed report RecyclerView.NO_POSITION
    if (position < 0) return false

    val currentParticipant = participants[position]
    Logger.logDebug(TAG, "currentParticipant: $currentParticipant")

    if (position - 1 >= 0) {
      val previousParticipant = participants[position - 1]
      Logger.logDebug(
        TAG,
        "previousParticipant: $previousParticipant"
      )

      return if (previousParticipant == null || currentParticipant == null) {
        false
      } else {
        val currentPriority = !currentParticipant.isActive
        val previousPriority = previousParticipant.isActive

        Logger.logDebug(
          TAG,
          "currentPriority: $currentPriority, previousPriority: $previousPriority",
        )

        currentPriority && previousPriority
      }.also {
        Logger.logDebug(TAG, "shouldAdd: $it")
      }
    }
    return true.also {
      Logger.logDebug(TAG, "shouldAdd: $it")
    }
  }

  /**
   * Converts using this context's display metrics and rounds to the nearest pixel; used for the
   * divider insets.
   */
  private fun dpToPx(dp: Int): Int {
    return Math.round(
      TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        context.resources.displayMetrics
      )
    )
  }

  /**
   * Gives the in-this-conference string for an active participant, the invited string otherwise,
   * and an empty string for a null entry.
   */
  private fun participantTitle(adapter: ParticipantsAdapter, position: Int): String {
    val participant = adapter.participants[position]

    var title: String = ""
    participant?.let {
      title =
        if (it.isActive) context.getString(R.string.in_this_conference)
        else context.getString(R.string.invited)
    }

    return title
  }
}
