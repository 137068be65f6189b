/*
 * Gives typed access to one extension row: contact icon, name, extension number, a call icon and a
 * checked indicator, inside a LinearLayout root. inflate builds R.layout.list_item_extension and
 * passes the root to bind. bind uses the root as extensionLayout and looks up five children,
 * throwing on the first absent one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ListItemExtensionBinding {
  private final LinearLayout rootView;

  /**
   * Not a child: bind sets it to the root itself, so extensionLayout == getRoot().
   */
  public final LinearLayout extensionLayout;

  public final ImageView callImageView;

  /**
   * Kept as a plain View, so any view type with this id is accepted.
   */
  public final View checkedIndicator;

  public final ContactIconView contactIconView;

  public final TextView extensionTextView;

  public final TextView nameTextView;

  /**
   * Private; bind calls it only after all five child lookups are non-null.
   */
  private ListItemExtensionBinding(LinearLayout rootView, LinearLayout extensionLayout,
      ImageView callImageView, View checkedIndicator, ContactIconView contactIconView,
      TextView extensionTextView, TextView nameTextView) {
    this.rootView = rootView;
    this.extensionLayout = extensionLayout;
    this.callImageView = callImageView;
    this.checkedIndicator = checkedIndicator;
    this.contactIconView = contactIconView;
    this.extensionTextView = extensionTextView;
    this.nameTextView = nameTextView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A non-null parent with attachToParent false gives the row its layout params without adding it.
   */
  public static ListItemExtensionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_extension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout row. Here the cast runs first, so a wrong root type fails
   * before any child is checked.
   */
  public static ListItemExtensionBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by the exception below.
    int id;
    missingId: {
      // Runs before id is ever assigned; every later break happens after an assignment, so id is
      // always set when the message is built.
      LinearLayout extensionLayout = (LinearLayout) rootView;

      id = R.id.list_item_extension_call;
      ImageView callImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callImageView == null) {
        break missingId;
      }

      id = R.id.list_item_extension_checked_indicator;
      // No cast is applied, so only presence is required for the indicator.
      View checkedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (checkedIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_extension_contact_icon;
      // ContactIconView is cast from the view found under list_item_extension_contact_icon.
      ContactIconView contactIconView = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (contactIconView == null) {
        break missingId;
      }

      id = R.id.list_item_extension_ext;
      TextView extensionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (extensionTextView == null) {
        break missingId;
      }

      id = R.id.list_item_extension_name;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new ListItemExtensionBinding((LinearLayout) rootView, extensionLayout, callImageView,
          checkedIndicator, contactIconView, extensionTextView, nameTextView);
    }
    // id names the failed lookup, for example list_item_extension_ext when only the extension text
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
