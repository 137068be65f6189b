/*
 * Builds an expandable recording indicator by inflating its own layout into itself and driving an
 * inner MotionLayout. The expand button moves that layout between its start and end, while
 * AnimatorSets rotate the button and fade the pause/resume and stop buttons. A blinking REC dot
 * loops by restarting its animation from its end listener while the view is visible, unpaused and
 * attached. Button taps are only reported to callRecordingControlListener; the owner changes what
 * is shown through pauseRecording, resumeRecording, updateVisibility, hide and reset. The lateinit
 * views are looked up in onFinishInflate, so every other member depends on this view being
 * inflated from XML first.
 */
package com.zenvavan.glocomgo.ui.phone.call

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvavan.glocomgo.pw.model.PbxwareConfig.AdditionalConfig.HideCallRecording
import com.zenvavan.glocomgo6play.R

/**
 * Expandable call recording controls.
 *
 * Shows a REC indicator and an expand toggle, plus pause/resume and stop buttons.
 * Expanded, paused and enabled states are saved and restored with the view state.
 */
class CallRecordingView(context: Context, attrs: AttributeSet) : MotionLayout(context, attrs) {
    /**
     * The inner MotionLayout from the inflated layout, not this view; all transitions and
     * visibility changes act on it.
     */
    private lateinit var motionLayout: MotionLayout
    private lateinit var container: ConstraintLayout
    private lateinit var expandButton: Button
    private lateinit var pauseResumeButton: Button
    private lateinit var stopButton: Button
    private lateinit var callRecordingRECInnerCircle: View
    private lateinit var expandButtonAnimation: Animator
    private lateinit var collapseButtonAnimation: Animator
    private lateinit var recordingAnimation: Animator
    /**
     * These flags drive applyState and the blink loop; visible means updateVisibility has shown
     * the recording UI, and it is saved under isRecordingKey.
     */
    private var paused = false
    private var expanded = false
    private var pauseEnabled = false
    private var stopEnabled = false
    private var visible = false

    private val stateKey = "savedState"
    private val expandedKey = "savedExpanded"
    private val isPausedKey = "savedIsPaused"
    private val isRecordingKey = "savedIsRecording"
    private val pauseEnabledKey = "savePauseEnabled"
    private val stopEnabledKey = "saveStopEnabled"

    init {
        inflateLayout(context)
    }

    interface CallRecordingListener {
        fun onPauseRequested()
        fun onResumeRequested()
        fun onStopRequested()
    }

    var callRecordingControlListener: CallRecordingListener? = null

    /**
     * Animates based on the current expanded flag, then flips it; the View parameter exists only
     * so this can serve as a click listener reference.
     */
    private fun toggleExpand(view: View) {
        if (expanded) {
            motionLayout.transitionToStart()
            collapseButtonAnimation.start()
        } else {
            motionLayout.transitionToEnd()
            expandButtonAnimation.start()
        }
        expanded = !expanded
    }

