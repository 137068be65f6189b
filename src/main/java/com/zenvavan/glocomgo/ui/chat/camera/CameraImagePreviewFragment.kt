/*
 * Shows a captured camera image full screen on black system bars and lets the user save it or hand
 * it to the hosting activity. The image info arrives as a Parcelable argument set by newInstance.
 * onViewCreated builds the view-model factory from the session controller, loads the image with
 * Glide, observes the download state and wires the buttons. Save and send both run the same
 * view-model storage call in lifecycleScope and keep both buttons disabled until it returns. Save
 * then switches the state to DOWNLOADED, while send passes the resulting MediaFile to the activity
 * through ImagePreviewFragmentCallback.
 */
package com.zenvavan.glocomgo.ui.chat.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.bumptech.glide.Glide

import app.camera.PreviewFileInfo
import app.camera2.CameraImagePreviewViewModelFactory
import app.databinding.CameraImagePreviewBinding
import app.media.MediaFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraImagePreviewFragment : Fragment() {

    companion object {
        /**
         * Stores the info in the arguments bundle so it is kept if the fragment is recreated;
         * argumentKey resolves on the new instance because apply makes that instance the receiver.
         */
        fun newInstance(cameraFileInfo: PreviewFileInfo): CameraImagePreviewFragment {
            return CameraImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(argumentKey, cameraFileInfo)
                }
            }
        }
    }

    private val argumentKey = "IMAGE_PREVIEW_CAMERA_FILE_INFO"

    private var cameraFileInfo: PreviewFileInfo? = null

    /**
     * Non-null only between onCreateView and onDestroyView; it is read through getBinding, which
     * throws outside that window.
     */
    private var binding: CameraImagePreviewBinding? = null
    private lateinit var cameraImagePreviewFragmentViewModelFactory: CameraImagePreviewViewModelFactory
    /**
     * Created lazily on first access, so the factory must be assigned in onViewCreated before
     * observeViewModel or any click touches viewModel, otherwise the lateinit read throws.
     */
    private val viewModel: CameraImagePreviewFragmentViewModel by viewModels {
        cameraImagePreviewFragmentViewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CameraImagePreviewBinding.inflate(inflater, container, false)

        // Black bars with the light-appearance flags cleared, so the system icons are drawn light
        // on the dark background.
        requireActivity().window.navigationBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.black)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.black)
        WindowCompat.getInsetsController(requireActivity().window, getBinding().root)?.apply {
            isAppearanceLightStatusBars = false
        }
        WindowCompat.getInsetsController(requireActivity().window, getBinding().root)?.apply {
            isAppearanceLightNavigationBars = false
        }

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with onCameraPreviewHidden in onDestroyView; cameraDownloadServices must already
        // be set on the session controller or the !! throws here.
        App.getInstance().sessionController.onCameraPreviewShown()
        val cameraDownloadServices = App.getInstance().sessionController.cameraDownloadServices!!
        cameraImagePreviewFragmentViewModelFactory =
            CameraImagePreviewViewModelFactory(cameraDownloadServices)

        // The argument from newInstance is required, since the next line dereferences it; a null
        // uri only leaves the image view empty.
        cameraFileInfo = arguments?.getParcelable(argumentKey)

        if (cameraFileInfo!!.uri != null) {
            Glide.with(this).load(cameraFileInfo!!.uri).into(getBinding().imageView)
        }

        observeViewModel()
        setupClickListeners()
    }

    override fun onDestroyView() {
        App.getInstance().sessionController.onCameraPreviewHidden()
        super.onDestroyView()
        // Released after super so the destroyed view tree is not held while the fragment instance
        // lives on.
        binding = null
    }

    private fun getBinding(): CameraImagePreviewBinding = binding!!

    private fun disableDownloadButton() {
        getBinding().downloadButton.isClickable = false
        getBinding().downloadButton.isFocusable = false
    }

    private fun disableSendButton() {
        getBinding().sendButton.isClickable = false
        getBinding().sendButton.isFocusable = false
    }

    private fun enableDownloadButton() {
        getBinding().downloadButton.isClickable = true
        getBinding().downloadButton.isFocusable = true

    }

    private fun enableSendButton() {
        getBinding().sendButton.isClickable = true
        getBinding().sendButton.isFocusable = true
    }


    /**
     * Both buttons stay disabled while the view model works, so a second tap cannot start an
     * overlapping save or send; they are re-enabled whether or not a file came back.
     */
    private fun downloadImage() {
        lifecycleScope.launch {
            Toast.makeText(requireContext(), R.string.saving, Toast.LENGTH_SHORT).show()

            disableDownloadButton()
            disableSendButton()

            val mediaFile =
                viewModel.downloadImageToExternalStorage(cameraFileInfo!!, requireContext())

            withContext(Dispatchers.Main) {
                enableDownloadButton()
                enableSendButton()

                // A null MediaFile means the load failed, so the state is left unchanged and only
                // a toast is shown.
                if (mediaFile == null) {
                    Toast.makeText(requireContext(), R.string.download_failed, Toast.LENGTH_SHORT)
                        .show()
                    return@withContext
                }

                viewModel.setDownloadState(CameraImagePreviewFragmentViewModel.DownloadState.DOWNLOADED)
            }
        }
    }

    /**
     * Runs the same storage call as downloadImage but leaves the download state alone; on success
     * the file goes to the hosting activity, which must implement ImagePreviewFragmentCallback or
     * the cast throws.
     */
    private fun sendImage() {
        lifecycleScope.launch {
            Toast.makeText(requireContext(), R.string.preparing, Toast.LENGTH_SHORT).show()

            disableDownloadButton()
            disableSendButton()

            val mediaFileToSend =
                viewModel.downloadImageToExternalStorage(cameraFileInfo!!, requireContext())

            withContext(Dispatchers.Main) {
                enableDownloadButton()
                enableSendButton()

                if (mediaFileToSend == null) {
                    Toast.makeText(
                        requireContext(),
                        R.string.preparing_failed,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return@withContext
                }

                (requireActivity() as ImagePreviewFragmentCallback).onImageReady(mediaFileToSend)
            }
        }
    }

    /**
     * DOWNLOAD shows the save button with white text; any other state, which is DOWNLOADED, swaps
     * in the downloaded button and the secondary colour.
     */
    private fun handleDownloadStateChanged(state: CameraImagePreviewFragmentViewModel.DownloadState) {
        when (state) {
            CameraImagePreviewFragmentViewModel.DownloadState.DOWNLOAD -> {
                getBinding().downloadButton.visibility = View.VISIBLE
                getBinding().downloadedButton.visibility = View.GONE
                getBinding().downloadStateTextView.text = requireContext().getString(R.string.save)
                getBinding().downloadStateTextView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.white
                    )
                )
            }
            else -> {
                getBinding().downloadedButton.visibility = View.VISIBLE
                getBinding().downloadButton.visibility = View.GONE
                getBinding().downloadStateTextView.text = requireContext().getString(R.string.saved)
                getBinding().downloadStateTextView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.secondaryColor
                    )
                )
            }
        }
    }

    private fun setupClickListeners() {
        getBinding().exitButton.setOnClickListener {
            (requireActivity() as ImagePreviewFragmentCallback).onBack()
        }

        getBinding().downloadButton.setOnClickListener {
            downloadImage()
        }

        getBinding().sendButton.setOnClickListener {
            sendImage()
        }
    }

    /**
     * Tied to viewLifecycleOwner so the observer stops when the view is destroyed and never
     * reaches a null binding; the current value, DOWNLOAD at first, is delivered as soon as the
     * view is started.
     */
    private fun observeViewModel() {
        viewModel.downloadState.observe(
            viewLifecycleOwner
        ) {
            handleDownloadStateChanged(it)
        }
    }

    /**
     * Implemented by the hosting activity: onBack answers the exit button and onImageReady
     * receives the stored file from send.
     */
    interface ImagePreviewFragmentCallback {
        fun onBack()

        fun onImageReady(file: MediaFile)
    }
}
