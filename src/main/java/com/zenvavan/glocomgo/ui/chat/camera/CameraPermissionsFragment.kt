/*
 * Shows a screen naming which of camera, microphone and storage access the app lacks, based on a
 * list of permissions passed in at creation. newInstance stores the enum names in the arguments
 * bundle. Once the view exists, updateViewForPermissions reads them back and picks one show
 * method, which sets the three icons and fills in the message. The binding lives only between
 * onCreateView and onDestroyView, and both buttons hand control to the host activity.
 */
package com.zenvavan.glocomgo.ui.chat.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvavan.glocomgo6play.R
import app.databinding.CameraPermissionsBinding

class CameraPermissionsFragment : Fragment() {
    companion object {
        /**
         * Each enum is stored by its toString, which for an enum with no override is its name, so
         * updateViewForPermissions can rebuild it with valueOf. For example, [CAMERA,
         * WRITE_STORAGE] becomes the strings "CAMERA" and "WRITE_STORAGE". The key
         * permissionsExtra resolves through the apply receiver, which is the new fragment
         * instance.
         */
        fun newInstance(permissionToRequest: List<Permission>): CameraPermissionsFragment {
            return CameraPermissionsFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(
                        permissionsExtra,
                        ArrayList<String>().apply { permissionToRequest.forEach { add(it.toString()) } })
                }
            }
        }

        enum class Permission {
            CAMERA, MICROPHONE, WRITE_STORAGE
        }
    }

    /**
     * The host activity must implement this, because onRequestPermissionsClicked casts
     * requireActivity() to it and any other activity type throws ClassCastException.
     */
    interface CameraPermissionsFragmentCallback {
        fun onPermissionsGranted();
    }

    private val permissionsExtra = "PERMISSIONS_EXTRA"

    private var binding: CameraPermissionsBinding? = null
    /**
     * This is the non-null view of binding, and it throws NullPointerException if used before
     * onCreateView or after onDestroyView.
     */
    private val getBinding get() = binding!!

    /**
     * Fired by the request text, this hands control to the activity's onPermissionsGranted and
     * does not check any permission here.
     */
    private fun onRequestPermissionsClicked(view: View) {
        (requireActivity() as CameraPermissionsFragmentCallback).onPermissionsGranted()
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun updateViewForPermissions() {
        // Missing arguments or a missing key give an empty list, so no branch below matches and
        // the icons and text keep their layout defaults. A stored name that is not a Permission
        // makes valueOf throw IllegalArgumentException.
        val requestedPermissions =
            ArrayList<Permission>(arguments?.getStringArrayList(permissionsExtra)
                ?.map { Permission.valueOf(it) } ?: emptyList())

        // Branches go from the largest combination down to single permissions, so a superset wins:
        // [MICROPHONE, CAMERA] matches the second branch and never reaches the camera-only one.
        // The order inside the list does not matter, because containsAll and contains only test
        // membership.
        if (requestedPermissions.containsAll(listOf(Permission.CAMERA, Permission.MICROPHONE, Permission.WRITE_STORAGE))) {
            showAllPermissionsDenied()
        } else if (requestedPermissions.containsAll(listOf(Permission.CAMERA, Permission.MICROPHONE))) {
            showCameraAndMicrophoneDenied()
        } else if (requestedPermissions.containsAll(listOf(Permission.CAMERA, Permission.WRITE_STORAGE))) {
            showCameraAndStorageDenied()
        } else if (requestedPermissions.containsAll(listOf(Permission.MICROPHONE, Permission.WRITE_STORAGE))) {
            showMicrophoneAndStorageDenied()
        } else if (requestedPermissions.contains(Permission.CAMERA)) {
            showCameraDenied()
        } else if (requestedPermissions.contains(Permission.MICROPHONE)) {
            showMicrophoneDenied()
        } else if (requestedPermissions.contains(Permission.WRITE_STORAGE)) {
            showStorageDenied()
        }
    }

    private fun showAllPermissionsDenied() {
        // Each show method sets all three icons explicitly, so the result never depends on the
        // layout's initial visibility.
        getBinding.notAllowedCameraIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedMicrophoneIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedStorageIconImageView.visibility = View.VISIBLE
        // The format string receives the app name and a joined list of labels, and here all three
        // labels are joined with ", ".
        getBinding.notAllowedTextView.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name), requireContext().getString(R.string.camera) + ", " +
                    requireContext().getString(R.string.microphone) + ", " + requireContext().getString(R.string.storage_and_media)
        )
    }

    private fun showCameraAndMicrophoneDenied() {
        getBinding.notAllowedCameraIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedMicrophoneIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedStorageIconImageView.visibility = View.GONE
        // Camera and microphone are joined with " and ", while the other pairings use ", ".
        getBinding.notAllowedTextView.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name), requireContext().getString(R.string.camera) + " and " +
                    requireContext().getString(R.string.microphone)
        )
    }

    private fun showCameraDenied() {
        getBinding.notAllowedCameraIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedMicrophoneIconImageView.visibility = View.GONE
        getBinding.notAllowedStorageIconImageView.visibility = View.GONE
        getBinding.notAllowedTextView.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name), requireContext().getString(R.string.camera)
        )
    }

    private fun showMicrophoneDenied() {
        getBinding.notAllowedCameraIconImageView.visibility = View.GONE
        getBinding.notAllowedStorageIconImageView.visibility = View.GONE
        getBinding.notAllowedMicrophoneIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedTextView.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name), requireContext().getString(R.string.microphone)
        )
    }

    private fun showCameraAndStorageDenied() {
        getBinding.notAllowedCameraIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedMicrophoneIconImageView.visibility = View.GONE
        getBinding.notAllowedStorageIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedTextView.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name), requireContext().getString(R.string.camera) + ", " +
                    requireContext().getString(R.string.storage_and_media)
        )
    }

    private fun showMicrophoneAndStorageDenied() {
        getBinding.notAllowedCameraIconImageView.visibility = View.GONE
        getBinding.notAllowedMicrophoneIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedStorageIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedTextView.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name), requireContext().getString(R.string.microphone) + ", " +
                    requireContext().getString(R.string.storage_and_media)
        )
    }

    private fun showStorageDenied() {
        getBinding.notAllowedCameraIconImageView.visibility = View.GONE
        getBinding.notAllowedMicrophoneIconImageView.visibility = View.GONE
        getBinding.notAllowedStorageIconImageView.visibility = View.VISIBLE
        getBinding.notAllowedTextView.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name), requireContext().getString(R.string.storage_and_media)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreateView has set binding, so the show methods can use getBinding.
        updateViewForPermissions()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With attachToRoot set to false, the fragment manager adds the returned root to the
        // container itself.
        binding = CameraPermissionsBinding.inflate(inflater, container, false)
        getBinding.requestPermissionsTextView.setOnClickListener { onRequestPermissionsClicked(it) }
        getBinding.exitTextView.setOnClickListener { onBackClicked(it) }

        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference keeps the destroyed view hierarchy from being held while the
        // fragment instance lives on, and getBinding fails until the next onCreateView.
        binding = null
    }
}
