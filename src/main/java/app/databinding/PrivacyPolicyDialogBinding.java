/*
 * Binds the dialog_fragment_privacy_policy layout: accept and cancel buttons, an app image and
 * name, title, main and link text views, and a scroll view under a ConstraintLayout root. inflate
 * creates the layout unattached, attaches it if asked, then calls bind, which looks up the eight
 * children by id. The private constructor runs only when all eight are present, so code using this
 * binding can rely on every field being set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class PrivacyPolicyDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView appNameTextView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView linkTextView;

  @NonNull
  public final TextView mainTextView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Parameters come in alphabetical order of the field names, the same order bind finds them in.
   * The constructor stores each one unchanged and does no checks of its own.
   */
  private PrivacyPolicyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button acceptButton,
      @NonNull ImageView appImageView, @NonNull TextView appNameTextView,
      @NonNull Button cancelButton, @NonNull TextView linkTextView, @NonNull TextView mainTextView,
      @NonNull ScrollView scrollView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.appImageView = appImageView;
    this.appNameTextView = appNameTextView;
    this.cancelButton = cancelButton;
    this.linkTextView = linkTextView;
    this.mainTextView = mainTextView;
    this.scrollView = scrollView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind then casts to
    // ConstraintLayout. With attachToRoot true, the inflater would return the parent instead, and
    // that cast would fail.
    View root = inflater.inflate(R.layout.dialog_fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.privacy_policy_accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_app_image_view;
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_app_name_text_view;
      TextView appNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_link_text_view;
      TextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_main_text_view;
      TextView mainTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_scroll_view;
      // The scroll view is required like the others, so a layout without it cannot be bound here
      // even if all its text views are present.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new PrivacyPolicyDialogBinding((ConstraintLayout) rootView, acceptButton, appImageView,
          appNameTextView, cancelButton, linkTextView, mainTextView, scrollView, titleTextView);
    }
    // If getResourceName cannot resolve the id, it throws Resources.NotFoundException instead of
    // the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
