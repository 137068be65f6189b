/*
 * Looks up the seven child views of include_end_recurring once and keeps them in final fields, so
 * the recurrence-end form reads and sets them without looking them up again. bind is the only way
 * to get an instance: it either returns a binding with every field filled, or throws an exception
 * that names the first child it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * Views of include_end_recurring: when a recurrence ends (never, after a number of meetings, on a date).
 */
public final class IncludeEndRecurringBinding {
  /**
   * The root must be a LinearLayout; bind casts it to one after the lookups.
   */
  private final LinearLayout rootView;

  public final RadioButton afterRadioButton;

  public final TextView byDateText;

  public final RadioButton byRadioButton;

  public final RadioButton neverRadioButton;

  public final EditText occurrenceTextView;

  public final RadioGroup radioGroup;

  public final TextView repeatLabel;

  /**
   * Private, so bind, which checks every view first, is the only way to build one.
   */
  private IncludeEndRecurringBinding(LinearLayout rootView, RadioButton afterRadioButton, TextView byDateText, RadioButton byRadioButton, RadioButton neverRadioButton, EditText occurrenceTextView, RadioGroup radioGroup, TextView repeatLabel) {
    this.rootView = rootView;
    this.afterRadioButton = afterRadioButton;
    this.byDateText = byDateText;
    this.byRadioButton = byRadioButton;
    this.neverRadioButton = neverRadioButton;
    this.occurrenceTextView = occurrenceTextView;
    this.radioGroup = radioGroup;
    this.repeatLabel = repeatLabel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Children are looked up in field order, and id is set again before each lookup. The break that
   * leaves the labelled block therefore carries the id of the view that is missing to the message
   * below.
   */
  public static IncludeEndRecurringBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.afterRadioButton;
      RadioButton afterRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (afterRadioButton == null) {
        break missingId;
      }

      id = R.id.byDateText;
      TextView byDateText = ViewBindings.findChildViewById(rootView, id);
      if (byDateText == null) {
        break missingId;
      }

      id = R.id.byRadioButton;
      RadioButton byRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (byRadioButton == null) {
        break missingId;
      }

      id = R.id.neverRadioButton;
      RadioButton neverRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (neverRadioButton == null) {
        break missingId;
      }

      id = R.id.occurrenceTextView;
      EditText occurrenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceTextView == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.repeatLabel;
      TextView repeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatLabel == null) {
        break missingId;
      }

      // Reached only when all seven views were found. A root that is not a LinearLayout fails this
      // cast with a ClassCastException.
      return new IncludeEndRecurringBinding((LinearLayout) rootView, afterRadioButton, byDateText, byRadioButton, neverRadioButton, occurrenceTextView, radioGroup, repeatLabel);
    }
    // Reached only through a break. getResourceName turns the id into its package:type/name form,
    // so a missing repeatLabel is reported by its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
