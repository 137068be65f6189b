/*
 * Exposes the views of the create-meeting participant section: an add-participants label, a
 * switch, an invite-by-email label, a participant list and a title. inflate inflates the layout
 * detached, attaches it to parent when asked, and returns bind's result. bind checks the five ids
 * in order under the given root. It either returns a binding holding all of them or throws a
 * NullPointerException that names the first id with no view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class CreateMeetingParticipantBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addParticipantsTextView;

  @NonNull
  public final SwitchCompat meetingSwitch;

  @NonNull
  public final TextView inviteByEmailTextView;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private CreateMeetingParticipantBinding2(@NonNull LinearLayout rootView,
      @NonNull TextView addParticipantsTextView, @NonNull SwitchCompat meetingSwitch,
      @NonNull TextView inviteByEmailTextView, @NonNull RecyclerView participantsRecyclerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.addParticipantsTextView = addParticipantsTextView;
    this.meetingSwitch = meetingSwitch;
    this.inviteByEmailTextView = inviteByEmailTextView;
    this.participantsRecyclerView = participantsRecyclerView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateMeetingParticipantBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent still lets the inflater build layout params for the root from it, while false
    // keeps the returned view as the layout root.
    View root = inflater.inflate(R.layout.fragment_create_meeting_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateMeetingParticipantBinding2 bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.addParticipantsCreateMeetingTextView;
      TextView addParticipantsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsTextView == null) {
        break missingId;
      }

      id = R.id.createMeetingSwitch;
      // A view with this id of any type other than SwitchCompat throws ClassCastException here.
      SwitchCompat meetingSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (meetingSwitch == null) {
        break missingId;
      }

      id = R.id.inviteByEmailCreateMeetingTextView;
      TextView inviteByEmailTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inviteByEmailTextView == null) {
        break missingId;
      }

      id = R.id.participantsCreateMeetingRecyclerView;
      // Only the RecyclerView itself is bound; no adapter or layout manager is set here.
      RecyclerView participantsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleCreateMeetingTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Arguments follow lookup order, which matches the constructor's parameter order.
      return new CreateMeetingParticipantBinding2((LinearLayout) rootView, addParticipantsTextView,
          meetingSwitch, inviteByEmailTextView, participantsRecyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
