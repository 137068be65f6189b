/*
 * Binds the bottom_sheet_meeting layout. Its ConstraintLayout root holds three LinearLayout rows,
 * for creating, joining and scheduling a meeting, each with its own TextView. inflate creates the
 * tree and passes it to bind. bind finds the six children by id in order and returns a binding
 * with all of them, or throws for the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class MeetingSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout createMeetingLayout;

  @NonNull
  public final TextView createMeetingText;

  @NonNull
  public final LinearLayout joinMeetingLayout;

  @NonNull
  public final TextView joinMeetingText;

  @NonNull
  public final LinearLayout scheduleMeetingLayout;

  @NonNull
  public final TextView scheduleMeetingText;

  private MeetingSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout createMeetingLayout, @NonNull TextView createMeetingText,
      @NonNull LinearLayout joinMeetingLayout, @NonNull TextView joinMeetingText,
      @NonNull LinearLayout scheduleMeetingLayout, @NonNull TextView scheduleMeetingText) {
    this.rootView = rootView;
    this.createMeetingLayout = createMeetingLayout;
    this.createMeetingText = createMeetingText;
    this.joinMeetingLayout = joinMeetingLayout;
    this.joinMeetingText = joinMeetingText;
    this.scheduleMeetingLayout = scheduleMeetingLayout;
    this.scheduleMeetingText = scheduleMeetingText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout, the view to place in the host sheet.
    return rootView;
  }

  @NonNull
  public static MeetingSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent, when given, only provides layout params; attaching
    // happens afterwards by addView, and the same bind call follows either way.
    View root = inflater.inflate(R.layout.bottom_sheet_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingSheetBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the code after the labeled block can name the missing
    // view without recording it anywhere else.
    int id;
    missingId: {
      // Lookups go row by row, the layout and then its text. If a whole row is absent, the error
      // therefore names its LinearLayout id, not its TextView id.
      id = R.id.createMeetingLinearLayout;
      LinearLayout createMeetingLayout = ViewBindings.findChildViewById(rootView, id);
      if (createMeetingLayout == null) {
        break missingId;
      }

      id = R.id.createMeetingTextView;
      TextView createMeetingText = ViewBindings.findChildViewById(rootView, id);
      if (createMeetingText == null) {
        break missingId;
      }

      id = R.id.joinMeetingLinearLayout;
      LinearLayout joinMeetingLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinMeetingLayout == null) {
        break missingId;
      }

      id = R.id.joinMeetingTextView;
      TextView joinMeetingText = ViewBindings.findChildViewById(rootView, id);
      if (joinMeetingText == null) {
        break missingId;
      }

      id = R.id.scheduleMeetingLinearLayout;
      LinearLayout scheduleMeetingLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleMeetingLayout == null) {
        break missingId;
      }

      id = R.id.scheduleMeetingTextView;
      TextView scheduleMeetingText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleMeetingText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException after all six lookups have passed.
      return new MeetingSheetBinding((ConstraintLayout) rootView, createMeetingLayout,
          createMeetingText, joinMeetingLayout, joinMeetingText, scheduleMeetingLayout,
          scheduleMeetingText);
    }
    // getResourceName yields a package:type/entry name. For example, a missing joinMeetingTextView
    // gives a message ending in id/joinMeetingTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
