/*
 * Binds the six views of the camera permissions layout, three icons and three text views, to final
 * typed fields. inflate inflates the layout, attaches it to parent only when asked, and passes the
 * root to bind, which checks each view in turn and throws if any is absent, so every field of a
 * built instance is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class CameraPermissionsBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; a layout whose outer element is
   * of another type fails there with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final TextView exitTextView;

  public final ImageView notAllowedCameraIconImageView;

  public final ImageView notAllowedMicrophoneIconImageView;

  public final ImageView notAllowedStorageIconImageView;

  public final TextView notAllowedTextView;

  public final TextView requestPermissionsTextView;

  private CameraPermissionsBinding(ConstraintLayout rootView, TextView exitTextView,
      ImageView notAllowedCameraIconImageView,
      ImageView notAllowedMicrophoneIconImageView,
      ImageView notAllowedStorageIconImageView, TextView notAllowedTextView,
      TextView requestPermissionsTextView) {
    this.rootView = rootView;
    this.exitTextView = exitTextView;
    this.notAllowedCameraIconImageView = notAllowedCameraIconImageView;
    this.notAllowedMicrophoneIconImageView = notAllowedMicrophoneIconImageView;
    this.notAllowedStorageIconImageView = notAllowedStorageIconImageView;
    this.notAllowedTextView = notAllowedTextView;
    this.requestPermissionsTextView = requestPermissionsTextView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CameraPermissionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, while parent still supplies layout
    // params; the explicit addView below does the attaching and needs parent non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the field order below; the first absent id ends the search, so a layout lacking
   * several views reports only the first of them.
   */
  public static CameraPermissionsBinding bind(View rootView) {
    // Each lookup that finds no view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.cameraPermissionsFragmentExitTextView;
      TextView exitTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exitTextView == null) {
        break missingId;
      }

      // The three icon ids share the NotAllowedPermissions part and differ only in Camera,
      // Microphone or Storage; the field names drop that part, so searching the layout by field
      // name does not find the id.
      id = R.id.cameraPermissionsFragmentNotAllowedPermissionsCameraIconImageView;
      ImageView notAllowedCameraIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notAllowedCameraIconImageView == null) {
        break missingId;
      }

      id = R.id.cameraPermissionsFragmentNotAllowedPermissionsMicrophoneIconImageView;
      ImageView notAllowedMicrophoneIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notAllowedMicrophoneIconImageView == null) {
        break missingId;
      }

      id = R.id.cameraPermissionsFragmentNotAllowedPermissionsStorageIconImageView;
      ImageView notAllowedStorageIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notAllowedStorageIconImageView == null) {
        break missingId;
      }

      id = R.id.cameraPermissionsFragmentNotAllowedPermissionsTextView;
      TextView notAllowedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notAllowedTextView == null) {
        break missingId;
      }

      id = R.id.cameraPermissionsFragmentRequestPermissionsTextView;
      TextView requestPermissionsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionsTextView == null) {
        break missingId;
      }

      return new CameraPermissionsBinding((ConstraintLayout) rootView, exitTextView,
          notAllowedCameraIconImageView, notAllowedMicrophoneIconImageView,
          notAllowedStorageIconImageView, notAllowedTextView, requestPermissionsTextView);
    }
    // Only reached via a break; getResourceName turns the saved id into package:type/name text for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
