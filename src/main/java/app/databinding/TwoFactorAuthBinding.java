/*
 * Binds the fragment_two_factor_auth layout, whose root is a ScrollView. inflate creates the tree
 * without attaching it, adds it to parent when asked, and passes it to bind. bind resolves the
 * children by id in field order, takes the root itself as the scrollView field, and throws a
 * NullPointerException naming the first id it cannot find. The object holds only final references
 * set in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class TwoFactorAuthBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView appIconImageView;

  @NonNull
  public final TextView appNameTextView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final EditText authCodeEditText;

  @NonNull
  public final TextView authExpiredTextView;

  /**
   * Declared and looked up as a TextView rather than a Button, so only TextView methods are
   * available without a cast, and any TextView subclass under this id binds.
   */
  @NonNull
  public final TextView backToLoginButton;

  /**
   * The root itself rather than a child; it is the same object getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout loginBackground;

  @NonNull
  public final TextView twoFactorDescription;

  @NonNull
  public final TextView twoFactorTitle;

  @NonNull
  public final ImageView twoFactorTitleIcon;

  /**
   * Typed as Button, so a view under this id that is not a Button throws ClassCastException in
   * bind instead of the missing-view error.
   */
  @NonNull
  public final Button verifyButton;

  /**
   * Receives the root twice, once as rootView and once as scrollView, so both fields hold the same
   * ScrollView.
   */
  private TwoFactorAuthBinding(@NonNull ScrollView rootView, @NonNull ImageView appIconImageView,
      @NonNull TextView appNameTextView, @NonNull TextView appVersion,
      @NonNull EditText authCodeEditText, @NonNull TextView authExpiredTextView,
      @NonNull TextView backToLoginButton, @NonNull ScrollView scrollView,
      @NonNull LinearLayout loginBackground,
      @NonNull TextView twoFactorDescription, @NonNull TextView twoFactorTitle,
      @NonNull ImageView twoFactorTitleIcon, @NonNull Button verifyButton) {
    this.rootView = rootView;
    this.appIconImageView = appIconImageView;
    this.appNameTextView = appNameTextView;
    this.appVersion = appVersion;
    this.authCodeEditText = authCodeEditText;
    this.authExpiredTextView = authExpiredTextView;
    this.backToLoginButton = backToLoginButton;
    this.scrollView = scrollView;
    this.loginBackground = loginBackground;
    this.twoFactorDescription = twoFactorDescription;
    this.twoFactorTitle = twoFactorTitle;
    this.twoFactorTitleIcon = twoFactorTitleIcon;
    this.verifyButton = verifyButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets LayoutInflater take layout parameters from parent
    // while leaving attachment to the branch below.
    View root = inflater.inflate(R.layout.fragment_two_factor_auth, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorAuthBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in field order and stop at the first null; if authCodeEditText and verifyButton
    // were both absent, only authCodeEditText would be reported.
    missingId: {
      id = R.id.appIconImageView;
      ImageView appIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.appNameTextView;
      TextView appNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.authCodeEditText;
      EditText authCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (authCodeEditText == null) {
        break missingId;
      }

      id = R.id.authExpiredTextView;
      TextView authExpiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (authExpiredTextView == null) {
        break missingId;
      }

      id = R.id.backToLoginButton;
      TextView backToLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (backToLoginButton == null) {
        break missingId;
      }

      // The root is cast here, after six children were found: a missing one of those is reported
      // first, while a non-ScrollView root with all six present throws ClassCastException here
      // before loginBackground is checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.loginBackground;
      LinearLayout loginBackground = ViewBindings.findChildViewById(rootView, id);
      if (loginBackground == null) {
        break missingId;
      }

      id = R.id.twoFactorDescription;
      TextView twoFactorDescription = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorDescription == null) {
        break missingId;
      }

      id = R.id.twoFactorTitle;
      TextView twoFactorTitle = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorTitle == null) {
        break missingId;
      }

      id = R.id.twoFactorTitleIcon;
      ImageView twoFactorTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorTitleIcon == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // scrollView is passed both as the root and as the scrollView argument, filling two fields
      // with one object.
      return new TwoFactorAuthBinding(scrollView, appIconImageView, appNameTextView,
          appVersion, authCodeEditText, authExpiredTextView, backToLoginButton, scrollView,
          loginBackground, twoFactorDescription, twoFactorTitle, twoFactorTitleIcon,
          verifyButton);
    }
    // The message uses the resource name, e.g. "<package>:id/verifyButton", rather than the
    // numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
