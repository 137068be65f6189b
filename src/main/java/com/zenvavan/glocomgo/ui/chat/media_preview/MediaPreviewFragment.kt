/*
 * Two fragments draw a single media item of the preview screen: one shows an image or GIF, the
 * other plays a video. Both read the same activity-scoped MediaPreviewActivityViewModel. Each
 * fragment builds the view model factory in onViewCreated before it first touches viewModel, pads
 * its bottom bar by the system-bar insets, sends taps to toggleUi, and observes LiveData to show
 * or hide the bar and the sender name. The video fragment drives a VideoView: a Runnable that
 * reposts itself keeps the time labels and the seek bar in step during playback. onPause saves the
 * position and play state to the view model, and onPrepared restores them when the view is
 * rebuilt.
 */
package com.zenvavan.glocomgo.ui.chat.media_preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.ImagePreviewBinding
import app.chat.MediaPreviewViewModelFactory
import app.util2.FileUtils
import com.zenvavan.glocomgo.App
import com.bumptech.glide.Glide
import android.media.MediaPlayer
import android.widget.SeekBar
import androidx.core.view.isVisible
import app.databinding.FragmentVideoPreviewBinding

class MediaPreviewFragment : Fragment() {

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment MediaPreviewFragment.
         */
        fun newInstance() = MediaPreviewFragment()
    }

    /**
     * binding exists only between onCreateView and onDestroyView, so the !! in viewBinding throws
     * if it is used outside that window.
     */
    private var binding: ImagePreviewBinding? = null
    private val viewBinding: ImagePreviewBinding get() = binding!!

    /**
     * The factory lambda runs on the first access of viewModel, so
     * mediaPreviewActivityViewModelFactory must be assigned before that access, as onViewCreated
     * does. An earlier read fails on the uninitialized lateinit.
     */
    private val viewModel: MediaPreviewActivityViewModel by activityViewModels {
        mediaPreviewActivityViewModelFactory
    }

    private lateinit var mediaPreviewActivityViewModelFactory: MediaPreviewViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImagePreviewBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val messageActionsModule = App.getInstance().sessionController.messageActionsModule!!

        mediaPreviewActivityViewModelFactory = MediaPreviewViewModelFactory(messageActionsModule)


            // A GIF goes to gifView and anything else goes to photoView. Exactly one of the two is
            // made visible, and Glide loads the uri into that one.
            if (FileUtils.getMimeType(requireContext(), viewModel.uri)== "image/gif"){
                viewBinding.photoView.visibility = View.GONE
                viewBinding.gifView.visibility = View.VISIBLE
                Glide.with(viewBinding.gifView).load(viewModel.uri).into(viewBinding.gifView)
            }else{
                viewBinding.gifView.visibility = View.GONE
                viewBinding.photoView.visibility = View.VISIBLE
                Glide.with(viewBinding.photoView).load(viewModel.uri).into(viewBinding.photoView)
            }



        setupWindowInsets()
        setupClickListener()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    private fun setupClickListener() {
        // A tap on photoView flips uiHidden, and the uiHidden observer then hides or shows the
        // bottom bar.
        viewBinding.photoView.setOnClickListener {
            viewModel.toggleUi()
        }
    }

    private fun observeViewModel() {
        viewModel.senderName.observe(viewLifecycleOwner) { senderName ->
            updateSenderName(senderName)
        }

        viewModel.uiHidden.observe(viewLifecycleOwner) { isUiHidden ->
            updateUIVisibility(isUiHidden)
        }
    }

    private fun setupWindowInsets() {
        // The bar's margins copy the system-bar insets on all four sides. The insets are returned
        // unconsumed, so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val barLp = viewBinding.bottomBar.layoutParams as ViewGroup.MarginLayoutParams
            barLp.leftMargin = systemBarsInsets.left
            barLp.topMargin = systemBarsInsets.top
            barLp.rightMargin = systemBarsInsets.right
            barLp.bottomMargin = systemBarsInsets.bottom
            viewBinding.bottomBar.layoutParams = barLp

            insets
        }
    }

    private fun applyBottomBarVisibility(hidden: Boolean) {
        // Until isReady is true the bar stays gone, whatever hidden says. isReady is checked only
        // when uiHidden delivers a value, so setting isReady alone does not show the bar.
        if (!viewModel.isReady) {
            viewBinding.bottomBar.visibility = View.GONE
            return
        }

        if (hidden) {
            viewBinding.bottomBar.visibility = View.GONE
        } else {
            viewBinding.bottomBar.visibility = View.VISIBLE
        }
    }

    private fun updateSenderName(senderName: String) {
        // Before isReady is true, incoming names are dropped and the label keeps its previous
        // text.
        if (!viewModel.isReady) return
        viewBinding.senderName.text = senderName
    }

    private fun updateUIVisibility(isUiHidden: Boolean) {
        applyBottomBarVisibility(isUiHidden)
    }
}

