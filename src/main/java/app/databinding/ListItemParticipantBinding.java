/*
 * Gives typed access to one call participant row: avatar, name, number, a status icon, a
 * more-options icon and a redial button, inside a LinearLayout root. inflate builds
 * R.layout.list_item_participant and passes the root to bind. bind checks six children in order
 * and builds the binding only when all are present; otherwise it throws with the first missing id.
 * Fields are final and refer to views inside this one row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ListItemParticipantBinding {
  private final LinearLayout rootView;

  /**
   * Bound from list_item_participant_avatar and cast to ContactIconView.
   */
  public final ContactIconView participantAvatar;

  public final ImageView participantMoreImageView;

  public final TextView participantNameTextView;

  public final TextView participantNumberTextView;

  /**
   * Must be an ImageButton; a plain ImageView with this id fails the cast in bind.
   */
  public final ImageButton participantRedialButton;

  public final ImageView participantStatusImageView;

  /**
   * Private; bind calls it only after all six lookups succeed.
   */
  private ListItemParticipantBinding(LinearLayout rootView, ContactIconView participantAvatar,
      ImageView participantMoreImageView, TextView participantNameTextView,
      TextView participantNumberTextView, ImageButton participantRedialButton,
      ImageView participantStatusImageView) {
    this.rootView = rootView;
    this.participantAvatar = participantAvatar;
    this.participantMoreImageView = participantMoreImageView;
    this.participantNameTextView = participantNameTextView;
    this.participantNumberTextView = participantNumberTextView;
    this.participantRedialButton = participantRedialButton;
    this.participantStatusImageView = participantStatusImageView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is false, parent may be null; when it is true, parent must be non-null for
   * addView.
   */
  public static ListItemParticipantBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so the row root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.list_item_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing these six children. The root cast comes after every
   * lookup.
   */
  public static ListItemParticipantBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by the exception below.
    int id;
    missingId: {
      // The ids follow the list_item_participant_ prefix, and the lookups run in the same order
      // the fields are declared.
      id = R.id.list_item_participant_avatar;
      ContactIconView participantAvatar = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (participantAvatar == null) {
        break missingId;
      }

      id = R.id.list_item_participant_more;
      ImageView participantMoreImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (participantMoreImageView == null) {
        break missingId;
      }

      id = R.id.list_item_participant_name;
      TextView participantNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (participantNameTextView == null) {
        break missingId;
      }

      id = R.id.list_item_participant_number;
      TextView participantNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (participantNumberTextView == null) {
        break missingId;
      }

      id = R.id.list_item_participant_redial;
      // Casts to ImageButton; another view type under this id throws ClassCastException rather
      // than the missing-view error.
      ImageButton participantRedialButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (participantRedialButton == null) {
        break missingId;
      }

      id = R.id.list_item_participant_status;
      ImageView participantStatusImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (participantStatusImageView == null) {
        break missingId;
      }

      // Builds the binding around the root cast to LinearLayout, the last check to run.
      return new ListItemParticipantBinding((LinearLayout) rootView, participantAvatar,
          participantMoreImageView, participantNameTextView, participantNumberTextView,
          participantRedialButton, participantStatusImageView);
    }
    // Example: a row without list_item_participant_status passes five lookups, then breaks with id
    // set to that status id, which the message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
