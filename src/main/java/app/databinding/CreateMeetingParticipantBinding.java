/*
 * Binds one item_create_meeting_participant row, exposing a co-organizer image, a more-options
 * button, a name text view and a ContactIconView. Unlike the activity bindings, it offers only the
 * three-argument inflate, so callers always say whether to attach to the parent. bind then looks
 * up all four views by id and throws before construction if any is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class CreateMeetingParticipantBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coOrganizerImage;

  @NonNull
  public final ImageButton moreOptionsButton;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ContactIconView participantIconView;

  private CreateMeetingParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coOrganizerImage, @NonNull ImageButton moreOptionsButton,
      @NonNull TextView nameTextView, @NonNull ContactIconView participantIconView) {
    this.rootView = rootView;
    this.coOrganizerImage = coOrganizerImage;
    this.moreOptionsButton = moreOptionsButton;
    this.nameTextView = nameTextView;
    this.participantIconView = participantIconView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateMeetingParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the row's own root rather than the parent,
    // which is what bind and getRoot expect.
    View root = inflater.inflate(R.layout.item_create_meeting_participant, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true; with a null parent, this
      // line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateMeetingParticipantBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coOrganizerImageView;
      ImageView coOrganizerImage = ViewBindings.findChildViewById(rootView, id);
      if (coOrganizerImage == null) {
        break missingId;
      }

      id = R.id.moreOptionsImageButton;
      ImageButton moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.nameCreateMeetingContactTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.participantCreateMeetingContactIconView;
      ContactIconView participantIconView = ViewBindings.findChildViewById(rootView, id);
      if (participantIconView == null) {
        break missingId;
      }

      // Every lookup above succeeded, so each argument is non-null, matching the @NonNull fields.
      // rootView must be the layout's ConstraintLayout, or the cast fails.
      return new CreateMeetingParticipantBinding((ConstraintLayout) rootView, coOrganizerImage,
          moreOptionsButton, nameTextView, participantIconView);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing more-options
    // button yields a message naming the moreOptionsImageButton id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
