/*
 * Binds the list_item_phone_numbers row: a LinearLayout root holding a label, a number view and
 * buttons for calling and messaging. inflate builds the row and passes its root to bind, which
 * requires all four child ids in order and returns a binding with each view typed to its class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

import me.grantland.widget.AutofitTextView;

public final class ListItemPhoneNumbersBinding {
  private final LinearLayout rootView;

  /**
   * Fields are named without the list_item_ prefix their ids carry, for example callButton is
   * found under list_item_call_button.
   */
  public final ImageView callButton;

  public final TextView phoneNumbersLabel;

  public final AutofitTextView phoneNumbersNumber;

  public final ImageView smsButton;

  private ListItemPhoneNumbersBinding(LinearLayout rootView,
      ImageView callButton, TextView phoneNumbersLabel,
      AutofitTextView phoneNumbersNumber, ImageView smsButton) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.phoneNumbersLabel = phoneNumbersLabel;
    this.phoneNumbersNumber = phoneNumbersNumber;
    this.smsButton = smsButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemPhoneNumbersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater creates layout parameters for the row from it even
    // though attachToRoot is false, so the row's width and height attributes take effect;
    // attaching is left to addView below.
    View root = inflater.inflate(R.layout.list_item_phone_numbers, parent, false);
    // Passing true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemPhoneNumbersBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order call button, label, number, SMS button; the first absent one ends
      // binding.
      id = R.id.list_item_call_button;
      ImageView callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.list_item_phone_numbers_label;
      TextView phoneNumbersLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumbersLabel == null) {
        break missingId;
      }

      id = R.id.list_item_phone_numbers_number;
      // The generic result is cast on assignment, so a view with this id that is not an
      // AutofitTextView throws ClassCastException instead of the missing-view error.
      AutofitTextView phoneNumbersNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumbersNumber == null) {
        break missingId;
      }

      id = R.id.list_item_sms_button;
      ImageView smsButton = ViewBindings.findChildViewById(rootView, id);
      if (smsButton == null) {
        break missingId;
      }

      // The root cast comes last, so a row whose root is not a LinearLayout fails with
      // ClassCastException only after all four lookups succeed.
      return new ListItemPhoneNumbersBinding((LinearLayout) rootView, callButton, phoneNumbersLabel,
          phoneNumbersNumber, smsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
