/*
 * Binds the fragment_image_preview layout to typed fields, including a PhotoView from the
 * PhotoView library next to plain platform views. inflate creates the tree without attaching it,
 * adds it to parent when asked, and then delegates to bind. bind resolves every child by id in
 * field order and throws a NullPointerException naming the first missing one. The fields are final
 * and set only in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ImagePreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ImageView gifView;

  @NonNull
  public final FrameLayout imageFrame;

  /**
   * findChildViewById is generic and its result is cast at the assignment in bind, so a view with
   * this id that is not a PhotoView throws ClassCastException there instead of the missing-view
   * error.
   */
  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TextView senderName;

  private ImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull ImageView gifView,
      @NonNull FrameLayout imageFrame, @NonNull PhotoView photoView,
      @NonNull TextView senderName) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.gifView = gifView;
    this.imageFrame = imageFrame;
    this.photoView = photoView;
    this.senderName = senderName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.gifView;
      ImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      // bottomBar, gifView and imageFrame are checked before this, so if both imageFrame and
      // photoView were absent the message would name imageFrame.
      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here
      // after all five children were found.
      return new ImagePreviewBinding((ConstraintLayout) rootView, bottomBar, gifView, imageFrame,
          photoView, senderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
