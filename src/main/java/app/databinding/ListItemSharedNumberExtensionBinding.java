/*
 * Binds the list_item_shared_number_extension row, a ConstraintLayout root holding a contact icon
 * and two text views for an extension and a name. inflate builds the row and hands its root to
 * bind, which requires the three child ids in order and stops with a NullPointerException at the
 * first absent one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

public final class ListItemSharedNumberExtensionBinding {
  private final ConstraintLayout rootView;

  /**
   * Fields use short names while their ids carry the smsSharedNUmberExtensionView prefix, spelled
   * with that capital U, which lookups must match exactly.
   */
  public final ContactIconView contactIcon;

  public final TextView extensionText;

  public final TextView nameText;

  private ListItemSharedNumberExtensionBinding(ConstraintLayout rootView,
      ContactIconView contactIcon, TextView extensionText,
      TextView nameText) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.extensionText = extensionText;
    this.nameText = nameText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemSharedNumberExtensionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row layout parameters from that parent
    // while keeping bind's input the row root; addView attaches only when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.list_item_shared_number_extension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemSharedNumberExtensionBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The icon is found under smsSharedNUmberExtensionViewContactIcon; a view there of another
      // class throws ClassCastException at this assignment.
      id = R.id.smsSharedNUmberExtensionViewContactIcon;
      ContactIconView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.smsSharedNUmberExtensionViewExtension;
      TextView extensionText = ViewBindings.findChildViewById(rootView, id);
      if (extensionText == null) {
        break missingId;
      }

      id = R.id.smsSharedNUmberExtensionViewName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root is cast only after the three lookups succeed, so an absent child id is reported
      // before a root of the wrong class is detected.
      return new ListItemSharedNumberExtensionBinding((ConstraintLayout) rootView, contactIcon,
          extensionText, nameText);
    }
    // id holds the failed lookup; for example, a row without the name view yields a message ending
    // in that id's full resource name, package:id/smsSharedNUmberExtensionViewName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
