/*
 * Binds the item_feedback_attachment layout: a card, three image buttons (attachment, remove and
 * video) and a video length text view under a ConstraintLayout root. inflate creates the views
 * from the layout and passes the root to bind. bind resolves each child by id in field order, then
 * either builds the binding with all five views or throws naming the first absent one. The binding
 * holds no state besides these view references, which are set once in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class FeedbackAttachmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView attachmentCardView;

  @NonNull
  public final ImageButton attachmentImageButton;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final ImageButton videoButton;

  @NonNull
  public final TextView videoLengthTextView;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FeedbackAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView attachmentCardView, @NonNull ImageButton attachmentImageButton,
      @NonNull ImageButton removeButton, @NonNull ImageButton videoButton,
      @NonNull TextView videoLengthTextView) {
    this.rootView = rootView;
    this.attachmentCardView = attachmentCardView;
    this.attachmentImageButton = attachmentImageButton;
    this.removeButton = removeButton;
    this.videoButton = videoButton;
    this.videoLengthTextView = videoLengthTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feedback_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackAttachmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.attachmentCardView;
      CardView attachmentCardView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentCardView == null) {
        break missingId;
      }

      id = R.id.attachmentImageView;
      // The lookup matches by id alone, and the assignment then requires an ImageButton. A plain
      // ImageView carrying the attachmentImageView id would throw ClassCastException here rather
      // than break to the missing-id path.
      ImageButton attachmentImageButton = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageButton == null) {
        break missingId;
      }

      id = R.id.removeImageButton;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.videoImageButton;
      ImageButton videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      id = R.id.videoLengthTextView;
      TextView videoLengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoLengthTextView == null) {
        break missingId;
      }

      return new FeedbackAttachmentBinding((ConstraintLayout) rootView, attachmentCardView,
          attachmentImageButton, removeButton, videoButton, videoLengthTextView);
    }
    // Reached only through a break, so id still holds the id of the lookup that failed, not any
    // later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
