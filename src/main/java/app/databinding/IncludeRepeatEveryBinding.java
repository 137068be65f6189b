/*
 * Holds typed references to the three child views of a LinearLayout root: a label, a number field
 * and a spinner. bind looks up each view by id under the given root and builds the holder only
 * when all three are found. If any is absent, it throws an exception that names the first id that
 * failed.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * Views of include_repeat_every: how often a custom recurrence repeats (a number of days, weeks or months).
 */
public final class IncludeRepeatEveryBinding {
  private final LinearLayout rootView;

  public final TextView repeatEveryLabel;

  public final EditText repeatNumberEditText;

  public final Spinner repeatSpinner;

  private IncludeRepeatEveryBinding(LinearLayout rootView, TextView repeatEveryLabel, EditText repeatNumberEditText, Spinner repeatSpinner) {
    this.rootView = rootView;
    this.repeatEveryLabel = repeatEveryLabel;
    this.repeatNumberEditText = repeatNumberEditText;
    this.repeatSpinner = repeatSpinner;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static IncludeRepeatEveryBinding bind(View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break out of this block therefore leaves
    // id holding the view that was not found, and the code after the block uses it in the error
    // text.
    missingId: {
      id = R.id.repeatEveryLabel;
      TextView repeatEveryLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatEveryLabel == null) {
        break missingId;
      }

      id = R.id.repeatNumberEditText;
      EditText repeatNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (repeatNumberEditText == null) {
        break missingId;
      }

      id = R.id.repeatSpinner;
      Spinner repeatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (repeatSpinner == null) {
        break missingId;
      }

      // The cast expects the root passed to bind to be a LinearLayout. A root of any other type
      // ends in a ClassCastException here, even when all three children were found.
      return new IncludeRepeatEveryBinding((LinearLayout) rootView, repeatEveryLabel, repeatNumberEditText, repeatSpinner);
    }
    // getResourceName gives the full resource name (package, type and entry) of the missing id,
    // which makes the error text readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
