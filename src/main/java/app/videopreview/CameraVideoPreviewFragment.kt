/*
 * Plays a camera video whose URI arrives in the fragment arguments, with a play/pause toggle, a
 * seek bar and elapsed/total time labels, and lets the user save or send the file. A
 * self-reposting runnable refreshes the labels and seek bar; playVideo posts it and pauseVideo,
 * completion and onPause remove it. Save and send both run the view model's download in the view
 * lifecycle scope with both buttons locked. Send hands the resulting MediaFile to the host
 * activity, which must implement VideoPreviewFragmentCallback; save sets the state to DOWNLOADED,
 * which the observed state then renders. onViewCreated starts the camera download module and
 * builds the view model factory before the view model is first read, and onDestroyView stops the
 * module again.
 */
package app.videopreview

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.camera.PreviewFileInfo
import app.databinding.FragmentCameraVideoPreviewBinding
import app.media.MediaFile
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraVideoPreviewFragment : Fragment() {

    companion object {
        /**
         * Stores the file info under cameraFileInfoKey; onViewCreated reads it back with the same
         * key and throws if it is absent.
         */
        fun newInstance(cameraFileInfo: PreviewFileInfo): CameraVideoPreviewFragment =
            CameraVideoPreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(cameraFileInfoKey, cameraFileInfo)
                }
            }
    }

    /**
     * The host activity is cast to this type without a check, so an activity that does not
     * implement it makes the close and send paths throw ClassCastException.
     */
    interface VideoPreviewFragmentCallback {

        fun onPreviewReady(mediaFile: MediaFile)
        fun onBack()
    }

    private val cameraFileInfoKey = "VIDEO_PREVIEW_CAMERA_FILE_INFO"

    private var _binding: FragmentCameraVideoPreviewBinding? = null
    /**
     * Throws between onDestroyView, which clears the binding, and the next onCreateView, so posted
     * work must be removed before the view goes away.
     */
    private val requireBinding get() = _binding!!

    private var cameraFileInfo: PreviewFileInfo? = null

    /**
     * The factory lambda runs lazily on the first read of viewModel, which is in
     * observeDownloadState after onViewCreated assigns the lateinit factory; reading viewModel
     * earlier would throw.
     */
    private val viewModel: CameraVideoPreviewFragmentViewModel by viewModels {
        cameraVideoPreviewFragmentViewModelFactory
    }

    // Refreshes the time labels and seek bar while the video plays.
    private val progressUpdater = object : Runnable {
        override fun run() {
            val currentPosition = requireBinding.videoView.currentPosition
            val totalDuration = requireBinding.videoView.duration

            requireBinding.elapsedTimeText.text = "${
                formatTime(computeMinutes(currentPosition))
            }:${formatTime(computeSeconds(currentPosition))}"

            requireBinding.totalTimeText.text = "${formatTime(computeMinutes(totalDuration))}:${formatTime(computeSeconds(totalDuration))}"

            // Reposting itself every 10 ms keeps the updates going until a removeCallbacks call
            // stops them.
            requireBinding.videoSeekBar.postDelayed(
                this,
                10
            )
            // Maps position to a 0–100 bar, e.g. 30000 of 120000 ms gives 25; with a zero duration
            // 0/0 is NaN, which toInt turns into 0.
            requireBinding.videoSeekBar.progress = ((currentPosition.toFloat() / totalDuration.toFloat()) * 100).toInt()
        }
    }

    private fun togglePlayback(v: View) {
        if (requireBinding.videoView.isPlaying) {
            pauseVideo()
        } else {
            playVideo()
        }
    }

    private fun onCloseClicked(v: View) {
        (requireActivity() as VideoPreviewFragmentCallback).onBack()
    }

    /**
     * Only resets the controls and stops the updater; playback resumes when the user presses play
     * again.
     */
    private fun onVideoCompleted(player: MediaPlayer) {
        resetPlaybackUi()
    }

    /**
     * Starts playback as soon as the video is ready, so the preview plays without a tap.
     */
    private fun onVideoPrepared(player: MediaPlayer) {
        playVideo()
    }

    /**
     * Shows or hides the play/pause button and the seek controls together, keyed on the seek
     * controls' current visibility.
     */
    private fun toggleControls(v: View) {
        if (requireBinding.seekControls.visibility == View.VISIBLE) {
            requireBinding.playPauseButton.visibility = View.GONE
            requireBinding.seekControls.visibility = View.GONE
        } else {
            requireBinding.playPauseButton.visibility = View.VISIBLE
            requireBinding.seekControls.visibility = View.VISIBLE
        }
    }

    /**
     * Removing the updater stops it from moving the seek bar while playback is paused or the user
     * drags it.
     */
    private fun pauseVideo() {
        requireBinding.videoView.pause()
        requireBinding.playButton.visibility =
            View.VISIBLE
        requireBinding.pauseButton.visibility =
            View.GONE
        requireBinding.videoSeekBar.removeCallbacks(
            progressUpdater
        )
    }

    /**
     * Posts the updater 15 ms after starting; pauseVideo, completion and onPause remove it again.
     */
    private fun playVideo() {
        requireBinding.videoView.start()
        requireBinding.playButton.visibility = View.GONE
        requireBinding.pauseButton.visibility =
            View.VISIBLE
        requireBinding.videoSeekBar.postDelayed(
            progressUpdater,
            15
        )
    }

    /**
     * Send and save run the same download, lock both buttons first and unlock both once the result
     * is back, success or not.
     */
    private fun sendVideo() {
        viewLifecycleOwner.lifecycleScope.launch {
            Toast.makeText(requireContext(), R.string.preparing, Toast.LENGTH_SHORT).show()

            lockDownloadButton()
            lockSendButton()

            val mediaFile = viewModel.downloadVideoToExternalStorage(requireContext(), cameraFileInfo!!)

            // Button unlocks, toasts and the activity callback run on the main dispatcher.
            withContext(Dispatchers.Main) {
                unlockDownloadButton()
                unlockSendButton()

                if (mediaFile != null) {
                    (requireActivity() as VideoPreviewFragmentCallback).onPreviewReady(mediaFile)
                } else {
                    Toast.makeText(requireContext(), R.string.preparing_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun observeDownloadState() {
        viewModel.downloadState.observe(this.viewLifecycleOwner) {
            updateDownloadUi(it)
        }
    }

    private fun resetPlaybackUi() {
        requireBinding.playButton.visibility = View.VISIBLE
        requireBinding.pauseButton.visibility = View.GONE
        requireBinding.videoSeekBar.removeCallbacks(progressUpdater)
    }

    /**
     * Turning off clickable and focusable keeps a second tap from starting another download while
     * one runs.
     */
    private fun lockDownloadButton() {
        requireBinding.downloadButton.isClickable = false
        requireBinding.downloadButton.isFocusable = false
    }

    private fun lockSendButton() {
        requireBinding.sendButton.isClickable = false
        requireBinding.sendButton.isFocusable = false
    }

    private fun unlockDownloadButton() {
        requireBinding.downloadButton.isClickable = true
        requireBinding.downloadButton.isFocusable = true
    }

    private fun unlockSendButton() {
        requireBinding.sendButton.isClickable = true
        requireBinding.sendButton.isFocusable = true
    }

    private fun downloadVideo() {
        viewLifecycleOwner.lifecycleScope.launch {
            Toast.makeText(requireContext(), R.string.saving, Toast.LENGTH_SHORT).show()

            lockDownloadButton()
            lockSendButton()

            val mediaFile =
                viewModel.downloadVideoToExternalStorage(requireContext(), cameraFileInfo!!)

            withContext(Dispatchers.Main) {
                unlockDownloadButton()
                unlockSendButton()

                if (mediaFile == null) {
                    Toast.makeText(requireContext(), R.string.download_failed, Toast.LENGTH_SHORT).show()
                } else {
                    // Only the state is set here; the observer registered in observeDownloadState
                    // switches the buttons and label.
                    viewModel.setDownloadState(CameraVideoPreviewFragmentViewModel.DownloadState.DOWNLOADED)
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated and read by the viewModels delegate, so that assignment must
     * happen before the view model is first read.
     */
    private lateinit var cameraVideoPreviewFragmentViewModelFactory: VideoPreviewViewModelFactory

    private fun formatTime(time: Int): String =
        if (time < 10) "0$time" else "$time"

    /**
     * Hours are dropped: 3725000 ms leaves 125000 after the hour modulo, giving 2 minutes, shown
     * as "02:05" with the seconds below.
     */
    private fun computeMinutes(time: Int): Int =
        (time % (60 * 60 * 1000)) / (60 * 1000)

    /**
     * For 125000 ms the minute modulo leaves 5000, giving 5 seconds.
     */
    private fun computeSeconds(time: Int): Int =
        ((time % (60 * 60 * 1000)) % (60 * 1000)) / 1000

    /**
     * DOWNLOAD shows the save button and a white label, DOWNLOADED shows the saved button and
     * secondaryColor; any other state leaves the UI as it is.
     */
    private fun updateDownloadUi(state: CameraVideoPreviewFragmentViewModel.DownloadState) {
        when (state) {
            CameraVideoPreviewFragmentViewModel.DownloadState.DOWNLOAD -> {
                requireBinding.downloadButton.visibility = View.VISIBLE
                requireBinding.downloadedButton.visibility = View.GONE
                requireBinding.downloadStateText.text = getString(R.string.save)
                requireBinding.downloadStateText.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            }
            CameraVideoPreviewFragmentViewModel.DownloadState.DOWNLOADED -> {
                requireBinding.downloadedButton.visibility = View.VISIBLE
                requireBinding.downloadButton.visibility = View.GONE
                requireBinding.downloadStateText.text = getString(R.string.saved)
                requireBinding.downloadStateText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.secondaryColor
                    )
                )
            }
            else -> {

            }
        }
    }

    private fun bindClickListeners() {
        requireBinding.downloadButton.setOnClickListener { onDownloadClick(it) }
        requireBinding.sendButton.setOnClickListener { onSendClick(it) }
        requireBinding.playPauseButton.setOnClickListener { togglePlayback(it) }
        requireBinding.exitButton.setOnClickListener { onCloseClicked(it) }
    }

    private fun onDownloadClick(v: View) {
        downloadVideo()
    }

    private fun onSendClick(v: View) {
        sendVideo()
    }

    /**
     * Stops the label and seek bar updates while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        requireBinding.videoSeekBar.removeCallbacks(progressUpdater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The module must be started before it is fetched; a null module makes the !! throw.
        App.getInstance().sessionController.startCameraDownloadModule()
        cameraVideoPreviewFragmentViewModelFactory =
                VideoPreviewViewModelFactory(
                        App.getInstance().sessionController.getCameraDownloadModule()!!
                )

        cameraFileInfo = arguments?.getParcelable(cameraFileInfoKey)

        requireBinding.videoView.setVideoURI(cameraFileInfo!!.uri)

        requireBinding.videoView.setOnCompletionListener {
            onVideoCompleted(it)
        }

        requireBinding.videoView.setOnPreparedListener {
            onVideoPrepared(it)
        }

        // Progress is a percentage of the duration: progress 50 on a 90000 ms video seeks to 45000
        // ms and shows "00:45".
        requireBinding.videoSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek, since the updater's own writes to progress also trigger
                // this listener.
                if (fromUser) {
                    val seekToPos = ((progress.toFloat() / 100) * requireBinding.videoView.duration).toInt()
                    requireBinding.elapsedTimeText.text =
                            "${formatTime(computeMinutes(seekToPos))}:${formatTime(computeSeconds(seekToPos))}"
                    requireBinding.videoView.seekTo(seekToPos)
                }
            }

            // Pausing during a drag stops the updater from moving the seek bar back under the
            // user's finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                pauseVideo()
            }

            // Playback always restarts when the drag ends, even if the video was paused before.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                playVideo()
            }

        })
        requireBinding.videoView.setOnClickListener {
            toggleControls(it)
        }

        observeDownloadState()

        bindClickListeners()

        // Keeps the screen on while the preview is shown; onDestroyView clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCameraVideoPreviewBinding.inflate(inflater, container, false)

        // Black system bars with light appearance turned off give light bar icons that stay
        // visible on the black bars.
        requireActivity().window.navigationBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.black)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.black)

        val windowInsetsController = WindowCompat.getInsetsController(requireActivity().window, requireBinding.root)
        windowInsetsController?.isAppearanceLightNavigationBars = false

        val windowInsetsStatusController = WindowCompat.getInsetsController(requireActivity().window, requireBinding.root)
        windowInsetsStatusController?.isAppearanceLightStatusBars = false

        return requireBinding.root
    }

    /**
     * Reverses the module start and screen-on flag from onViewCreated; the binding is cleared
     * last, after the super call.
     */
    override fun onDestroyView() {
        App.getInstance().sessionController.stopCameraDownloadModule()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
        _binding = null
    }

}
