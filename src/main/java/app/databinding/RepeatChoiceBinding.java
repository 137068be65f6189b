/*
 * Looks up, in a ConstraintLayout root, three radio buttons (custom, everyday and never) and a
 * RadioGroup. bind, the only entry point, resolves them by id in that order and either returns a
 * binding holding all four or throws, naming the first id missing.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class RepeatChoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton customRadioButton;

  @NonNull
  public final RadioButton everydayRadioButton;

  @NonNull
  public final RadioButton neverRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  private RepeatChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton customRadioButton, @NonNull RadioButton everydayRadioButton,
      @NonNull RadioButton neverRadioButton, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.customRadioButton = customRadioButton;
    this.everydayRadioButton = everydayRadioButton;
    this.neverRadioButton = neverRadioButton;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public static RepeatChoiceBinding bind(@NonNull View rootView) {
    // After a break, id holds the id of the lookup that returned null, and the exception message
    // is built from it.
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

      // The group is looked up after the buttons and separately from them; bind does not check
      // that the buttons are its children.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails with
      // ClassCastException after all four lookups succeed.
      return new RepeatChoiceBinding((ConstraintLayout) rootView, customRadioButton,
          everydayRadioButton, neverRadioButton, radioGroup);
    }
    // For example, a layout without neverRadioButton breaks at the third check, and the message
    // ends with id/neverRadioButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
