/*
 * Looks up the views of include_month_repeat_on once and keeps them in final fields. A monthly
 * repeat is picked either by day number or by a weekday and its occurrence, and each way has its
 * own radio button and spinners. bind either returns a binding with every field filled or throws
 * an exception that names the first missing child.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * Views of include_month_repeat_on: the day of a monthly recurrence, by day of month or by weekday occurrence.
 */
public final class IncludeMonthRepeatOnBinding {
  /**
   * The root must be a LinearLayout; bind casts it to one.
   */
  private final LinearLayout rootView;

  /**
   * This is the root itself, not a child, so bind never looks it up and it can never be the
   * missing view.
   */
  public final LinearLayout containerLayout;

  public final Spinner dayNameSpinner;

  public final Spinner dayNumberSpinner;

  public final RadioButton monthDayRepeatOnRadioButton;

  public final RadioGroup monthRepeatOnGroup;

  public final TextView occurrenceLabel;

  public final RadioButton occurrenceMonthRepeatOnRadioButton;

  public final Spinner occurrenceSpinner;

  /**
   * Private, so bind is the only way to build one.
   */
  private IncludeMonthRepeatOnBinding(LinearLayout rootView, LinearLayout containerLayout, Spinner dayNameSpinner, Spinner dayNumberSpinner, RadioButton monthDayRepeatOnRadioButton, RadioGroup monthRepeatOnGroup, TextView occurrenceLabel, RadioButton occurrenceMonthRepeatOnRadioButton, Spinner occurrenceSpinner) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.dayNameSpinner = dayNameSpinner;
    this.dayNumberSpinner = dayNumberSpinner;
    this.monthDayRepeatOnRadioButton = monthDayRepeatOnRadioButton;
    this.monthRepeatOnGroup = monthRepeatOnGroup;
    this.occurrenceLabel = occurrenceLabel;
    this.occurrenceMonthRepeatOnRadioButton = occurrenceMonthRepeatOnRadioButton;
    this.occurrenceSpinner = occurrenceSpinner;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Seven children are looked up in field order, and id is set before each lookup. When one is
   * missing, the break carries its id out of the labelled block to the message below.
   */
  public static IncludeMonthRepeatOnBinding bind(View rootView) {
    int id;
    missingId: {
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

      id = R.id.monthDayRepeatOnRadioButton;
      RadioButton monthDayRepeatOnRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (monthDayRepeatOnRadioButton == null) {
        break missingId;
      }

      id = R.id.monthRepeatOnGroup;
      RadioGroup monthRepeatOnGroup = ViewBindings.findChildViewById(rootView, id);
      if (monthRepeatOnGroup == null) {
        break missingId;
      }

      id = R.id.occurrenceLabel;
      TextView occurrenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceLabel == null) {
        break missingId;
      }

      id = R.id.occurrenceMonthRepeatOnRadioButton;
      RadioButton occurrenceMonthRepeatOnRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceMonthRepeatOnRadioButton == null) {
        break missingId;
      }

      id = R.id.occurrenceSpinner;
      Spinner occurrenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceSpinner == null) {
        break missingId;
      }

      // containerLayout and rootView are the same object, so either field reaches the root.
      LinearLayout containerLayout = (LinearLayout) rootView;
      return new IncludeMonthRepeatOnBinding((LinearLayout) rootView, containerLayout, dayNameSpinner, dayNumberSpinner, monthDayRepeatOnRadioButton, monthRepeatOnGroup, occurrenceLabel, occurrenceMonthRepeatOnRadioButton, occurrenceSpinner);
    }
    // Reached only through a break; the message names the resource in its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
