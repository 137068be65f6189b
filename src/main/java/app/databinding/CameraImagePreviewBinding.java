/*
 * Gives typed, final fields for the ten views of the camera image preview layout so callers reach
 * them without searching. inflate builds the layout, attaches it to a parent only when asked, and
 * hands the root to bind; bind can also be called on a view tree built elsewhere. bind looks each
 * view up in a fixed order and stops at the first one it cannot find, so a returned instance never
 * holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class CameraImagePreviewBinding {
  private final ConstraintLayout rootView;

  public final Guideline bottomGuideline;

  public final ImageView downloadButton;

  public final FrameLayout downloadButtonContainer;

  public final TextView downloadStateTextView;

  public final ImageView downloadedButton;

  public final ImageView exitButton;

  public final CardView imageContainer;

  public final ImageView imageView;

  public final ImageView sendButton;

  public final Guideline topGuideline;

  /**
   * Takes imageView last, unlike the field order; bind passes it in that same last place, so both
   * must change together.
   */
  private CameraImagePreviewBinding(ConstraintLayout rootView,
      Guideline bottomGuideline, ImageView downloadButton,
      FrameLayout downloadButtonContainer, TextView downloadStateTextView,
      ImageView downloadedButton, ImageView exitButton,
      CardView imageContainer, ImageView sendButton,
      Guideline topGuideline, ImageView imageView) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.downloadButton = downloadButton;
    this.downloadButtonContainer = downloadButtonContainer;
    this.downloadStateTextView = downloadStateTextView;
    this.downloadedButton = downloadedButton;
    this.exitButton = exitButton;
    this.imageContainer = imageContainer;
    this.sendButton = sendButton;
    this.topGuideline = topGuideline;
    this.imageView = imageView;
  }

  /**
   * Returns the view bind received, the layout's outermost view.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the root gets layout params built from parent yet is not
   * added; it is added afterwards only on request. parent must be non-null when attachToParent is
   * true, since addView is called on it.
   */
  public static CameraImagePreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CameraImagePreviewBinding bind(View rootView) {
    // Each lookup that finds no view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.cameraImagePreviewFragmentBottomGuideline;
      // Each cast assumes the view under the id has the declared type; another type gives a
      // ClassCastException, not the missing-view error.
      Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.cameraImagePreviewFragmentDownloadButton;
      ImageView downloadButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.cameraImagePreviewFragmentDownloadButtonContainer;
      FrameLayout downloadButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonContainer == null) {
        break missingId;
      }

      id = R.id.cameraImagePreviewFragmentDownloadStateTextView;
      TextView downloadStateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadStateTextView == null) {
        break missingId;
      }

      id = R.id.cameraImagePreviewFragmentDownloadedButton;
      ImageView downloadedButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadedButton == null) {
        break missingId;
      }

      id = R.id.cameraImagePreviewFragmentExitButton;
      ImageView exitButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.cameraImagePreviewFragmentImageContainer;
      CardView imageContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.cameraImagePreviewFragmentSendButton;
      ImageView sendButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.cameraImagePreviewFragmentTopGuideline;
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.imagePreviewFragmentImageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the root cast throws ClassCastException if
      // the passed view is not a ConstraintLayout.
      return new CameraImagePreviewBinding((ConstraintLayout) rootView, bottomGuideline,
          downloadButton, downloadButtonContainer, downloadStateTextView, downloadedButton,
          exitButton, imageContainer, sendButton, topGuideline, imageView);
    }
    // Reached only through a break, so id holds the first id in lookup order that had no view;
    // with two missing, only the earlier is named. getResourceName gives its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
