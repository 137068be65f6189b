/*
 * Binds one row of the item_reorder_pined_chat layout: an avatar, a name, a last-message line and
 * a reorder image. inflate builds the row detached, optionally adds it to parent, and passes it to
 * bind. bind looks up the four required ids in alphabetical order and either returns a binding
 * with all of them or throws, naming the first one missing.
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

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ReorderPinnedChatBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContactIconView avatar;

  @NonNull
  public final TextView lastMessageText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView reorderImage;

  private ReorderPinnedChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContactIconView avatar, @NonNull TextView lastMessageText,
      @NonNull TextView nameText, @NonNull ImageView reorderImage) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.lastMessageText = lastMessageText;
    this.nameText = nameText;
    this.reorderImage = reorderImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ReorderPinnedChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reorder_pined_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReorderPinnedChatBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup and breaks out on null. For example, a missing
    // nameTextView leaves id set to that value, and reorderImageView is never searched.
    missingId: {
      id = R.id.avatarContactIconView;
      ContactIconView avatar = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.lastMessageTextView;
      TextView lastMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastMessageText == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.reorderImageView;
      ImageView reorderImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reorderImage == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws.
      return new ReorderPinnedChatBinding((ConstraintLayout) rootView, avatar, lastMessageText,
          nameText, reorderImage);
    }
    // The numeric id becomes its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
