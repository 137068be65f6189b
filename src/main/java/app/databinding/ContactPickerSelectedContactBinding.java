/*
 * Wraps the selected-contact list item layout and keeps its contact icon and name views as fields.
 * inflate creates the layout detached, optionally adds it to parent, and delegates to bind. bind
 * looks up the two views by id under the root and throws a NullPointerException naming the first
 * one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ContactPickerSelectedContactBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContactIconView contactIcon;

  @NonNull
  public final TextView nameTextView;

  private ContactPickerSelectedContactBinding(@NonNull FrameLayout rootView,
      @NonNull ContactIconView contactIcon, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.nameTextView = nameTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactPickerSelectedContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item's root; with true the inflater would
    // return parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.list_item_contact_picker_selected_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactPickerSelectedContactBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.contacticon_list_item_contact_picker_selected_contact_contact_icon;
      // The cast throws ClassCastException if the view with this id is not a ContactIconView.
      ContactIconView contactIcon = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.textview_list_item_contact_picker_selected_contact_name;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new ContactPickerSelectedContactBinding((FrameLayout) rootView, contactIcon,
          nameTextView);
    }
    // getResourceName turns the numeric id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
