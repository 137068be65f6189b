/*
 * A ConstraintLayout that inflates a row of eight reaction buttons, loads each button's image from
 * a raw resource and reports taps to a single ReactionListener. A tap passes the matching
 * ReactionType to the listener and then hides the row. selectReaction highlights one button,
 * clears the highlight from the previously selected one and shows the row again. ReactionType
 * pairs each reaction with an integer code used for lookup and with an emoji string.
 */
package com.zenvavan.glocomgo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvavan.glocomgo6play.R
import app.util2.GlideHelper

/**
 * Children come from view_reactions, added under this view. rootView and the click handlers are
 * wired in onFinishInflate, so hide, isVisible and selectReaction need that to have run first.
 */
class ReactionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    interface ReactionListener {
        fun onReactionSelected(reaction: ReactionType)
    }

    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    private var listener: ReactionListener? = null
    private lateinit var rootView: ConstraintLayout
    /**
     * Remembered so the next selectReaction can reset this button's background.
     */
    private var selectedReaction: ReactionType? = null

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_reactions, this)
    }

    private fun onHeartClicked(view: View) {
        dispatchReaction(ReactionType.HEART)
    }

    private fun onSadClicked(view: View) {
        dispatchReaction(ReactionType.SAD)
    }

    private fun onSurprisedClicked(view: View) {
        dispatchReaction(ReactionType.SURPRISED)
    }

    private fun onClapClicked(view: View) {
        dispatchReaction(ReactionType.CLAP)
    }

    private fun onLikeClicked(view: View) {
        dispatchReaction(ReactionType.LIKE)
    }

    private fun onDislikeClicked(view: View) {
        dispatchReaction(ReactionType.DISLIKE)
    }

    private fun onCelebrateClicked(view: View) {
        dispatchReaction(ReactionType.CELEBRATE)
    }

    private fun onLaughClicked(view: View) {
        dispatchReaction(ReactionType.LAUGH)
    }

    /**
     * The listener is told before the row hides; with no listener set, a tap only hides the row.
     */
    private fun dispatchReaction(reaction: ReactionType) {
        listener?.onReactionSelected(reaction)
        hide()
    }

    /**
     * NONE has no button, so it returns null.
     */
    fun findReactionButton(reaction: ReactionType): View? {
        return when(reaction) {
            ReactionType.HEART -> findViewById(R.id.heartButton)
            ReactionType.LIKE -> findViewById(R.id.likeButton)
            ReactionType.DISLIKE -> findViewById(R.id.dislikeButton)
            ReactionType.CELEBRATE -> findViewById(R.id.celebrateButton)
            ReactionType.LAUGH -> findViewById(R.id.laughButton)
            ReactionType.SAD -> findViewById(R.id.sadButton)
            ReactionType.SURPRISED -> findViewById(R.id.surprisedButton)
            ReactionType.CLAP -> findViewById(R.id.clapButton)
            else -> null
        }
    }

    fun hide() {
        rootView.visibility = View.GONE
    }

    fun isVisible(): Boolean {
        return rootView.visibility == View.VISIBLE
    }

    /**
     * The old selection is reset to the transparent background first, so at most one button is
     * highlighted. Selecting the same reaction again resets it and then re-highlights it. NONE
     * finds no button, so it only clears the old mark and shows the row.
     */
    fun selectReaction(selectedReaction: ReactionType) {
        this.selectedReaction?.let {
            findReactionButton(it)?.setBackgroundResource(R.color.reactionTransparentBg)
        }

        findReactionButton(selectedReaction)?.setBackgroundResource(R.drawable.selected_reaction)
        this.selectedReaction = selectedReaction
        rootView.visibility = View.VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        rootView = findViewById(R.id.rootView)

        val heartBtn: ImageView = findViewById(R.id.heartButton)
        GlideHelper.with(heartBtn).load(R.raw.heart).into(heartBtn)
        heartBtn.setOnClickListener { onHeartClicked(it) }

        val likeBtn: ImageView = findViewById(R.id.likeButton)
        GlideHelper.with(likeBtn).load(R.raw.like).into(likeBtn)
        likeBtn.setOnClickListener { onLikeClicked(it) }

        val dislikeBtn: ImageView = findViewById(R.id.dislikeButton)
        GlideHelper.with(dislikeBtn).load(R.raw.dislike).into(dislikeBtn)
        dislikeBtn.setOnClickListener { onDislikeClicked(it) }

        val celebrateBtn: ImageView = findViewById(R.id.celebrateButton)
        GlideHelper.with(celebrateBtn).load(R.raw.celebrate).into(celebrateBtn)
        celebrateBtn.setOnClickListener { onCelebrateClicked(it) }

        val laughBtn: ImageView = findViewById(R.id.laughButton)
        GlideHelper.with(laughBtn).load(R.raw.laughing).into(laughBtn)
        laughBtn.setOnClickListener { onLaughClicked(it) }

        val sadBtn: ImageView = findViewById(R.id.sadButton)
        GlideHelper.with(sadBtn).load(R.raw.sad).into(sadBtn)
        sadBtn.setOnClickListener { onSadClicked(it) }

        val surprisedBtn: ImageView = findViewById(R.id.surprisedButton)
        GlideHelper.with(surprisedBtn).load(R.raw.surprised).into(surprisedBtn)
        surprisedBtn.setOnClickListener { onSurprisedClicked(it) }

        val clapBtn: ImageView = findViewById(R.id.clapButton)
        GlideHelper.with(clapBtn).load(R.raw.clap).into(clapBtn)
        clapBtn.setOnClickListener { onClapClicked(it) }
    }

    /**
     * Shares its name with View.setOnClickListener but takes a ReactionListener, so it overloads
     * that method rather than overriding it.
     */
    fun setOnClickListener(listener: ReactionListener) {
        this.listener = listener
    }

    /**
     * Codes run from 0 to 8, with NONE as 0; fromCode returns null for any other code, for example
     * 9.
     */
    enum class ReactionType(val code: Int) {
        NONE(0),
        HEART(1),
        LIKE(2),
        CELEBRATE(3),
        CLAP(4),
        LAUGH(5),
        SURPRISED(6),
        SAD(7),
        DISLIKE(8);

        /**
         * The when covers every entry, so no else branch is needed; each entry other than NONE
         * returns its own fixed emoji string.
         */
        fun getEmoji(): String {
            return when (this) {
                NONE -> ""
                HEART -> "\u2764\ufe0f"
                LIKE -> "\ud83d\udc4d"
                DISLIKE -> "\ud83d\udc4e"
                CELEBRATE -> "\ud83c\udf89"
                LAUGH -> "\ud83d\ude02"
                SAD -> "\ud83d\ude41"
                SURPRISED -> "\ud83d\ude2e"
                CLAP -> "\ud83d\udc4f"
            }
        }

        companion object {
            /**
             * Built once from entries and keyed by code; the codes are distinct, so no entry is
             * overwritten.
             */
            private val byCode: Map<Int, ReactionType> = entries.associateBy { it.code }

            fun fromCode(code: Int): ReactionType? {
                return byCode[code]
            }
        }
    }
}
