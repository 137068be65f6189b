/*
 * Looks up the required children of a ConstraintLayout root by ID and keeps them in final fields.
 * bind casts the given view, finds each child in a fixed order and stops at the first missing one,
 * throwing NullPointerException with that ID's resource name. The same root instance is stored
 * both as rootLayout and as the private rootView.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class RepeatSettingsBinding {
  public final ConstraintLayout rootLayout;
  
  public final EditText repeatNumberEditText;
  
  public final Spinner repeatSpinner;
  
  public final LinearLayout repeatSpinnerRelativeLayout;
  
  public final TextView textView10;
  
  /**
   * Always the same object as rootLayout, since bind passes the cast root for both parameters.
   */
  private final ConstraintLayout rootView;
  
  private RepeatSettingsBinding(ConstraintLayout paramConstraintLayout1, ConstraintLayout paramConstraintLayout2, EditText paramEditText, Spinner paramSpinner, LinearLayout paramLinearLayout, TextView paramTextView) {
    this.rootView = paramConstraintLayout1;
    this.rootLayout = paramConstraintLayout2;
    this.repeatNumberEditText = paramEditText;
    this.repeatSpinner = paramSpinner;
    this.repeatSpinnerRelativeLayout = paramLinearLayout;
    this.textView10 = paramTextView;
  }
  
  public static RepeatSettingsBinding bind(View paramView) {
    // A view that is not a ConstraintLayout fails here with ClassCastException before any lookup.
    ConstraintLayout constraintLayout = (ConstraintLayout)paramView;
    // i is updated before each lookup, so after a failed lookup it holds the ID that was not
    // found; for example, a missing spinner leaves i at R.id.repeatSpinner.
    int i = R.id.repeatNumberEditText;
    EditText editText = (EditText)ViewBindings.findChildViewById(paramView, R.id.repeatNumberEditText);
    if (editText != null) {
      i = R.id.repeatSpinner;
      Spinner spinner = (Spinner)ViewBindings.findChildViewById(paramView, R.id.repeatSpinner);
      if (spinner != null) {
        i = R.id.repeatSpinnerRelativeLayout;
        LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(paramView, R.id.repeatSpinnerRelativeLayout);
        if (linearLayout != null) {
          i = R.id.textView10;
          TextView textView = (TextView)ViewBindings.findChildViewById(paramView, R.id.textView10);
          if (textView != null)
            return new RepeatSettingsBinding(constraintLayout, constraintLayout, editText, spinner, linearLayout, textView); 
        } 
      } 
    } 
    // Turns the failed ID into its full resource name for the exception message.
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }
}
