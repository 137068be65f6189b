/*
 * The fragment drives a single android.hardware.Camera held in camera, which startCamera opens
 * once the preview TextureView has a surface and releaseCamera frees on pause, on surface loss or
 * before a reopen. Mode, flash and lens live in CameraFragmentViewModel, and the observers set up
 * in onViewCreated turn their changes into button visibility, camera parameters or a camera
 * restart. For a video the camera is unlocked and lent to the MediaRecorder held in recorder, so
 * stopRecording has to run before the camera is released. Photos and videos reach the activity
 * only after their file holds data.
 */
package com.zenvavan.glocomgo.ui.chat.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.camera.PreviewFileInfo
import app.databinding.CameraFragmentBinding
import app.util2.Logger
import java.io.File
import java.io.IOException

/**
 * The in-app camera: a live preview, a photo or a video (unless video is disabled), the flash and
 * the front or back lens. A capture is written to app-private storage and handed to the host
 * activity, which must implement CameraFragmentCallback. The volume-down key (forwarded by the
 * host as a local broadcast) takes a photo.
 */
@Suppress("DEPRECATION")
class CameraFragment : Fragment() {

    interface CameraFragmentCallback {
        fun onImageCaptured(cameraFileInfo: PreviewFileInfo)

        fun onVideoCaptured(cameraFileInfo: PreviewFileInfo)
    }

