/*
 * Gives typed access to one row of an editable phone number list: a circular country image, drag,
 * edit and delete icons, a label and the number. inflate builds
 * R.layout.list_item_edit_phone_number, usually detached so a list container can attach it. bind
 * checks the six children in order and throws with the name of the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ListItemEditPhoneNumberBinding {
  private final LinearLayout rootView;

  /**
   * A CircleImageView from the hdodenhof library; bind casts to that class.
   */
  public final CircleImageView countryImageView;

  public final ImageView deleteImageView;

  public final ImageView dragImageView;

  public final ImageView editImageView;

  public final TextView phoneLabelTextView;

  public final TextView phoneNumberTextView;

  /**
   * Private; instances exist only after bind has found all six views.
   */
  private ListItemEditPhoneNumberBinding(LinearLayout rootView,
      CircleImageView countryImageView, ImageView deleteImageView, ImageView dragImageView,
      ImageView editImageView, TextView phoneLabelTextView, TextView phoneNumberTextView) {
    this.rootView = rootView;
    this.countryImageView = countryImageView;
    this.deleteImageView = deleteImageView;
    this.dragImageView = dragImageView;
    this.editImageView = editImageView;
    this.phoneLabelTextView = phoneLabelTextView;
    this.phoneNumberTextView = phoneNumberTextView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For list rows, passing the list as parent with attachToParent false gives the row the right
   * layout params without adding it.
   */
  public static ListItemEditPhoneNumberBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root, which bind then receives.
    View root = inflater.inflate(R.layout.list_item_edit_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout row; the cast happens only after all six lookups.
   */
  public static ListItemEditPhoneNumberBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by the exception below.
    int id;
    missingId: {
      id = R.id.countryImageView;
      // A view with this id that is not a CircleImageView throws ClassCastException before any
      // later lookup.
      CircleImageView countryImageView = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (countryImageView == null) {
        break missingId;
      }

      id = R.id.deleteImageView;
      ImageView deleteImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      id = R.id.dragImageView;
      ImageView dragImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragImageView == null) {
        break missingId;
      }

      id = R.id.editImageView;
      ImageView editImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.phoneLabelTextView;
      TextView phoneLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneLabelTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      // Each field now refers to a view inside this row, so one binding belongs to one row.
      return new ListItemEditPhoneNumberBinding((LinearLayout) rootView, countryImageView,
          deleteImageView, dragImageView, editImageView, phoneLabelTextView, phoneNumberTextView);
    }
    // Example: a row missing only editImageView stops after three lookups and reports
    // editImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
