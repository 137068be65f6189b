/*
 * Binds the item_media_and_files layout, a ConstraintLayout holding a card, a file size text view,
 * an image, a play button, a circular progress bar, a sender text view and a main text view.
 * inflate builds the view tree with the given parent's layout parameters, optionally attaches it,
 * and then calls bind. bind finds the seven children by id and constructs the binding only when
 * every one exists. The resulting fields are final, and the class keeps no other state.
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

import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar;
import com.zenvavan.glocomgo.ui.widgets.LimitedWidthImageView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class MediaAndFileItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView fileSizeTextView;

  @NonNull
  public final LimitedWidthImageView imageView;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final CircleProgressBar progressBar;

  /**
   * The field is named senderTextView while its id is media_and_file_sender_and_timestamp; callers
   * reach that view only through this field name.
   */
  @NonNull
  public final TextView senderTextView;

  @NonNull
  public final TextView textView;

  private MediaAndFileItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull TextView fileSizeTextView, @NonNull LimitedWidthImageView imageView,
      @NonNull ImageButton playButton, @NonNull CircleProgressBar progressBar,
      @NonNull TextView senderTextView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.fileSizeTextView = fileSizeTextView;
    this.imageView = imageView;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.senderTextView = senderTextView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAndFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the parent still shapes the root's layout parameters, so the
    // root keeps the width and height declared in the layout instead of defaults.
    View root = inflater.inflate(R.layout.item_media_and_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAndFileItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The card is checked first and the main text view last. Renaming or removing any of these
      // ids in the layout makes bind throw at run time rather than fail to compile, and the
      // message names the first missing id in this order.
      id = R.id.media_and_file_card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.media_and_file_file_size;
      TextView fileSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeTextView == null) {
        break missingId;
      }

      id = R.id.media_and_file_image_view;
      // The assignment requires a LimitedWidthImageView. A plain ImageView under this id would
      // throw ClassCastException instead of taking the missing-id path.
      LimitedWidthImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.media_and_file_play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.media_and_file_progress_bar;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.media_and_file_sender_and_timestamp;
      TextView senderTextView = ViewBindings.findChildViewById(rootView, id);
      if (senderTextView == null) {
        break missingId;
      }

      id = R.id.media_and_file_text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new MediaAndFileItemBinding((ConstraintLayout) rootView, cardView, fileSizeTextView,
          imageView, playButton, progressBar, senderTextView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
