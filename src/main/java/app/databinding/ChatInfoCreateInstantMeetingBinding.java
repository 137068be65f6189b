/*
 * Binds the list row that offers starting an instant meeting. inflate builds the row from its
 * layout, and bind resolves the title text and then the divider by id before wrapping them with
 * the ConstraintLayout root. A missing child stops bind at the first absent id and raises a
 * NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class ChatInfoCreateInstantMeetingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView startMeetingTitle;

  @NonNull
  public final View divider;

  private ChatInfoCreateInstantMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView startMeetingTitle, @NonNull View divider) {
    this.rootView = rootView;
    this.startMeetingTitle = startMeetingTitle;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoCreateInstantMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row takes its layout parameters from parent but is not attached here. Attaching happens
    // below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.list_item_chat_info_create_instant_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoCreateInstantMeetingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.startMeetingTitleTextView;
      TextView startMeetingTitle = ViewBindings.findChildViewById(rootView, id);
      if (startMeetingTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException, and only after both lookups have succeeded.
      return new ChatInfoCreateInstantMeetingBinding((ConstraintLayout) rootView, startMeetingTitle,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
