/*
 * Binds the dialog_fragment_recurring layout, whose root is a LinearLayout rather than a
 * ConstraintLayout. The layout combines five included sections (end of recurrence, month
 * repeat-on, segmented buttons, repeat-every and weekdays repeat-on), a recurrence label and text
 * view, an inner LinearLayout and an included toolbar. bind resolves each include's root view by
 * id and passes it to that include's own binding class, so the nested bindings are built in lookup
 * order before the outer binding exists. All ten references are final and set once in the private
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class RecurringDialogBinding {
  /**
   * Declared as LinearLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each include binding field gives access to the views of one included layout. Those inner views
   * are not exposed directly on this class.
   */
  @NonNull
  public final IncludeEndRecurringBinding endRecurringInclude;

  @NonNull
  public final IncludeMonthRepeatOnBinding monthRepeatOnInclude;

  @NonNull
  public final IncludeRecurringSegmentedButtonsBinding segmentedButtonsInclude;

  @NonNull
  public final IncludeRepeatEveryBinding repeatEveryInclude;

  @NonNull
  public final IncludeWeekdaysRepeatOnBinding weekdaysRepeatOnInclude;

  @NonNull
  public final TextView recurrenceLabel;

  @NonNull
  public final TextView recurrenceTextView;

  /**
   * A second LinearLayout, found by the recurringLinearLayout id; rootView is the view bind
   * receives.
   */
  @NonNull
  public final LinearLayout recurringLinearLayout;

  @NonNull
  public final ToolbarLayoutBinding toolbarInclude;

  private RecurringDialogBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeEndRecurringBinding endRecurringInclude,
      @NonNull IncludeMonthRepeatOnBinding monthRepeatOnInclude,
      @NonNull IncludeRecurringSegmentedButtonsBinding segmentedButtonsInclude,
      @NonNull IncludeRepeatEveryBinding repeatEveryInclude,
      @NonNull IncludeWeekdaysRepeatOnBinding weekdaysRepeatOnInclude,
      @NonNull TextView recurrenceLabel, @NonNull TextView recurrenceTextView,
      @NonNull LinearLayout recurringLinearLayout, @NonNull ToolbarLayoutBinding toolbarInclude) {
    this.rootView = rootView;
    this.endRecurringInclude = endRecurringInclude;
    this.monthRepeatOnInclude = monthRepeatOnInclude;
    this.segmentedButtonsInclude = segmentedButtonsInclude;
    this.repeatEveryInclude = repeatEveryInclude;
    this.weekdaysRepeatOnInclude = weekdaysRepeatOnInclude;
    this.recurrenceLabel = recurrenceLabel;
    this.recurrenceTextView = recurrenceTextView;
    this.recurringLinearLayout = recurringLinearLayout;
    this.toolbarInclude = toolbarInclude;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the LinearLayout root, even
    // though the root is attached only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_recurring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The includes are checked first, in the order end, month, segmented buttons, repeat-every
      // and weekdays. A nested bind that throws stops the method there, so later ids are never
      // checked.
      id = R.id.includeEndRecurring;
      View includeEndRecurring = ViewBindings.findChildViewById(rootView, id);
      if (includeEndRecurring == null) {
        break missingId;
      }
      IncludeEndRecurringBinding binding_endRecurringInclude = IncludeEndRecurringBinding.bind(includeEndRecurring);

      id = R.id.includeMonthRepeatOn;
      View includeMonthRepeatOn = ViewBindings.findChildViewById(rootView, id);
      if (includeMonthRepeatOn == null) {
        break missingId;
      }
      IncludeMonthRepeatOnBinding binding_monthRepeatOnInclude = IncludeMonthRepeatOnBinding.bind(includeMonthRepeatOn);

      id = R.id.includeRecurringSegmentedButtons;
      View includeRecurringSegmentedButtons = ViewBindings.findChildViewById(rootView, id);
      if (includeRecurringSegmentedButtons == null) {
        break missingId;
      }
      IncludeRecurringSegmentedButtonsBinding binding_segmentedButtonsInclude = IncludeRecurringSegmentedButtonsBinding.bind(includeRecurringSegmentedButtons);

      id = R.id.includeRepeatEvery;
      View includeRepeatEvery = ViewBindings.findChildViewById(rootView, id);
      if (includeRepeatEvery == null) {
        break missingId;
      }
      IncludeRepeatEveryBinding binding_repeatEveryInclude = IncludeRepeatEveryBinding.bind(includeRepeatEvery);

      id = R.id.includeWeekdaysRepeatOn;
      View includeWeekdaysRepeatOn = ViewBindings.findChildViewById(rootView, id);
      if (includeWeekdaysRepeatOn == null) {
        break missingId;
      }
      IncludeWeekdaysRepeatOnBinding binding_weekdaysRepeatOnInclude = IncludeWeekdaysRepeatOnBinding.bind(includeWeekdaysRepeatOn);

      // From here on, the plain views are checked. For example, with only recurrenceTextView
      // missing, all five nested bindings are already built, id is left at recurrenceTextView, the
      // message names it, and the built bindings are discarded.
      id = R.id.recurrenceLabel;
      TextView recurrenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (recurrenceLabel == null) {
        break missingId;
      }

      id = R.id.recurrenceTextView;
      TextView recurrenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (recurrenceTextView == null) {
        break missingId;
      }

      id = R.id.recurringLinearLayout;
      LinearLayout recurringLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (recurringLinearLayout == null) {
        break missingId;
      }

      // The toolbar include is checked last, so a layout lacking both it and an earlier view
      // reports the earlier one.
      id = R.id.recurringToolbarLayout;
      View recurringToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (recurringToolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarInclude = ToolbarLayoutBinding.bind(recurringToolbarLayout);

      return new RecurringDialogBinding((LinearLayout) rootView, binding_endRecurringInclude,
          binding_monthRepeatOnInclude, binding_segmentedButtonsInclude, binding_repeatEveryInclude,
          binding_weekdaysRepeatOnInclude, recurrenceLabel, recurrenceTextView,
          recurringLinearLayout, binding_toolbarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
