/*
 * Gives typed access to the single sign-on host entry screen: app icon, name and version, a host
 * input, title, description, error text, a continue button and a back-to-login control, under a
 * ScrollView root. inflate builds R.layout.fragment_sso_enter_host and passes the root to bind.
 * bind finds each required child and throws on the first missing one. The scrollView field is not
 * a child; it is the root itself.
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

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSsoEnterHostBinding {
  /**
   * Same object as scrollView; both come from the rootView passed to bind.
   */
  private final ScrollView rootView;

  public final ImageView appIconImageView;

  public final TextView appNameTextView;

  /**
   * Filled from the view with id appVersion.
   */
  public final TextView appVersionTextView;

  /**
   * Typed as TextView although its name says button; it is bound from the id backToLoginButton and
   * cast to TextView.
   */
  public final TextView backToLoginButton;

  /**
   * Not looked up by id: bind sets it to the root view, so scrollView == getRoot().
   */
  public final ScrollView scrollView;

  public final Button continueButton;

  public final LinearLayout loginBackground;

  public final TextView ssoErrorTextView;

  public final TextView ssoLoginDescriptionTextView;

  /**
   * The host input, bound from the id ssoLoginHost.
   */
  public final EditText ssoLoginHostEditText;

  public final TextView ssoLoginTitleTextView;

  public final ImageView ssoLoginTitleIcon;

  /**
   * Private; bind calls it only after the eleven child lookups and the root cast have all passed.
   */
  private FragmentSsoEnterHostBinding(ScrollView rootView, ImageView appIconImageView,
      TextView appNameTextView, TextView appVersionTextView, TextView backToLoginButton,
      ScrollView scrollView, Button continueButton, LinearLayout loginBackground,
      TextView ssoErrorTextView, TextView ssoLoginDescriptionTextView, EditText ssoLoginHostEditText,
      TextView ssoLoginTitleTextView, ImageView ssoLoginTitleIcon) {
    this.rootView = rootView;
    this.appIconImageView = appIconImageView;
    this.appNameTextView = appNameTextView;
    this.appVersionTextView = appVersionTextView;
    this.backToLoginButton = backToLoginButton;
    this.scrollView = scrollView;
    this.continueButton = continueButton;
    this.loginBackground = loginBackground;
    this.ssoErrorTextView = ssoErrorTextView;
    this.ssoLoginDescriptionTextView = ssoLoginDescriptionTextView;
    this.ssoLoginHostEditText = ssoLoginHostEditText;
    this.ssoLoginTitleTextView = ssoLoginTitleTextView;
    this.ssoLoginTitleIcon = ssoLoginTitleIcon;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null because the root is added to it after
   * inflating.
   */
  public static FragmentSsoEnterHostBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sso_enter_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView holding these children. Missing views among the first four
   * lookups are reported before the ScrollView cast is tried.
   */
  public static FragmentSsoEnterHostBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by the exception below.
    int id;
    missingId: {
      id = R.id.appIconImageView;
      ImageView appIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.appNameTextView;
      TextView appNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appVersionTextView == null) {
        break missingId;
      }

      id = R.id.backToLoginButton;
      TextView backToLoginButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backToLoginButton == null) {
        break missingId;
      }

      // This cast runs after four lookups, so a root of the wrong type throws ClassCastException
      // only if appIcon, appName, appVersion and backToLogin were all found.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.continueButton;
      Button continueButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.loginBackground;
      LinearLayout loginBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginBackground == null) {
        break missingId;
      }

      id = R.id.ssoErrorTextView;
      TextView ssoErrorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ssoErrorTextView == null) {
        break missingId;
      }

      id = R.id.ssoLoginDescription;
      TextView ssoLoginDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ssoLoginDescriptionTextView == null) {
        break missingId;
      }

      // Casts to EditText, so a non-editable TextView with this id raises ClassCastException.
      id = R.id.ssoLoginHost;
      EditText ssoLoginHostEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (ssoLoginHostEditText == null) {
        break missingId;
      }

      id = R.id.ssoLoginTitle;
      TextView ssoLoginTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ssoLoginTitleTextView == null) {
        break missingId;
      }

      id = R.id.ssoLoginTitleIcon;
      ImageView ssoLoginTitleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ssoLoginTitleIcon == null) {
        break missingId;
      }

      // Casts rootView to ScrollView again for the root field; by now the earlier cast has already
      // succeeded.
      return new FragmentSsoEnterHostBinding((ScrollView) rootView, appIconImageView, appNameTextView,
          appVersionTextView, backToLoginButton, scrollView, continueButton, loginBackground,
          ssoErrorTextView, ssoLoginDescriptionTextView, ssoLoginHostEditText, ssoLoginTitleTextView,
          ssoLoginTitleIcon);
    }
    // The message uses the full resource name of the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
