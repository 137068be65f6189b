/*
 * Holds direct references to the checkbox image and two text views of one caller ID row. inflate
 * builds the row and hands its root to bind, which looks up each child by ID and returns a holder
 * only when all three exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * View Binding class for the <code>caller_id_item</code> layout.
 */
public final class CallerIdItemBinding {
  private final ConstraintLayout rootView;

  public final ImageView checkbox;

  public final TextView label;

  public final TextView number;

  private CallerIdItemBinding(ConstraintLayout rootView, ImageView checkbox,
      TextView label, TextView number) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.label = label;
    this.number = number;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CallerIdItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and then added by hand, so the returned root is the row
    // itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.caller_id_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CallerIdItemBinding bind(View rootView) {
    int id;
    // id always holds the ID last tried, so breaking out reports the first missing view: a row
    // lacking labelTextView throws with a message naming id/labelTextView.
    missingId: {
      id = R.id.checkboxImageView;
      ImageView checkbox = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView number = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout, and it runs
      // only after all three lookups succeed.
      return new CallerIdItemBinding((ConstraintLayout) rootView, checkbox, label, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
