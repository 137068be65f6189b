/*
 * Binds the fragment_participant_more_options layout, which holds an avatar, a name label, a
 * divider and three buttons. inflate builds the tree detached, adds the root to parent when asked,
 * and hands it to bind. bind looks up the six required ids in alphabetical order and returns a
 * binding only if all of them are present. Otherwise it throws and names the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ParticipantMoreOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button assignCoOrganizerButton;

  @NonNull
  public final ContactIconView avatar;

  /**
   * Typed as a plain View, so bind applies no cast here and accepts any view class under
   * dividerView.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button removeCoOrganizerButton;

  @NonNull
  public final Button removeParticipantButton;

  private ParticipantMoreOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button assignCoOrganizerButton, @NonNull ContactIconView avatar,
      @NonNull View divider, @NonNull TextView nameText, @NonNull Button removeCoOrganizerButton,
      @NonNull Button removeParticipantButton) {
    this.rootView = rootView;
    this.assignCoOrganizerButton = assignCoOrganizerButton;
    this.avatar = avatar;
    this.divider = divider;
    this.nameText = nameText;
    this.removeCoOrganizerButton = removeCoOrganizerButton;
    this.removeParticipantButton = removeParticipantButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly
   * after the detached inflate.
   */
  @NonNull
  public static ParticipantMoreOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_participant_more_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantMoreOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the search, so a break leaves id naming the failed view.
    // The return statement is reached only when all six lookups succeed.
    missingId: {
      id = R.id.assignCoOrganizerButton;
      Button assignCoOrganizerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (assignCoOrganizerButton == null) {
        break missingId;
      }

      // ReorderPinnedChatBinding looks up the same avatarContactIconView and nameTextView ids.
      // Each lookup searches only within the hierarchy of the rootView it is given, so the two
      // layouts do not interfere.
      id = R.id.avatarContactIconView;
      ContactIconView avatar = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.removeCoOrganizerButton;
      Button removeCoOrganizerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (removeCoOrganizerButton == null) {
        break missingId;
      }

      id = R.id.removeParticipantButton;
      Button removeParticipantButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (removeParticipantButton == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level element to be a ConstraintLayout.
      return new ParticipantMoreOptionsBinding((ConstraintLayout) rootView, assignCoOrganizerButton,
          avatar, divider, nameText, removeCoOrganizerButton, removeParticipantButton);
    }
    // Resolves the failing id to its resource name, and the exception then reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
