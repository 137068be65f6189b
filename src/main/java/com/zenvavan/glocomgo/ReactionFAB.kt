/*
 * A compound button for message reactions. It shows the user's own reaction as its icon, the
 * reaction total capped at 99, and a badge with the latest reaction. It inflates its own layout
 * and routes taps on the container to a listener registered through its own
 * OnReactionClickListener overload. setMyReaction should be called before setLastMessageReaction,
 * because the badge logic compares against the stored reaction.
 */
package com.zenvavan.glocomgo

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvavan.glocomgo6play.R

class ReactionFAB(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    interface OnReactionClickListener {
        fun onClick()
    }

    /**
     * Holds the single listener that taps are sent to. Registering a new one replaces the old one.
     */
    private var clickListener: OnReactionClickListener? = null
    /**
     * Holds the user's own reaction. setLastMessageReaction compares against it to choose which
     * count view to show.
     */
    private var myReaction: ReactionsView.ReactionType = ReactionsView.ReactionType.NONE

    init {
        // The layout is inflated with this view as its parent, so its children can be found by
        // findViewById right away.
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_reaction_fab, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This listener goes on the inner container, not on this view itself, so taps are
        // forwarded to clickListener.
        findViewById<View>(R.id.reactionFabContainer).setOnClickListener {
            onFabClicked()
        }
    }

    private fun onFabClicked() {
        clickListener?.onClick()
    }

    /**
     * This overload takes OnReactionClickListener, not View.OnClickListener, and it only stores
     * the listener.
     */
    fun setOnClickListener(onClickListener: OnReactionClickListener) {
        this.clickListener = onClickListener
    }

    fun setMyReaction(reaction: ReactionsView.ReactionType) {
        this.myReaction = reaction

        val imageView = findViewById<ImageView>(R.id.reactionsButtonImage)

        when (reaction) {
            ReactionsView.ReactionType.HEART -> imageView.setImageResource(R.drawable.ic_reaction_heart)
            ReactionsView.ReactionType.LIKE -> imageView.setImageResource(R.drawable.ic_reaction_like)
            ReactionsView.ReactionType.DISLIKE -> imageView.setImageResource(R.drawable.ic_reaction_dislike)
            ReactionsView.ReactionType.SURPRISED -> imageView.setImageResource(R.drawable.ic_reaction_surprised)
            ReactionsView.ReactionType.LAUGH -> imageView.setImageResource(R.drawable.ic_reaction_laughing)
            ReactionsView.ReactionType.SAD -> imageView.setImageResource(R.drawable.ic_reaction_sad)
            ReactionsView.ReactionType.CLAP -> imageView.setImageResource(R.drawable.ic_reaction_clap)
            ReactionsView.ReactionType.CELEBRATE -> imageView.setImageResource(R.drawable.ic_reaction_celebrate)
            // NONE falls back to the default button icon.
            ReactionsView.ReactionType.NONE -> imageView.setImageResource(R.drawable.ic_reaction_fab)
        }
    }

    fun setReactionCount(count: Int) {
        // A count of 0 hides both count views and skips setting any text.
        if (count == 0) {
            findViewById<View>(R.id.reactionsCountView).visibility = View.GONE
            findViewById<View>(R.id.totalReactionCountWithoutLastReactionTextView).visibility =
                View.GONE
            return
        } else if (count == 1) {
            findViewById<View>(R.id.totalReactionCountWithoutLastReactionTextView).visibility =
                View.GONE
        }

        // Counts above 99 show "99", so 150 displays as 99 in both text views.
        if (count > 99) {
            findViewById<TextView>(R.id.totalReactionCount)
                .text = "99"
            findViewById<TextView>(R.id.totalReactionCountWithoutLastReactionTextView)
                .text = "99"
        } else {
            findViewById<TextView>(R.id.totalReactionCount)
                .text = count.toString()
            if (count != 1) {
                findViewById<TextView>(R.id.totalReactionCountWithoutLastReactionTextView)
                    .text = count.toString()
            }
        }
    }

    fun setReactionCountViewVisibility(visibility: Int) {
        findViewById<View>(R.id.reactionsCountView).visibility = visibility
    }

    fun setLastMessageReaction(reaction: ReactionsView.ReactionType) {
        // When the latest reaction equals the user's own reaction, the image badge is hidden and
        // only the plain total is shown.
        if (reaction == myReaction) {
            findViewById<View>(R.id.reactionsCountView).visibility = View.GONE
            findViewById<View>(R.id.totalReactionCountWithoutLastReactionTextView).visibility =
                View.VISIBLE
            return
        } else {
            findViewById<View>(R.id.reactionsCountView).visibility = View.VISIBLE
            findViewById<View>(R.id.totalReactionCountWithoutLastReactionTextView).visibility =
                View.GONE
        }
        val lastReactionImage = findViewById<ImageView>(R.id.lastReactionImage)
        findViewById<View>(R.id.reactionsCountView).visibility = View.VISIBLE
        when (reaction) {
            ReactionsView.ReactionType.HEART -> lastReactionImage.setImageResource(R.drawable.ic_reaction_heart)
            ReactionsView.ReactionType.LIKE -> lastReactionImage.setImageResource(R.drawable.ic_reaction_like)
            ReactionsView.ReactionType.DISLIKE -> lastReactionImage.setImageResource(R.drawable.ic_reaction_dislike)
            ReactionsView.ReactionType.CELEBRATE -> lastReactionImage.setImageResource(R.drawable.ic_reaction_celebrate)
            ReactionsView.ReactionType.LAUGH -> lastReactionImage.setImageResource(R.drawable.ic_reaction_laughing)
            ReactionsView.ReactionType.SAD -> lastReactionImage.setImageResource(R.drawable.ic_reaction_sad)
            ReactionsView.ReactionType.SURPRISED -> lastReactionImage.setImageResource(R.drawable.ic_reaction_surprised)
            ReactionsView.ReactionType.CLAP -> lastReactionImage.setImageResource(R.drawable.ic_reaction_clap)
            // NONE hides the badge, and the check that follows shows it again only for a real
            // reaction.
            ReactionsView.ReactionType.NONE -> findViewById<View>(R.id.reactionsCountView).visibility =
                View.GONE
        }
        if (reaction != ReactionsView.ReactionType.NONE) findViewById<View>(R.id.reactionsCountView).visibility = View.VISIBLE
    }

    /**
     * Returns the reaction button's bounds in screen coordinates. The sizes come from the last
     * measure pass, so they are 0 before the view has been measured.
     */
    fun getPosition(): RectF {
        val likesButtonLocation = IntArray(2)
        val likesButton = findViewById<View>(R.id.reactionsButton)
        likesButton.getLocationOnScreen(likesButtonLocation)

        return RectF(
            likesButtonLocation[0].toFloat(),
            likesButtonLocation[1].toFloat(),
            (likesButtonLocation[0] + likesButton.measuredWidth).toFloat(),
            (likesButtonLocation[1] + likesButton.measuredHeight).toFloat()
        )
    }
}
