/*
 * Looks up the monthly recurrence controls inside a ConstraintLayout root: day name and day number
 * spinners, two radio buttons in a RadioGroup, an occurrence spinner with its label, and two
 * LinearLayout rows. There is no inflate method; bind works on a view tree that already exists,
 * such as an included layout, and resolves every child by id in a fixed order or throws.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class RecurrenceOptionsBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner dayNameSpinner;

  @NonNull
  public final Spinner dayNumberSpinner;

  @NonNull
  public final LinearLayout dayOptionLayout;

  @NonNull
  public final RadioButton monthDayRadioButton;

  /**
   * This field refers to the root itself, the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final RadioGroup monthRepeatOnGroup;

  @NonNull
  public final LinearLayout occurrenceCustomLayout;

  @NonNull
  public final RadioButton occurrenceMonthRadioButton;

  @NonNull
  public final Spinner occurrenceSpinner;

  @NonNull
  public final TextView occurrenceLabel;

  private RecurrenceOptionsBinding2(@NonNull ConstraintLayout rootView,
      @NonNull Spinner dayNameSpinner, @NonNull Spinner dayNumberSpinner,
      @NonNull LinearLayout dayOptionLayout, @NonNull RadioButton monthDayRadioButton,
      @NonNull ConstraintLayout containerLayout, @NonNull RadioGroup monthRepeatOnGroup,
      @NonNull LinearLayout occurrenceCustomLayout,
      @NonNull RadioButton occurrenceMonthRadioButton, @NonNull Spinner occurrenceSpinner,
      @NonNull TextView occurrenceLabel) {
    this.rootView = rootView;
    this.dayNameSpinner = dayNameSpinner;
    this.dayNumberSpinner = dayNumberSpinner;
    this.dayOptionLayout = dayOptionLayout;
    this.monthDayRadioButton = monthDayRadioButton;
    this.containerLayout = containerLayout;
    this.monthRepeatOnGroup = monthRepeatOnGroup;
    this.occurrenceCustomLayout = occurrenceCustomLayout;
    this.occurrenceMonthRadioButton = occurrenceMonthRadioButton;
    this.occurrenceSpinner = occurrenceSpinner;
    this.occurrenceLabel = occurrenceLabel;
  }

  @NonNull
  public static RecurrenceOptionsBinding2 bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so after a break it identifies the missing view
    // for the error below.
    int id;
    missingId: {
      // The lookups run in field order. With several views absent, only the first in this order is
      // named.
      id = R.id.dayNameSpinner;
      Spinner dayNameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dayNameSpinner == null) {
        break missingId;
      }

      id = R.id.dayNumberSpinner;
      Spinner dayNumberSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dayNumberSpinner == null) {
        break missingId;
      }

      id = R.id.dayOptionLinearLayout;
      LinearLayout dayOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayOptionLayout == null) {
        break missingId;
      }

      id = R.id.monthDayRepeatOnRadioButton;
      RadioButton monthDayRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (monthDayRadioButton == null) {
        break missingId;
      }

      // containerLayout is not searched for, so no id is set at this step. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // A RadioGroup and the two radio buttons are found independently by id; bind does not check
      // that the buttons sit inside the group.
      id = R.id.monthRepeatOnRadioGroup;
      RadioGroup monthRepeatOnGroup = ViewBindings.findChildViewById(rootView, id);
      if (monthRepeatOnGroup == null) {
        break missingId;
      }

      id = R.id.occurrenceCustomRepeatOnLinearLayout;
      LinearLayout occurrenceCustomLayout = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceCustomLayout == null) {
        break missingId;
      }

      id = R.id.occurrenceMonthRepeatOnRadioButton;
      RadioButton occurrenceMonthRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceMonthRadioButton == null) {
        break missingId;
      }

      id = R.id.occurrenceSpinner;
      Spinner occurrenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceSpinner == null) {
        break missingId;
      }

      // The textView11 id is stored as occurrenceLabel; only its TextView type is checked.
      id = R.id.textView11;
      TextView occurrenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLabel == null) {
        break missingId;
      }

      // rootView is cast again here, the same object already held in containerLayout, so both
      // fields refer to one view.
      return new RecurrenceOptionsBinding2((ConstraintLayout) rootView, dayNameSpinner,
          dayNumberSpinner, dayOptionLayout, monthDayRadioButton, containerLayout,
          monthRepeatOnGroup, occurrenceCustomLayout, occurrenceMonthRadioButton,
          occurrenceSpinner, occurrenceLabel);
    }
    // The message ends with the package:type/entry name of the missing id. For example, a missing
    // occurrenceSpinner gives a name ending in id/occurrenceSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
