/*
 * Binds the chat-info row for full history. bind looks up four children by id in a fixed order
 * (leading image, info button, title text, divider) and builds the holder around the
 * ConstraintLayout root only when all four are found. Field names differ from the layout ids:
 * imageView6 becomes leadingImage and textView7 becomes titleText. A rename in the layout must
 * therefore be matched in these lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class ChatInfoFullHistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leadingImage;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  private ChatInfoFullHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leadingImage, @NonNull ImageView infoButton, @NonNull TextView titleText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.leadingImage = leadingImage;
    this.infoButton = infoButton;
    this.titleText = titleText;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoFullHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_chat_info_full_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoFullHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.imageView6;
      ImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
      if (leadingImage == null) {
        break missingId;
      }

      // Each lookup first stores its id in id, so a break out of the block names that exact view.
      // For example, a missing info button stops bind here at the second step, and the message
      // carries infoButton's resource name.
      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ChatInfoFullHistoryBinding((ConstraintLayout) rootView, leadingImage, infoButton,
          titleText, divider);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
