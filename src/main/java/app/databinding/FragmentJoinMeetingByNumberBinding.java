/*
 * Binds the join-by-number screen: a number entry field, a heading text, join and cancel button
 * containers with their label texts, a progress bar, and two plain views named view3 and view4.
 * inflate builds the tree and delegates to bind. bind looks up nine children by id in a fixed
 * order and stores them in final fields next to getRoot. Several fields are named differently from
 * their ids, so the lookup constants, not the field names, must match the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentJoinMeetingByNumberBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cancelButtonView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ConstraintLayout joinButtonView;

  @NonNull
  public final TextView joinByNumberText;

  @NonNull
  public final TextView joinText;

  @NonNull
  public final ProgressBar joiningProgressBar;

  @NonNull
  public final EditText meetingNumberEditText;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  private FragmentJoinMeetingByNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cancelButtonView, @NonNull TextView cancelText,
      @NonNull ConstraintLayout joinButtonView, @NonNull TextView joinByNumberText,
      @NonNull TextView joinText, @NonNull ProgressBar joiningProgressBar,
      @NonNull EditText meetingNumberEditText, @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.cancelButtonView = cancelButtonView;
    this.cancelText = cancelText;
    this.joinButtonView = joinButtonView;
    this.joinByNumberText = joinByNumberText;
    this.joinText = joinText;
    this.joiningProgressBar = joiningProgressBar;
    this.meetingNumberEditText = meetingNumberEditText;
    this.view3 = view3;
    this.view4 = view4;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinMeetingByNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, so the root is never attached twice.
    View root = inflater.inflate(R.layout.fragment_join_meeting_by_number, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinMeetingByNumberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id is reassigned before every lookup, so a break carries the failing id out to the throw
    // below.
    missingId: {
      id = R.id.cancelButtonView;
      ConstraintLayout cancelButtonView = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonView == null) {
        break missingId;
      }

      // The field cancelText comes from the id cancelTextView. Likewise joinText comes from
      // joinTextView, joinByNumberText from joinMeetingByNumberTextView, and joiningProgressBar
      // from joiningMeetingProgressBar.
      id = R.id.cancelTextView;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.joinButtonView;
      ConstraintLayout joinButtonView = ViewBindings.findChildViewById(rootView, id);
      if (joinButtonView == null) {
        break missingId;
      }

      id = R.id.joinMeetingByNumberTextView;
      TextView joinByNumberText = ViewBindings.findChildViewById(rootView, id);
      if (joinByNumberText == null) {
        break missingId;
      }

      id = R.id.joinTextView;
      TextView joinText = ViewBindings.findChildViewById(rootView, id);
      if (joinText == null) {
        break missingId;
      }

      id = R.id.joiningMeetingProgressBar;
      ProgressBar joiningProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (joiningProgressBar == null) {
        break missingId;
      }

      id = R.id.meetingNumberEditText;
      // Assigning to EditText casts the found view, so a plain TextView under this id throws
      // ClassCastException.
      EditText meetingNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (meetingNumberEditText == null) {
        break missingId;
      }

      id = R.id.view3;
      // view3 and view4 are typed as plain View, so any widget under these ids is accepted.
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // another type, after all nine lookups have passed.
      return new FragmentJoinMeetingByNumberBinding((ConstraintLayout) rootView, cancelButtonView,
          cancelText, joinButtonView, joinByNumberText, joinText, joiningProgressBar,
          meetingNumberEditText, view3, view4);
    }
    // If meetingNumberEditText is the first id not found, the exception message ends in
    // id/meetingNumberEditText and no binding object is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
