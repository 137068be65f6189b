/*
 * Binds the icon, title and value views of one info entry whose root is a LinearLayout. inflate
 * creates the entry unattached, optionally appends it to parent, then calls bind. bind resolves
 * the three children in icon, title, value order and throws on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * View Binding class for the <code>view_ext_info_entry</code> layout.
 */
public final class ExtInfoEntryBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView titleText;

  public final TextView valueText;

  private ExtInfoEntryBinding(LinearLayout rootView, ImageView icon,
      TextView titleText, TextView valueText) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExtInfoEntryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the entry root rather than parent; addView then appends
    // it after parent's existing children.
    View root = inflater.inflate(R.layout.view_ext_info_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExtInfoEntryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.view_ext_info_entry_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.view_ext_info_entry_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_ext_info_entry_value;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all three
      // lookups have succeeded.
      return new ExtInfoEntryBinding((LinearLayout) rootView, icon, titleText, valueText);
    }
    // This line is reached only through a break; getResourceName turns the failed integer ID into
    // its package:type/entry name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
