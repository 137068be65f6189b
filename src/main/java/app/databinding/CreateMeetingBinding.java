/*
 * Gives typed access to the create-meeting screen's views: a button row, a progress bar and frame,
 * a scroll view, two include containers, a start button and the app bar. inflate creates the
 * layout without attaching it, optionally adds it to parent, then calls bind. bind looks up eight
 * ids in a fixed order, stops at the first that has no view and throws a NullPointerException with
 * that id's resource name; otherwise it builds the binding. The toolbar is wrapped in its own
 * DefaultAppBarBinding, so callers reach its children through toolbar rather than through a raw
 * view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class CreateMeetingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Holds the nested binding for the included app bar, not the included view itself.
   */
  @NonNull
  public final DefaultAppBarBinding toolbar;

  /**
   * Kept as a plain FrameLayout container; this binding exposes nothing inside it, and the same
   * holds for scheduleInclude.
   */
  @NonNull
  public final FrameLayout participantsInclude;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final FrameLayout scheduleInclude;

  @NonNull
  public final Button startMeetingButton;

  private CreateMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollView, @NonNull DefaultAppBarBinding toolbar,
      @NonNull FrameLayout participantsInclude, @NonNull FrameLayout progressFrame,
      @NonNull FrameLayout scheduleInclude, @NonNull Button startMeetingButton) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.participantsInclude = participantsInclude;
    this.progressFrame = progressFrame;
    this.scheduleInclude = scheduleInclude;
    this.startMeetingButton = startMeetingButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_create_meeting, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null this throws, so callers that attach must pass
      // a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateMeetingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.buttonsCreateMeetingLinearLayout;
      LinearLayout buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.createMeetingProgressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.createMeetingScrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.createMeetingToolbarLayout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything DefaultAppBarBinding.bind throws for the
      // toolbar's contents surfaces even when later ids would also be missing.
      DefaultAppBarBinding binding_toolbar = DefaultAppBarBinding.bind(toolbar);

      id = R.id.participantsCreateMeetingInclude;
      FrameLayout participantsInclude = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (participantsInclude == null) {
        break missingId;
      }

      id = R.id.progressCreateMeetingFrameLayout;
      FrameLayout progressFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.scheduleCreateMeetingInclude;
      FrameLayout scheduleInclude = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (scheduleInclude == null) {
        break missingId;
      }

      id = R.id.startMeetingButton;
      Button startMeetingButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (startMeetingButton == null) {
        break missingId;
      }

      // Reached only after all eight lookups found a view; rootView must be a ConstraintLayout or
      // the cast throws.
      return new CreateMeetingBinding((ConstraintLayout) rootView, buttonsLayout, progressBar,
          scrollView, binding_toolbar, participantsInclude, progressFrame, scheduleInclude,
          startMeetingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
