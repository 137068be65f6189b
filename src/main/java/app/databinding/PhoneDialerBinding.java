/*
 * Binds the views of the phone dialer layout to final fields: a nested toolbar binding, a dialer
 * button placed by four guidelines, a further guideline, a DialerView and a search results
 * RecyclerView. inflate builds the layout, attaches it only on request and hands the root to bind.
 * bind finds each id in order, throws on the first absent one, and otherwise returns an instance
 * whose fields are all non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.phone.dialer.DialerView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class PhoneDialerBinding {
  private final ConstraintLayout rootView;

  /**
   * Built from the view under id include, so it wraps that included view rather than rootView.
   */
  public final ToolbarLayoutBinding toolbarBinding;

  public final ImageView dialerButton;

  public final Guideline dialerButtonBottomGuideline;

  public final Guideline dialerButtonEndGuideline;

  public final Guideline dialerButtonStartGuideline;

  public final Guideline dialerButtonTopGuideline;

  public final Guideline dialerGuideline;

  public final DialerView dialerView;

  public final RecyclerView searchResultsRecyclerView;

  private PhoneDialerBinding(ConstraintLayout rootView,
      ToolbarLayoutBinding toolbarBinding, ImageView dialerButton,
      Guideline dialerButtonBottomGuideline, Guideline dialerButtonEndGuideline,
      Guideline dialerButtonStartGuideline, Guideline dialerButtonTopGuideline,
      Guideline dialerGuideline, DialerView dialerView,
      RecyclerView searchResultsRecyclerView) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.dialerButton = dialerButton;
    this.dialerButtonBottomGuideline = dialerButtonBottomGuideline;
    this.dialerButtonEndGuideline = dialerButtonEndGuideline;
    this.dialerButtonStartGuideline = dialerButtonStartGuideline;
    this.dialerButtonTopGuideline = dialerButtonTopGuideline;
    this.dialerGuideline = dialerGuideline;
    this.dialerView = dialerView;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PhoneDialerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params; with attachToParent true a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_phone_dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhoneDialerBinding bind(View rootView) {
    // Each lookup that finds no view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The toolbar comes first in lookup order, so a layout lacking it reports the include id
      // before any other; ToolbarLayoutBinding.bind then runs on that view before the remaining
      // lookups.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(include);

      id = R.id.phoneDialerFragmentDialerButton;
      ImageView dialerButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialerButton == null) {
        break missingId;
      }

      // The four dialer button guidelines are looked up in bottom, end, start, top order, which is
      // alphabetical and not edge order; the constructor takes them in that same order.
      id = R.id.phoneDialerFragmentDialerButtonBottomGuideline;
      Guideline dialerButtonBottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (dialerButtonBottomGuideline == null) {
        break missingId;
      }

      id = R.id.phoneDialerFragmentDialerButtonEndGuideline;
      Guideline dialerButtonEndGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (dialerButtonEndGuideline == null) {
        break missingId;
      }

      id = R.id.phoneDialerFragmentDialerButtonStartGuideline;
      Guideline dialerButtonStartGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (dialerButtonStartGuideline == null) {
        break missingId;
      }

      id = R.id.phoneDialerFragmentDialerButtonTopGuideline;
      Guideline dialerButtonTopGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (dialerButtonTopGuideline == null) {
        break missingId;
      }

      id = R.id.phoneDialerFragmentDialerGuideline;
      Guideline dialerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (dialerGuideline == null) {
        break missingId;
      }

      // The cast requires this id to be a DialerView in the layout; any other view type fails with
      // ClassCastException.
      id = R.id.phoneDialerFragmentDialerView;
      DialerView dialerView = (DialerView) ViewBindings.findChildViewById(rootView, id);
      if (dialerView == null) {
        break missingId;
      }

      // This id reads phoneDialerView while the others read phoneDialer; the constant must be used
      // as spelled.
      id = R.id.phoneDialerViewFragmentSearchResultsRecyclerView;
      RecyclerView searchResultsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecyclerView == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root itself must be a ConstraintLayout
      // for the cast to hold.
      return new PhoneDialerBinding((ConstraintLayout) rootView, toolbarBinding, dialerButton,
          dialerButtonBottomGuideline, dialerButtonEndGuideline, dialerButtonStartGuideline,
          dialerButtonTopGuideline, dialerGuideline, dialerView, searchResultsRecyclerView);
    }
    // Reached only through break; id is the first absent one, given to the exception as
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
