/*
 * Binds the views of the edit phone numbers layout to final fields, including a nested
 * ToolbarLayoutBinding for the included toolbar. Besides the parent-aware inflate, a one-argument
 * inflate builds the layout with no parent. bind checks five ids in order and throws on the first
 * absent one; the toolbar id is resolved to a view first and only then bound as its own layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class EditPhoneNumbersBinding {
  private final ConstraintLayout rootView;

  public final FloatingActionButton addNewNumberButton;

  public final RecyclerView callbackNumbersRecyclerView;

  public final TextView noAddedNumberLabel;

  public final TextView noAddedNumberText;

  public final ToolbarLayoutBinding toolbarBinding;

  private EditPhoneNumbersBinding(ConstraintLayout rootView,
      FloatingActionButton addNewNumberButton,
      RecyclerView callbackNumbersRecyclerView, TextView noAddedNumberLabel,
      TextView noAddedNumberText, ToolbarLayoutBinding toolbarBinding) {
    this.rootView = rootView;
    this.addNewNumberButton = addNewNumberButton;
    this.callbackNumbersRecyclerView = callbackNumbersRecyclerView;
    this.noAddedNumberLabel = noAddedNumberLabel;
    this.noAddedNumberText = noAddedNumberText;
    this.toolbarBinding = toolbarBinding;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so no parent supplies layout params and nothing is
   * attached.
   */
  public static EditPhoneNumbersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditPhoneNumbersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_phone_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditPhoneNumbersBinding bind(View rootView) {
    // Each lookup that finds no view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.addNewNumberFAB;
      FloatingActionButton addNewNumberButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addNewNumberButton == null) {
        break missingId;
      }

      id = R.id.callbackNumbersRecyclerView;
      RecyclerView callbackNumbersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (callbackNumbersRecyclerView == null) {
        break missingId;
      }

      // The field noAddedNumberLabel comes from id noAddedNumber, while noAddedNumberText has an
      // id of the same name; the two are separate TextViews.
      id = R.id.noAddedNumber;
      TextView noAddedNumberLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noAddedNumberLabel == null) {
        break missingId;
      }

      id = R.id.noAddedNumberText;
      TextView noAddedNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noAddedNumberText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View and given to ToolbarLayoutBinding.bind, which looks up the toolbar's
      // own children under this view, not under rootView.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbar);

      return new EditPhoneNumbersBinding((ConstraintLayout) rootView, addNewNumberButton,
          callbackNumbersRecyclerView, noAddedNumberLabel, noAddedNumberText, toolbarBinding);
    }
    // Reached only via break; id names the first absent view, shown as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
