/*
 * Gives typed access to the views of the meeting schedule form: title and description inputs plus
 * date, start time, duration and recurrence rows. inflate builds
 * R.layout.fragment_create_meeting_schedule and hands the root to bind. bind checks eleven
 * children in a fixed order and stops at the first absent one, naming its id in the exception.
 * Instances are immutable once built and can only come from bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentCreateMeetingScheduleBinding {
  /**
   * The layout root as passed to bind, cast to LinearLayout; returned unchanged by getRoot.
   */
  private final LinearLayout rootView;

  public final LinearLayout dateCreateMeetingLayout;

  public final TextView dateCreateMeetingTextView;

  /**
   * Filled from the view with id descriptionScheduleMeetingTextView, which must be an EditText.
   */
  public final EditText descriptionEditText;

  public final LinearLayout durationLayout;

  public final TextView durationTextView;

  public final TextView recurringLabel;

  public final LinearLayout recurringLayout;

  public final TextView repeatTypeTextView;

  public final LinearLayout startsAtLayout;

  public final TextView startsAtTextView;

  /**
   * Filled from the view with id titleScheduleMeetingTextView, which must be an EditText.
   */
  public final EditText titleEditText;

  /**
   * Private; bind calls it only after every one of the eleven lookups has found its view.
   */
  private FragmentCreateMeetingScheduleBinding(LinearLayout rootView,
      LinearLayout dateCreateMeetingLayout, TextView dateCreateMeetingTextView,
      EditText descriptionEditText, LinearLayout durationLayout, TextView durationTextView,
      TextView recurringLabel, LinearLayout recurringLayout, TextView repeatTypeTextView,
      LinearLayout startsAtLayout, TextView startsAtTextView, EditText titleEditText) {
    this.rootView = rootView;
    this.dateCreateMeetingLayout = dateCreateMeetingLayout;
    this.dateCreateMeetingTextView = dateCreateMeetingTextView;
    this.descriptionEditText = descriptionEditText;
    this.durationLayout = durationLayout;
    this.durationTextView = durationTextView;
    this.recurringLabel = recurringLabel;
    this.recurringLayout = recurringLayout;
    this.repeatTypeTextView = repeatTypeTextView;
    this.startsAtLayout = startsAtLayout;
    this.startsAtTextView = startsAtTextView;
    this.titleEditText = titleEditText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This class has no one-argument overload, so callers always choose attachToParent. parent may
   * be null only when that flag is false, because otherwise addView is called on it.
   */
  public static FragmentCreateMeetingScheduleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the layout root, which
    // bind needs. parent, if given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_create_meeting_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be a LinearLayout holding this layout's children. The cast runs only after
   * every lookup has succeeded.
   */
  public static FragmentCreateMeetingScheduleBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by the exception below.
    int id;
    missingId: {
      // Lookups run in this order and the first null wins. If both the date row and the title
      // field were absent, only dateCreateMeetingLinearLayout would be named.
      id = R.id.dateCreateMeetingLinearLayout;
      LinearLayout dateCreateMeetingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dateCreateMeetingLayout == null) {
        break missingId;
      }

      id = R.id.dateCreateMeetingTextView;
      TextView dateCreateMeetingTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateCreateMeetingTextView == null) {
        break missingId;
      }

      id = R.id.descriptionScheduleMeetingTextView;
      // Casts to EditText, so a plain TextView with this id throws ClassCastException rather than
      // the missing-view error.
      EditText descriptionEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.durationScheduleLinearLayout;
      LinearLayout durationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.durationScheduleTextView;
      TextView durationTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.recurringScheduleLabel;
      TextView recurringLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recurringLabel == null) {
        break missingId;
      }

      id = R.id.recurringScheduleLinearLayout;
      LinearLayout recurringLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recurringLayout == null) {
        break missingId;
      }

      id = R.id.repeatTypeMessageTextView;
      TextView repeatTypeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (repeatTypeTextView == null) {
        break missingId;
      }

      id = R.id.startsAtCreateMeetingLinearLayout;
      LinearLayout startsAtLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (startsAtLayout == null) {
        break missingId;
      }

      id = R.id.startsAtCreateMeetingTextView;
      TextView startsAtTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startsAtTextView == null) {
        break missingId;
      }

      id = R.id.titleScheduleMeetingTextView;
      EditText titleEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is always reported before a wrong root type.
      return new FragmentCreateMeetingScheduleBinding((LinearLayout) rootView,
          dateCreateMeetingLayout, dateCreateMeetingTextView, descriptionEditText, durationLayout,
          durationTextView, recurringLabel, recurringLayout, repeatTypeTextView, startsAtLayout,
          startsAtTextView, titleEditText);
    }
    // id holds the lookup that failed; getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
