/*
 * Gives typed access to the participant section of the meeting schedule form: a switch and two
 * text views inside a LinearLayout root. inflate builds
 * R.layout.fragment_create_meeting_schedule_participant and passes the root to bind. bind requires
 * all three children and throws with the name of the first one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentCreateMeetingScheduleParticipantBinding {
  private final LinearLayout rootView;

  /**
   * An androidx SwitchCompat; the cast in bind fails if the view with this id is another kind of
   * view.
   */
  public final SwitchCompat createMeetingSwitch;

  public final TextView editParticipantsTextView;

  public final TextView smallTitleTextView;

  private FragmentCreateMeetingScheduleParticipantBinding(LinearLayout rootView,
      SwitchCompat createMeetingSwitch, TextView editParticipantsTextView,
      TextView smallTitleTextView) {
    this.rootView = rootView;
    this.createMeetingSwitch = createMeetingSwitch;
    this.editParticipantsTextView = editParticipantsTextView;
    this.smallTitleTextView = smallTitleTextView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added to it by hand after
   * inflating.
   */
  public static FragmentCreateMeetingScheduleParticipantBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_create_meeting_schedule_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the three ids in order and builds the binding only when all are found. The cast to
   * LinearLayout comes after the lookups.
   */
  public static FragmentCreateMeetingScheduleParticipantBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by the exception below.
    int id;
    missingId: {
      id = R.id.createMeetingSwitch;
      SwitchCompat createMeetingSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (createMeetingSwitch == null) {
        break missingId;
      }

      // The editParticipantsTextView field is read from the view with id
      // editParticipantsCreateMeetingTextView.
      id = R.id.editParticipantsCreateMeetingTextView;
      TextView editParticipantsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editParticipantsTextView == null) {
        break missingId;
      }

      id = R.id.smallTitleCreateMeetingTextView;
      TextView smallTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (smallTitleTextView == null) {
        break missingId;
      }

      return new FragmentCreateMeetingScheduleParticipantBinding((LinearLayout) rootView,
          createMeetingSwitch, editParticipantsTextView, smallTitleTextView);
    }
    // Example: if createMeetingSwitch is absent, the first break fires and the message names that
    // id before the other two are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
