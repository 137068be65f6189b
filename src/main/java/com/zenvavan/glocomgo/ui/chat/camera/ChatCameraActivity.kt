/*
 * Hosts the chat camera flow in one fragment container and serves as the callback target for the
 * permissions, camera and preview fragments. onCreate starts the app's session controller and
 * builds the view model factory from its API holder; onDestroy stops that controller. Each
 * onResume re-runs the camera permission check, and the cameraAllowed LiveData decides whether the
 * permissions fragment or the camera fragment is shown. Captures open a preview fragment on the
 * back stack. A finished MediaFile is returned to the caller as the activity result, and the
 * activity then finishes.
 */
package com.zenvavan.glocomgo.ui.chat.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.camera.PreviewFileInfo
import app.camera2.ChatCameraViewModelFactory
import app.databinding.ActivityChatCameraBinding
import app.media.MediaFile
import app.videopreview.CameraVideoPreviewFragment
import com.zenvavan.glocomgo.App

class ChatCameraActivity :
    AppCompatActivity(),
    CameraPermissionsFragment.CameraPermissionsFragmentCallback,
    CameraFragment.CameraFragmentCallback,
    CameraImagePreviewFragment.ImagePreviewFragmentCallback,
    CameraVideoPreviewFragment.VideoPreviewFragmentCallback {
    companion object {
        fun createIntent(context: Context) = Intent(context, ChatCameraActivity::class.java)

        /**
         * getIsVideoDisabled reads this extra and passes it to CameraFragment.newInstance.
         */
        fun createIntentWithoutVideo(context: Context) =
            Intent(context, ChatCameraActivity::class.java).apply {
                putExtra("EXTRA_IS_VIDEO_DISABLED", true)
            }

        /** The camera for a photo alone (a group icon): video is off. */
        fun newIntent(context: Context) = createIntentWithoutVideo(context)
    }

    private lateinit var binding: ActivityChatCameraBinding
    private lateinit var chatCameraViewModelFactory: ChatCameraViewModelFactory

    /**
     * The viewModels delegate is lazy. It is first read in observeCameraAllowed, after onCreate
     * has assigned the lateinit factory; reading it any earlier would throw.
     */
    private val viewModel by viewModels<ChatCameraViewModel> { chatCameraViewModelFactory }

    override fun onDestroy() {
        App.getInstance().sessionController.stop()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        App.getInstance().sessionController.start()
        // The `!!` throws if the session controller has no API holder once it has started.
        chatCameraViewModelFactory = ChatCameraViewModelFactory(App.getInstance().sessionController.getApiHolder()!!)

        observeCameraAllowed()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on create, so cameraAllowed is evaluated again each time
        // the activity returns to the foreground.
        viewModel.checkCameraAllowed(this)
    }

    override fun onImageReady(mediaFile: MediaFile) = returnMediaResult(mediaFile)

    override fun onPreviewReady(mediaFile: MediaFile) = returnMediaResult(mediaFile)

    /**
     * Image captures open the image preview, and video captures open the video preview below.
     */
    override fun onImageCaptured(cameraFileInfo: PreviewFileInfo) = showCameraFileDetails(cameraFileInfo)

    override fun onVideoCaptured(cameraFileInfo: PreviewFileInfo) = showCaptureFilePreview(cameraFileInfo)

    override fun onBack() = showCameraFragment()

    private fun observeCameraAllowed() {
        viewModel.cameraAllowed.observe(this, ::handleIsCameraAllowedState)
    }

    private fun handleIsCameraAllowedState(cameraAllowed: Boolean?) {
        // A null value means the state is not known yet, and it is ignored.
        cameraAllowed ?: return

        if (!cameraAllowed) {
            showCameraPreviewFragment()
        } else {
            val currentFragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
            // A repeated true after resume must not replace an open camera or preview.
            // CameraPermissionsFragment is not in this check, so once permission is granted it
            // gets replaced by the camera.
            if (currentFragment !is CameraFragment && currentFragment !is CameraImagePreviewFragment && currentFragment !is CameraVideoPreviewFragment) {
                showCameraFragment()
            }
        }
    }

    // Forwards volume-down presses to the camera fragment as a local broadcast.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume-down is only consumed while the camera fragment is showing. Otherwise false is
        // returned and the key is not handled here. Every other key goes to super.
        return if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val currentFragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)

            if (currentFragment is CameraFragment) {
                val intent = Intent("key_event_action")
                intent.putExtra("key_event_extra", keyCode)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                // Returning true marks the key as handled by this activity.
                return true
            } else {
                false
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The permissions fragment's callback starts the actual permission request through the view
     * model.
     */
    override fun onPermissionsGranted() = requestCameraPermission()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only results with request code 106 reach the view model. All results are still passed to
        // super.
        if (requestCode == 106) {
            viewModel.handlePermissionsResult(this, grantResults)
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
        // Back from a preview returns to the camera instead of closing the activity.
        if (currentFragment is CameraImagePreviewFragment || currentFragment is CameraVideoPreviewFragment) {
            showCameraFragment()
        } else {
            super.onBackPressed()
        }
    }

    private fun requestCameraPermission() {
        viewModel.requestPermission(this)
    }

    private fun returnMediaResult(mediaFile: MediaFile) {
        val returnIntent = Intent().apply {
            // The content URI is set both as the intent data and inside a one-element list extra.
            data = mediaFile.contentUri
            putParcelableArrayListExtra(
                "EXTRA_MEDIA_FILES",
                arrayListOf(mediaFile)
            )
        }

        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun getIsVideoDisabled(): Boolean {
        // A missing intent or missing extra both give false, so video stays enabled.
        return intent?.getBooleanExtra("EXTRA_IS_VIDEO_DISABLED", false) ?: false
    }

    private fun showCameraFragment() {
        val currentFragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
        // When a preview is showing, popping the back stack undoes its replace transaction and
        // brings back the camera fragment that was there before. An empty container, a camera
        // fragment or a permissions fragment gets a new camera fragment instead.
        if (currentFragment != null && currentFragment !is CameraFragment && currentFragment !is CameraPermissionsFragment) {
            supportFragmentManager.popBackStack()
            return
        }

        val cameraFragment = CameraFragment.newInstance(getIsVideoDisabled())
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            // The camera fragment is not added to the back stack, so back from the camera falls
            // through to super.onBackPressed.
            replace(binding.fragmentContainer.id, cameraFragment)
        }
    }

    private fun showCameraFileDetails(cameraFileInfo: PreviewFileInfo) {
        val imagePreviewFragment = CameraImagePreviewFragment.newInstance(cameraFileInfo)
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(binding.fragmentContainer.id, imagePreviewFragment)
            // Added to the back stack so that popBackStack in showCameraFragment can return to the
            // camera.
            addToBackStack(null)
        }
    }

    private fun showCameraPreviewFragment() {
        // The permissions fragment replaces whatever is showing, without a back stack entry.
        val permissionsFragment = CameraPermissionsFragment.newInstance(viewModel.permissionsArgs(this))
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(binding.fragmentContainer.id, permissionsFragment)
        }
    }

    private fun showCaptureFilePreview(cameraFileInfo: PreviewFileInfo) {
        val videoPreviewFragment = CameraVideoPreviewFragment.newInstance(cameraFileInfo)
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(binding.fragmentContainer.id, videoPreviewFragment)
            addToBackStack(null)
        }
    }
}
