/*
 * Looks up the three choice buttons of include_recurring_segmented_buttons once and keeps them in
 * final fields. bind either returns a binding with every field filled or throws an exception that
 * names the first button it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * Views of include_recurring_segmented_buttons: the never / every day / custom choice of a recurring meeting.
 */
public final class IncludeRecurringSegmentedButtonsBinding {
  /**
   * The root is itself the RadioGroup that holds the three buttons.
   */
  private final RadioGroup rootView;

  public final RadioButton customRadioButton;

  public final RadioButton everydayRadioButton;

  public final RadioButton neverRadioButton;

  /**
   * This is the same object as rootView, so it is never looked up as a child.
   */
  public final RadioGroup radioGroup;

  private IncludeRecurringSegmentedButtonsBinding(RadioGroup rootView, RadioButton customRadioButton, RadioButton everydayRadioButton, RadioButton neverRadioButton, RadioGroup radioGroup) {
    this.rootView = rootView;
    this.customRadioButton = customRadioButton;
    this.everydayRadioButton = everydayRadioButton;
    this.neverRadioButton = neverRadioButton;
    this.radioGroup = radioGroup;
  }

  public RadioGroup getRoot() {
    return rootView;
  }

  /**
   * The buttons are looked up in field order, and id is set before each lookup so that the break
   * out of the block carries the id of the missing button.
   */
  public static IncludeRecurringSegmentedButtonsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.customRadioButton;
      RadioButton customRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (customRadioButton == null) {
        break missingId;
      }

      id = R.id.everydayRadioButton;
      RadioButton everydayRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (everydayRadioButton == null) {
        break missingId;
      }

      id = R.id.neverRadioButton;
      RadioButton neverRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (neverRadioButton == null) {
        break missingId;
      }

      // The root is cast only after all three buttons were found; a root that is not a RadioGroup
      // fails here.
      RadioGroup radioGroup = (RadioGroup) rootView;
      return new IncludeRecurringSegmentedButtonsBinding((RadioGroup) rootView, customRadioButton, everydayRadioButton, neverRadioButton, radioGroup);
    }
    // Reached only through a break; getResourceName gives the package:type/name form of the id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
