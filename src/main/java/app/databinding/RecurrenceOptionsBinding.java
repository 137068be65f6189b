/*
 * Binds a recurrence-end options block: a radio group, never, after and by radio buttons, an
 * occurrence count field, a by-date layout and text, and a repeat label. bind is the only entry
 * point. It takes an already inflated root, looks up eight children by id, and casts the root,
 * storing it as both rootView and rootLayout. There is no inflate or getRoot, so callers inflate
 * the layout themselves and reach the root through rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class RecurrenceOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton afterRadioButton;

  @NonNull
  public final LinearLayout byDateLayout;

  @NonNull
  public final TextView byDateText;

  @NonNull
  public final RadioButton byRadioButton;

  /**
   * Same object as rootView, and the only public way to the root here.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RadioButton neverRadioButton;

  @NonNull
  public final EditText occurrenceEditText;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView repeatLabel;

  private RecurrenceOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton afterRadioButton, @NonNull LinearLayout byDateLayout,
      @NonNull TextView byDateText, @NonNull RadioButton byRadioButton,
      @NonNull ConstraintLayout rootLayout, @NonNull RadioButton neverRadioButton,
      @NonNull EditText occurrenceEditText, @NonNull RadioGroup radioGroup,
      @NonNull TextView repeatLabel) {
    this.rootView = rootView;
    this.afterRadioButton = afterRadioButton;
    this.byDateLayout = byDateLayout;
    this.byDateText = byDateText;
    this.byRadioButton = byRadioButton;
    this.rootLayout = rootLayout;
    this.neverRadioButton = neverRadioButton;
    this.occurrenceEditText = occurrenceEditText;
    this.radioGroup = radioGroup;
    this.repeatLabel = repeatLabel;
  }

  @NonNull
  public static RecurrenceOptionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break skips the return and reaches the throw with id naming the child just looked up.
    missingId: {
      id = R.id.afterRadioButton;
      RadioButton afterRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (afterRadioButton == null) {
        break missingId;
      }

      // The field byDateLayout comes from the id byDateLinearLayout, and byDateText from
      // byDateTextView. The constants, not the field names, must match the layout.
      id = R.id.byDateLinearLayout;
      LinearLayout byDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (byDateLayout == null) {
        break missingId;
      }

      id = R.id.byDateTextView;
      TextView byDateText = ViewBindings.findChildViewById(rootView, id);
      if (byDateText == null) {
        break missingId;
      }

      id = R.id.byRadioButton;
      RadioButton byRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (byRadioButton == null) {
        break missingId;
      }

      // The root cast sits after four lookups. If byDateLinearLayout is missing, the
      // NullPointerException is thrown even when the root is not a ConstraintLayout. Once those
      // four pass, a wrong root type throws ClassCastException before the remaining four lookups.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.neverRadioButton;
      RadioButton neverRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (neverRadioButton == null) {
        break missingId;
      }

      id = R.id.occurrenceTextView;
      // occurrenceEditText is bound from occurrenceTextView and assigned to EditText, so the view
      // under that id must be an EditText or ClassCastException is thrown.
      EditText occurrenceEditText = ViewBindings.findChildViewById(rootView, id);
      if (occurrenceEditText == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // repeatLabel is bound from the id textView12, so the constant must keep matching the layout
      // even though the field name differs.
      id = R.id.textView12;
      TextView repeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatLabel == null) {
        break missingId;
      }

      // rootLayout is passed twice, filling both the private rootView and the public rootLayout.
      return new RecurrenceOptionsBinding(rootLayout, afterRadioButton, byDateLayout,
          byDateText, byRadioButton, rootLayout, neverRadioButton, occurrenceEditText, radioGroup,
          repeatLabel);
    }
    // If radioGroup2 is the first id not found, the message ends in id/radioGroup2, after the root
    // cast has already passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
