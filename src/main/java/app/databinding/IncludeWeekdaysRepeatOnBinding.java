/*
 * Binds seven weekday buttons and a title text inside a root view the caller already has; with no
 * inflate method, bind is the only entry point. bind checks one child ID at a time and stops at
 * the first absent one. The private rootView has no getter, so weekLayout is the public handle on
 * the same root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * View Binding class for a layout with one button per weekday.
 */
public final class IncludeWeekdaysRepeatOnBinding {
  private final ConstraintLayout rootView;

  public final Button fridayButton;

  public final Button mondayButton;

  public final Button saturdayButton;

  public final Button sundayButton;

  public final TextView titleText;

  public final Button thursdayButton;

  public final Button tuesdayButton;

  public final Button wednesdayButton;

  /**
   * Same object as rootView, since bind passes the cast root for both.
   */
  public final ConstraintLayout weekLayout;

  private IncludeWeekdaysRepeatOnBinding(ConstraintLayout rootView,
      Button fridayButton, Button mondayButton, Button saturdayButton,
      Button sundayButton, TextView titleText, Button thursdayButton,
      Button tuesdayButton, Button wednesdayButton,
      ConstraintLayout weekLayout) {
    this.rootView = rootView;
    this.fridayButton = fridayButton;
    this.mondayButton = mondayButton;
    this.saturdayButton = saturdayButton;
    this.sundayButton = sundayButton;
    this.titleText = titleText;
    this.thursdayButton = thursdayButton;
    this.tuesdayButton = tuesdayButton;
    this.wednesdayButton = wednesdayButton;
    this.weekLayout = weekLayout;
  }

  public static IncludeWeekdaysRepeatOnBinding bind(View rootView) {
    int id;
    // Lookups run in alphabetical order of ID name, not weekday order, so with both mondayButton
    // and sundayButton missing the message names mondayButton.
    missingId: {
      id = R.id.fridayButton;
      Button fridayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fridayButton == null) {
        break missingId;
      }

      id = R.id.mondayButton;
      Button mondayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (mondayButton == null) {
        break missingId;
      }

      id = R.id.saturdayButton;
      Button saturdayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saturdayButton == null) {
        break missingId;
      }

      id = R.id.sundayButton;
      Button sundayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sundayButton == null) {
        break missingId;
      }

      // The title view is found under the ID textView11; that ID, not the field name, is what
      // appears in the error message if it is absent.
      id = R.id.textView11;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.thursdayButton;
      Button thursdayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (thursdayButton == null) {
        break missingId;
      }

      id = R.id.tuesdayButton;
      Button tuesdayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tuesdayButton == null) {
        break missingId;
      }

      id = R.id.wednesdayButton;
      Button wednesdayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (wednesdayButton == null) {
        break missingId;
      }

      // The cast runs only after every button and the title are found, so a wrong root type
      // surfaces as ClassCastException rather than the missing-ID error.
      ConstraintLayout weekLayout = (ConstraintLayout) rootView;

      return new IncludeWeekdaysRepeatOnBinding((ConstraintLayout) rootView, fridayButton,
          mondayButton, saturdayButton, sundayButton, titleText, thursdayButton, tuesdayButton,
          wednesdayButton, weekLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown from bind itself, so callers never receive a partially filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
