/*
 * Binds the activity_video layout, mapping ids that begin with activity_video_ to shorter field
 * names and wrapping an included toolbar in its own DefaultAppBarBinding. inflate, with or without
 * a parent, builds the tree and passes it to bind. bind resolves each child in order and throws a
 * NullPointerException naming the first missing id. The toolbar is bound last, only after every
 * other child was found, and its contents are bound by DefaultAppBarBinding.bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class VideoActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final SwitchCompat videoSwitch;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final EditText urlEditText;

  @NonNull
  public final TextView urlTextView;

  /**
   * A nested binding rather than a View; its root is looked up under id
   * toolbar_include_activity_sms, and the views inside it are reached through
   * DefaultAppBarBinding's own fields.
   */
  @NonNull
  public final DefaultAppBarBinding toolbar;

  private VideoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subtitleTextView, @NonNull SwitchCompat videoSwitch,
      @NonNull TextView titleTextView, @NonNull EditText urlEditText,
      @NonNull TextView urlTextView, @NonNull DefaultAppBarBinding toolbar) {
    this.rootView = rootView;
    this.subtitleTextView = subtitleTextView;
    this.videoSwitch = videoSwitch;
    this.titleTextView = titleTextView;
    this.urlEditText = urlEditText;
    this.urlTextView = urlTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less shortcut: a null parent with attachToParent false means the addView branch is
    // never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Field names differ from ids here: this lookup fills subtitleTextView, so a failure names
      // activity_video_subtitle_text_view in the message, not the field.
      id = R.id.activity_video_subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.activity_video_switch;
      SwitchCompat videoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (videoSwitch == null) {
        break missingId;
      }

      id = R.id.activity_video_title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.activity_video_url_edit_text;
      EditText urlEditText = ViewBindings.findChildViewById(rootView, id);
      if (urlEditText == null) {
        break missingId;
      }

      id = R.id.activity_video_url_text_view;
      TextView urlTextView = ViewBindings.findChildViewById(rootView, id);
      if (urlTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_include_activity_sms;
      // Found as a plain View because this method checks only the id of the include's root; the
      // views inside it are left to DefaultAppBarBinding.bind below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultAppBarBinding binding_toolbar = DefaultAppBarBinding.bind(toolbar);

      // The root must be a ConstraintLayout; another type throws ClassCastException here, after
      // the toolbar has already been bound.
      return new VideoActivityBinding((ConstraintLayout) rootView, subtitleTextView, videoSwitch,
          titleTextView, urlEditText, urlTextView, binding_toolbar);
    }
    // The message uses the resource name, e.g. "<package>:id/activity_video_switch", so the id in
    // the message can be matched directly against the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