    companion object {
        private const val TAG = "CameraFragment"
        private const val ARG_VIDEO_DISABLED = "ARG_VIDEO_DISABLED"

        /**
         * The flag travels in the arguments, so a fragment recreated by the system keeps it;
         * videoDisabled reads it back and gets false when it is absent.
         */
        fun newInstance(isVideoDisabled: Boolean): CameraFragment = CameraFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_VIDEO_DISABLED, isVideoDisabled) }
        }
    }

    private var binding: CameraFragmentBinding? = null
    private val viewModel: CameraFragmentViewModel by viewModels()

    private var camera: Camera? = null
    private var recorder: MediaRecorder? = null
    private var videoFile: File? = null
    /**
     * This is an elapsedRealtime timestamp shared by the timer text and the duration reported with
     * the video; elapsedRealtime does not jump when the wall clock is changed.
     */
    private var recordingStarted = 0L

    private val videoDisabled: Boolean
        get() = arguments?.getBoolean(ARG_VIDEO_DISABLED, false) ?: false

    private val keyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra reads as 0, which matches no key code, so only a volume-down event
            // received in photo mode takes a picture; in video or recording mode the key is
            // ignored.
            if (intent?.getIntExtra("key_event_extra", 0) == KeyEvent.KEYCODE_VOLUME_DOWN &&
                viewModel.cameraMode.value == CameraFragmentViewModel.CameraMode.PICTURE
            ) {
                takePhoto()
            }
        }
    }

    // Shows the time recorded so far, again at each whole second of the recording; stopRecording ends it.
    private val timerUpdater = object : Runnable {
        override fun run() {
            val text = binding?.recordingIndicatorTimerText ?: return
            val elapsed = SystemClock.elapsedRealtime() - recordingStarted
            text.text = DateUtils.formatElapsedTime(elapsed / 1000)
            // The delay puts the next update on the next whole second of recording: at 2,300 ms
            // the text shows 00:02 and the next run comes 700 ms later, at 3,000 ms.
            text.postDelayed(this, 1000 - elapsed % 1000)
        }
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = startCamera()

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

        // Returning true lets the TextureView release the surface texture itself, and the camera
        // is freed first so it no longer renders into it.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            releaseCamera()
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CameraFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = requireBinding()
        b.takePhotoButton.setOnClickListener { takePhoto() }
        b.takeVideoButton.setOnClickListener { startRecording() }
        b.stopVideoButton.setOnClickListener { stopRecording() }
        b.switchToVideoButton.setOnClickListener { viewModel.setCameraMode(CameraFragmentViewModel.CameraMode.VIDEO) }
        b.switchToPhotoButton.setOnClickListener { viewModel.setCameraMode(CameraFragmentViewModel.CameraMode.PICTURE) }
        b.switchLensButton.setOnClickListener { viewModel.cycleLensFacing() }
        b.flashButtonContainer.setOnClickListener { viewModel.toggleFlashMode() }
        b.exitButton.setOnClickListener { requireActivity().onBackPressed() }
        b.unableToStartCameraTryAgainButton.setOnClickListener { startCamera() }
        // With video disabled the whole mode switch is hidden here, and showMode also keeps the
        // switch-to-video button hidden.
        b.switchModeButtonFrame.isVisible = !videoDisabled

        viewModel.cameraMode.observe(viewLifecycleOwner, ::showMode)
        // Flash values are 0 off, 1 on and anything else auto, the same mapping applyFlash uses;
        // applyFlash does nothing while no camera is open, and startCamera applies the flash again
        // when it opens one.
        viewModel.flashMode.observe(viewLifecycleOwner) { mode ->
            b.flashOnButton.isVisible = mode == 1
            b.flashOffButton.isVisible = mode == 0
            b.flashAutoButton.isVisible = mode != 0 && mode != 1
            applyFlash()
        }
        // LiveData delivers the current lens as soon as it is observed, before onResume has opened
        // a camera, so the null check makes that first delivery a no-op; later changes reopen the
        // camera with the id cameraId now picks.
        viewModel.lensFacing.observe(viewLifecycleOwner) {
            if (camera != null) {
                releaseCamera()
                startCamera()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(keyReceiver, IntentFilter("key_event_action"))
        val textureView = previewTexture()
        // If the surface already exists, as when resuming after a pause, the camera opens now;
        // otherwise surfaceListener opens it when onSurfaceTextureAvailable fires.
        if (textureView.isAvailable) startCamera() else textureView.surfaceTextureListener = surfaceListener
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(keyReceiver)
        // The recording is stopped first because it holds the unlocked camera; stopRecording locks
        // the camera back and reports the video before releaseCamera frees it.
        if (recorder != null) stopRecording()
        releaseCamera()
        super.onPause()
    }

    override fun onDestroyView() {
        // From here on requireBinding throws, while startCamera and the timer read the nullable
        // binding and stop instead.
        binding = null
        super.onDestroyView()
    }

    private fun requireBinding(): CameraFragmentBinding = binding!!

    /**
     * This relies on the preview view's first child being a TextureView; any other child makes the
     * cast fail.
     */
    private fun previewTexture(): TextureView = requireBinding().previewView.getChildAt(0) as TextureView

    /**
     * Each mode shows one capture control: PICTURE the shutter, VIDEO the record button,
     * RECORDING_VIDEO the stop button together with the timer.
     */
    private fun showMode(mode: CameraFragmentViewModel.CameraMode) {
        val b = requireBinding()
        b.takePhotoButton.isVisible = mode == CameraFragmentViewModel.CameraMode.PICTURE
        b.takeVideoButton.isVisible = mode == CameraFragmentViewModel.CameraMode.VIDEO
        b.stopVideoButton.isVisible = mode == CameraFragmentViewModel.CameraMode.RECORDING_VIDEO
        b.recordingIndicatorContainer.isVisible = mode == CameraFragmentViewModel.CameraMode.RECORDING_VIDEO
        b.switchToVideoButton.isVisible = !videoDisabled && mode == CameraFragmentViewModel.CameraMode.PICTURE
        b.switchToPhotoButton.isVisible = mode == CameraFragmentViewModel.CameraMode.VIDEO
    }

    /**
     * Lens value 0 is the front camera; any other value the back camera.
     */
    private fun cameraId(): Int {
        val facing = if (viewModel.lensFacing.value == 0) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        // The first camera id with the wanted facing wins, and with none id 0 is used; for
        // example, a device without a front camera opens its first camera when the front lens is
        // selected.
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == facing) return id
        }
        return 0
    }

    private fun startCamera() {
        // Without a binding there are no views to show the preview or the error, so nothing is
        // opened.
        val b = binding ?: return
        // Releasing first means a repeat call (from the retry button, a lens change or onResume)
        // does not leave an earlier camera open behind the one in the field.
        releaseCamera()
        try {
            val opened = Camera.open(cameraId())
            opened.setPreviewTexture(previewTexture().surfaceTexture)
            opened.startPreview()
            // camera is set only once the preview runs, so after a failed start the other methods
            // see null and do nothing.
            camera = opened
            b.unableToStartCameraContainer.isVisible = false
            b.cameraUiContainer.isVisible = true
            applyFlash()
        } catch (e: Exception) {
            Logger.log(TAG, "camera not started: $e")
            // The failure screen replaces the camera controls, and its try-again button calls
            // startCamera again.
            b.unableToStartCameraContainer.isVisible = true
            b.cameraUiContainer.isVisible = false
        }
    }

    private fun releaseCamera() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    private fun applyFlash() {
        val current = camera ?: return
        val parameters = current.parameters
        val wanted = when (viewModel.flashMode.value) {
            0 -> Camera.Parameters.FLASH_MODE_OFF
            1 -> Camera.Parameters.FLASH_MODE_ON
            else -> Camera.Parameters.FLASH_MODE_AUTO
        }
        // supportedFlashModes is null on a lens without a flash, and a mode the lens does not list
        // is skipped, so the parameters are written back only for a supported mode.
        if (parameters.supportedFlashModes?.contains(wanted) == true) {
            parameters.flashMode = wanted
            current.parameters = parameters
        }
    }

    private fun takePhoto() {
        val current = camera ?: return
        val (file, name) = viewModel.createImageOutput(requireContext())
        // Only the JPEG callback is given. The preview stops for the capture and is restarted only
        // if current is still the open camera, since it may have been released or replaced by a
        // lens switch in the meantime.
        current.takePicture(null, null) { data, _ ->
            if (camera === current) current.startPreview()
            try {
                file.writeBytes(data)
            } catch (e: IOException) {
                Logger.log(TAG, "photo not saved: $e")
                // A failed write reports nothing to the activity.
                return@takePicture
            }
            // Width and height come from the camera's configured picture size, or 0 if it gives
            // none; the duration slot stays null for a photo.
            val size = current.parameters.pictureSize
            (activity as? CameraFragmentCallback)?.onImageCaptured(
                PreviewFileInfo(Uri.fromFile(file), "$name.jpeg", "image/jpeg", file.length(),
                    size?.width ?: 0, size?.height ?: 0, 0, null)
            )
        }
    }

    private fun startRecording() {
        val current = camera ?: return
        val (file, _) = viewModel.createVideoOutput(requireContext())
        // The camera must be unlocked before MediaRecorder.setCamera can use it; the failure path
        // locks it back so photos and a later recording still work.
        current.unlock()
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setCamera(current)
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            Logger.log(TAG, "recording not started: $e")
            mediaRecorder.release()
            current.lock()
            return
        }
        // Recorder state is stored only after start succeeds, and stopRecording returns on a null
        // recorder, so it never stops a recorder that failed to start.
        recorder = mediaRecorder
        videoFile = file
        recordingStarted = SystemClock.elapsedRealtime()
        // The first run shows 00:00 at once and schedules the following updates.
        timerUpdater.run()
        viewModel.setCameraMode(CameraFragmentViewModel.CameraMode.RECORDING_VIDEO)
    }

    private fun stopRecording() {
        val mediaRecorder = recorder ?: return
        val file = videoFile
        // The duration, in milliseconds, is taken before stop, so it covers the time the user
        // actually recorded.
        val duration = SystemClock.elapsedRealtime() - recordingStarted
        binding?.recordingIndicatorTimerText?.removeCallbacks(timerUpdater)
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example on a stop right after start; the recorder is still released and the camera
            // locked, and the empty or missing file is not reported.
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            Logger.log(TAG, "recording stopped without data: $e")
        }
        mediaRecorder.release()
        recorder = null
        videoFile = null
        camera?.lock()
        viewModel.setCameraMode(CameraFragmentViewModel.CameraMode.VIDEO)
        if (file != null && file.exists() && file.length() > 0) {
            (activity as? CameraFragmentCallback)?.onVideoCaptured(
                PreviewFileInfo(Uri.fromFile(file), file.name, "video/mp4", file.length(), 0, 0, 0, duration)
            )
        }
    }
}