    private fun inflateLayout(context: Context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.view_call_recording, this)
    }

    /**
     * Does not stop the blink: once paused is set, the end listener declines to restart it, so the
     * current cycle finishes first.
     */
    private fun showPausedState() {
        container.background = ContextCompat.getDrawable(context, R.drawable.call_recording_paused_background)
        pauseResumeButton.background = ContextCompat.getDrawable(context, R.drawable.ic_resume_recording)
        paused = true
    }

    /**
     * Only asks the listener; the button and background change later, when the owner calls
     * pauseRecording or resumeRecording.
     */
    private fun togglePauseResume(view: View) {
        if (paused) callRecordingControlListener?.onResumeRequested()
        else callRecordingControlListener?.onPauseRequested()
    }

    private fun createAnimations() {
        val expandButtonAnimationRotation = ObjectAnimator.ofFloat(expandButton, "rotation", 0f, 180f)
        val expandButtonAnimationResume = ObjectAnimator.ofFloat(pauseResumeButton, "alpha", 0f, 1f)
        val expandButtonAnimationStop = ObjectAnimator.ofFloat(stopButton, "alpha", 0f, 1f)
        // AnimatorSet.setDuration applies to each child, so after a 100 ms delay all three
        // animations run together for 1000 ms.
        expandButtonAnimation = AnimatorSet().apply {
            play(expandButtonAnimationRotation).with(expandButtonAnimationResume).with(expandButtonAnimationStop)
            setStartDelay(100)
            setDuration(1000)
        }

        val collapseButtonAnimationRotation = ObjectAnimator.ofFloat(expandButton, "rotation", 180f, 0f)
        val collapseButtonAnimationResume = ObjectAnimator.ofFloat(pauseResumeButton, "alpha", 1f, 0f)
        val collapseButtonAnimationStop = ObjectAnimator.ofFloat(stopButton, "alpha", 1f, 0f)
        collapseButtonAnimation = AnimatorSet().apply {
            play(collapseButtonAnimationRotation).with(collapseButtonAnimationResume).with(collapseButtonAnimationStop)
            setStartDelay(100)
            setDuration(1000)
        }

        // The duration applies to each half, so one blink is 1000 ms fading out plus 1000 ms
        // fading in, 2000 ms per cycle.
        val recordingSet = AnimatorSet().apply {
            val first = ObjectAnimator.ofFloat(callRecordingRECInnerCircle, "alpha", 1f, 0f)
            val second = ObjectAnimator.ofFloat(callRecordingRECInnerCircle, "alpha", 0f, 1f)
            playSequentially(first, second)
            duration = 1000
        }
        recordingAnimation = recordingSet

        // Keeps the REC indicator blinking until recording is paused or the view is hidden or detached
        recordingAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!paused && visible && isAttachedToWindow) recordingAnimation.start()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Rebuilds the whole look from the flags without animating, jumping progress straight to 0 or
     * 1; used after restore and reset.
     */
    private fun applyState() {
        if (!paused) {
            container.background = ContextCompat.getDrawable(context, R.drawable.call_recording_background)
            pauseResumeButton.background = ContextCompat.getDrawable(context, R.drawable.ic_pause_recording)
        } else {
            container.background = ContextCompat.getDrawable(context, R.drawable.call_recording_paused_background)
            pauseResumeButton.background = ContextCompat.getDrawable(context, R.drawable.ic_resume_recording)
        }

        if (expanded) {
            motionLayout.progress = 1f
            expandButton.rotation = 180f
            pauseResumeButton.alpha = 1f
            stopButton.alpha = 1f
        } else {
            motionLayout.progress = 0f
            expandButton.rotation = 0f
            pauseResumeButton.alpha = 0f
            stopButton.alpha = 0f
        }

        // A false flag leaves the current visibility as it is rather than hiding the view.
        if (visible) motionLayout.visibility = VISIBLE
        // Controls follow their enabled flags. The expand button goes too once there is nothing
        // to expand.
        pauseResumeButton.visibility = if (pauseEnabled) VISIBLE else GONE
        stopButton.visibility = if (stopEnabled) VISIBLE else GONE
        expandButton.visibility = if (!pauseEnabled && !stopEnabled) GONE else VISIBLE
    }

    private fun showRecordingState() {
        container.background = ContextCompat.getDrawable(context, R.drawable.call_recording_background)
        pauseResumeButton.background = ContextCompat.getDrawable(context, R.drawable.ic_pause_recording)
        recordingAnimation.start()
        paused = false
    }

    private fun hideView() {
        // INVISIBLE keeps the view's space in the layout, unlike the GONE used by
        // updateVisibility. Clearing visible stops the blink loop at its next end and lets
        // updateVisibility show the view again.
        motionLayout.visibility = INVISIBLE
        visible = false
    }

    private fun onStopPressed(view: View) {
        callRecordingControlListener?.onStopRequested()
    }

    /** Shows the paused recording state. */
    fun pauseRecording() { showPausedState() }

    /** Marks recording as resumed. */
    fun resumeRecording() { showRecordingState() }

    /** Resets expanded and enabled state and reapplies it. */
    fun reset() {
        // paused and visible are left unchanged, so a visible view stays shown with the pause,
        // stop and expand buttons all gone.
        expanded = false
        pauseEnabled = false
        stopEnabled = false
        applyState()
    }

    /**
     * Updates visibility based on the latest recording state.
     *
     * @param controlsEnabled whether the pause and stop controls are enabled
     * @param hideCallRecordingType configuration that controls when the view is shown
     */
    fun updateVisibility(controlsEnabled: Boolean, hideCallRecordingType: HideCallRecording) {
        // HIDDEN always removes the view, and VISIBLE_FOR_RECORDING_CONTROLLER removes it when
        // controls are disabled; both return early and leave visible unchanged.
        when (hideCallRecordingType) {
            HideCallRecording.HIDDEN -> { motionLayout.visibility = GONE; return }
            HideCallRecording.VISIBLE_FOR_RECORDING_CONTROLLER -> if (!controlsEnabled) { motionLayout.visibility = GONE; return }
            else -> {}
        }
        // Runs only on the first call after the view was hidden or never shown. Later calls while
        // visible keep the current paused, expanded and enabled state, even if controlsEnabled has
        // changed.
        if (!visible) {
            motionLayout.visibility = VISIBLE
            paused = false
            expanded = false
            visible = true
            pauseEnabled = controlsEnabled
            stopEnabled = controlsEnabled
            recordingAnimation.start()
            applyState()
        }
    }

    /** Hides the view immediately. */
    fun hide() { hideView() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the blink loop, since the end listener stops rescheduling while detached; the
        // isStarted check prevents a second run.
        if (visible && !paused && !recordingAnimation.isStarted) recordingAnimation.start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These ids come from view_call_recording, inflated into this view in init.
        motionLayout = findViewById<MotionLayout>(R.id.callRecordingMotionLayout)!!
        container = findViewById<ConstraintLayout>(R.id.callRecordingContainerConstraintLayout)!!
        expandButton = findViewById<Button>(R.id.callRecordingExpandButton)!!
        pauseResumeButton = findViewById<Button>(R.id.callRecordingPauseResumeButton)!!
        stopButton = findViewById<Button>(R.id.callRecordingStopButton)!!
        callRecordingRECInnerCircle = findViewById<View>(R.id.callRecordingRECViewInnerCircle)!!
        // Keeps the inner layout invisible until updateVisibility shows it.
        if (!visible) motionLayout.visibility = INVISIBLE
        createAnimations()
        expandButton.setOnClickListener(::toggleExpand)
        pauseResumeButton.setOnClickListener(::togglePauseResume)
        stopButton.setOnClickListener(::onStopPressed)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        var superState: Parcelable? = null
        // Only a Bundle built by onSaveInstanceState is read. The flags are applied before super
        // gets the nested state, and the blink restarts if recording was shown and not paused.
        if (parcelable is Bundle) {
            expanded = parcelable.getBoolean(expandedKey, false)
            paused = parcelable.getBoolean(isPausedKey, false)
            visible = parcelable.getBoolean(isRecordingKey, false)
            pauseEnabled = parcelable.getBoolean(pauseEnabledKey, false)
            stopEnabled = parcelable.getBoolean(stopEnabledKey, false)
            superState = parcelable.getParcelable(stateKey)
            applyState()
            if (visible && !paused) recordingAnimation.start()
        }
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            // The superclass state is nested under stateKey so onRestoreInstanceState can pass it
            // back to super.
            putParcelable(stateKey, super.onSaveInstanceState())
            putBoolean(expandedKey, expanded)
            putBoolean(isPausedKey, paused)
            putBoolean(isRecordingKey, visible)
            putBoolean(pauseEnabledKey, pauseEnabled)
            putBoolean(stopEnabledKey, stopEnabled)
        }
    }
}