class VideoPreviewFragment : Fragment() {

    private var binding: FragmentVideoPreviewBinding? = null
    private lateinit var mediaPreviewActivityViewModelFactory: MediaPreviewViewModelFactory
    private val viewModel: MediaPreviewActivityViewModel by activityViewModels { mediaPreviewActivityViewModelFactory }

    /**
     * mediaPlayer is set in onPrepared and cleared in onDestroyView, so it is null until the video
     * is prepared.
     */
    private var mediaPlayer: MediaPlayer? = null

    // Refreshes the time labels and the seek bar, repeating while the video plays
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            val currentPosition: Int = getBinding().videoView.currentPosition
            val totalDuration: Int = getBinding().videoView.duration
            val elapsedMinutes = formatTwoDigits(extractMinutes(currentPosition))
            val elapsedSeconds = formatTwoDigits(extractSeconds(currentPosition))
            getBinding().elapsedTime.text = "$elapsedMinutes:$elapsedSeconds"

            val totalTableMinutes = formatTwoDigits(extractMinutes(totalDuration))
            val totalTableSeconds = formatTwoDigits(extractSeconds(totalDuration))
            getBinding().totalTime.text = "$totalTableMinutes:$totalTableSeconds"

            // The Runnable reposts itself every 10 ms only while the video is playing, so a pause
            // or the end of the video stops the loop after one last refresh.
            if (getBinding().videoView.isPlaying) {
                getBinding().seekBar.postDelayed(this, 10)
            }
            // Progress is a percentage of the duration: 30000 ms out of 120000 ms gives 25. With a
            // duration of 0 and a position of 0, the float division gives NaN, which toInt turns
            // into 0.
            val progress = (currentPosition.toFloat() / totalDuration * 100).toInt()
            getBinding().seekBar.progress = progress
        }
    }

    /**
     * Whole hours are dropped: 3,725,000 ms (1 h 2 min 5 s) gives 2 minutes and 5 seconds, which
     * shows as 02:05.
     */
    private fun extractMinutes(milliseconds: Int) =
        (milliseconds % (1000 * 60 * 60) / (1000 * 60))

    private fun extractSeconds(milliseconds: Int) =
        ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000)

    /**
     * Values below 10 get a leading zero, so 5 becomes "05". Larger values are left as they are.
     */
    private fun formatTwoDigits(value: Int): String =
        if (value < 10) "0$value" else "$value"


    /**
     * Callers pass the uiHidden value, so true hides the bottom bar here and hides the play/pause
     * button in setPrimaryButtonVisible.
     */
    private fun setTopBarVisible(isVisible: Boolean) {
        getBinding().bottomBar.isVisible = !isVisible
    }

    private fun setPrimaryButtonVisible(isVisible: Boolean) {
        getBinding().playPauseButton.isVisible = !isVisible
    }

    private fun updateUIVisibility(isVisible: Boolean) {
        setTopBarVisible(isVisible)
        setPrimaryButtonVisible(isVisible)
    }

    private fun updateSenderName(name: String) {
        // Outside group chats the senderName view keeps its layout state. In a group chat it is
        // made visible and filled in.
        if (!viewModel.shouldShowSenderName()) {
            return
        }
        getBinding().senderName.isVisible = true
        getBinding().senderName.text = name
    }

    private fun setupClickListeners() {
        getBinding().playPauseButton.setOnClickListener {
            if (getBinding().videoView.isPlaying) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }
        getBinding().videoViewContainer.setOnClickListener { viewModel.toggleUi() }
        getBinding().videoMuteUnmuteButton.setOnClickListener {
            // The !! holds because videoMuted starts as false. The videoMuted observer applies the
            // new value.
            viewModel.setMuted(!viewModel.videoMuted.value!!)
        }
    }

    private fun pausePlayback() {
        getBinding().videoView.pause()
        getBinding().pauseButton.isVisible = true
        getBinding().playButton.isVisible = false
        // Cancelling the pending update ends the progress loop at once instead of waiting for its
        // next check of isPlaying.
        getBinding().seekBar.removeCallbacks(progressUpdater)
    }

    private fun startPlayback() {
        getBinding().videoView.start()
        getBinding().pauseButton.isVisible = false
        getBinding().playButton.isVisible = true
        // The first refresh comes after 15 ms. From then on progressUpdater reposts itself while
        // the video plays.
        getBinding().seekBar.postDelayed(progressUpdater, 15)
    }

    private fun handleVideoMutedFlagChange(isMuted: Boolean) {
        // Before onPrepared, mediaPlayer is null, so only the icons change. onPrepared then
        // applies the muted state itself.
        if (isMuted) {
            mediaPlayer?.setVolume(0f, 0f)
            getBinding().videoMutedIcon.isVisible = true
            getBinding().videoUnmutedIcon.isVisible = false
        } else {
            mediaPlayer?.setVolume(1f, 1f)
            getBinding().videoMutedIcon.isVisible = false
            getBinding().videoUnmutedIcon.isVisible = true
        }
    }

    private fun observeViewModel() {
        viewModel.uiHidden.observe(viewLifecycleOwner, ::updateUIVisibility)
        viewModel.senderName.observe(viewLifecycleOwner, ::updateSenderName)
        viewModel.videoMuted.observe(viewLifecycleOwner, ::handleVideoMutedFlagChange)
    }

    private fun resetToStart() {
        // This sets the same button state and cancels the updater as pausePlayback does, but it
        // does not call pause because playback has already ended.
        getBinding().pauseButton.isVisible = true
        getBinding().playButton.isVisible = false
        getBinding().seekBar.removeCallbacks(progressUpdater)
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root) { _, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val topMargin = insets.top

            (getBinding().bottomBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.topMargin = topMargin
                rightMargin = insets.right
                leftMargin = insets.left
                bottomMargin = insets.bottom
            }.also {
                getBinding().bottomBar.layoutParams = it
            }
            windowInsets
        }
    }

    override fun onPause() {
        // The position and play state are saved before super so that onPrepared in a rebuilt view
        // can seek back and resume.
        viewModel.playbackPosition = getBinding().videoView.currentPosition
        viewModel.setWasPlaying(getBinding().videoView.isPlaying)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // The loop is cancelled here, which comes before onDestroyView nulls binding; after that,
        // getBinding would throw.
        getBinding().seekBar.removeCallbacks(progressUpdater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoPreviewBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before observeViewModel and any other access to viewModel, because the
        // lazy factory lambda reads this lateinit.
        mediaPreviewActivityViewModelFactory = MediaPreviewViewModelFactory(
                App.getInstance().sessionController.getMessageActionsModule()!!
        )
        setupWindowInsets()
        setupClickListeners()
        observeViewModel()

        getBinding().videoView.setVideoURI(viewModel.uri)
        getBinding().videoView.setOnCompletionListener {
            // When the video ends it is rewound to 0, so the next press of play starts from the
            // beginning.
            getBinding().videoView.seekTo(0)
            resetToStart()
        }
        getBinding().videoView.setOnPreparedListener { mediaPlayer ->
            getBinding().videoView.seekTo(viewModel.playbackPosition)

            // On a fresh view, playbackPosition is 0 and the play state is false, so the video
            // stays paused at the start. progressUpdater.run draws the labels and seek bar once.
            if (viewModel.wasPlaying()) {
                startPlayback()
            } else {
                progressUpdater.run()
                pausePlayback()
            }

            mediaPlayer.setScreenOnWhilePlaying(true)
            // Only muting needs a call here; when unmuted, the player volume is left as it is. The
            // player is stored so that later mute toggles can reach it.
            val isMuted = viewModel.videoMuted.value!!
            if (isMuted) {
                mediaPlayer.setVolume(0f, 0f)
            }
            this.mediaPlayer = mediaPlayer
        }

        getBinding().seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek; progress set by progressUpdater is ignored. For
                // example, progress 50 with a duration of 120000 ms gives 60000 ms, which shows as
                // 01:00.
                if (fromUser) {
                    val totalDuration: Int = getBinding().videoView.duration
                    val currentPosition = (progress.toFloat() / 100 * totalDuration).toInt()

                    val elapsedMinutes = formatTwoDigits(extractMinutes(currentPosition))
                    val elapsedSeconds = formatTwoDigits(extractSeconds(currentPosition))
                    getBinding().elapsedTime.text = "$elapsedMinutes:$elapsedSeconds"

                    getBinding().videoView.seekTo(currentPosition)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Playback pauses while the thumb is dragged, and it restarts on release even if
                // it was paused before the drag.
                pausePlayback()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                startPlayback()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The player reference is dropped along with the view; the next view gets its own player
        // from onPrepared.
        mediaPlayer = null
    }

    private fun getBinding(): FragmentVideoPreviewBinding = binding!!

    companion object {
        fun newInstance(): VideoPreviewFragment = VideoPreviewFragment()
    }
}
