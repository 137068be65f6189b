/*
 * Binds the two views of the chat info image list item, an edit ImageView and a ContactIconView,
 * to final fields. inflate passes the inflated root to bind, which throws on the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ChatInfoChatImageBinding {
  private final ConstraintLayout rootView;

  public final ContactIconView contactIcon;

  public final ImageView editButton;

  /** The edit button under its id's name (list_item_chat_info_edit). */
  public final ImageView listItemChatInfoEdit;

  /**
   * Assigns the single editButton argument to two fields; there is no separate view behind
   * listItemChatInfoEdit.
   */
  private ChatInfoChatImageBinding(ConstraintLayout rootView,
      ImageView editButton, ContactIconView contactIcon) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.editButton = editButton;
    this.listItemChatInfoEdit = editButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatInfoChatImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_chat_info_chat_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatInfoChatImageBinding bind(View rootView) {
    // Each lookup that finds no view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.list_item_chat_info_edit;
      ImageView editButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // Checked second, so when both ids are absent the error names list_item_chat_info_edit.
      id = R.id.list_item_chat_info_image;
      ContactIconView contactIcon = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a list item root of another type throws
      // ClassCastException here.
      return new ChatInfoChatImageBinding((ConstraintLayout) rootView, editButton, contactIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
