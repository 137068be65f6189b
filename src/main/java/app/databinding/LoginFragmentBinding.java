/*
 * Binds the login screen: fifteen child views plus the ScrollView root, covering server address,
 * email and password fields, done, meeting, QR scan and SSO buttons, labels and wrapper layouts.
 * inflate creates the screen and calls bind. bind resolves the fifteen child IDs in a fixed order,
 * throws on the first missing one, then passes every view to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * View Binding class for the <code>fragment_login</code> layout.
 */
public final class LoginFragmentBinding {
  /**
   * Also exposed publicly as scrollView; both fields refer to the same ScrollView.
   */
  private final ScrollView rootView;

  public final ImageView appIcon;

  public final TextView appName;

  public final Button doneButton;

  public final EditText emailField;

  public final TextView forgotPasswordText;

  public final LinearLayout guestLaunchLayout;

  public final LinearLayout loginBackgroundLayout;

  public final ImageButton meetingButton;

  public final EditText passwordField;

  public final ImageButton scanQrButton;

  public final LinearLayout scanQrWrapper;

  public final ScrollView scrollView;

  public final EditText serverAddressField;

  public final ImageButton ssoButton;

  public final LinearLayout ssoLoginWrapper;

  public final TextView versionText;

  /**
   * Arguments are positional and their order differs from the field declarations: the four
   * LinearLayout wrappers come last here. A new view must therefore take the same slot in this
   * signature and in the call inside bind.
   */
  private LoginFragmentBinding(ScrollView rootView, ImageView appIcon,
      TextView appName, Button doneButton, EditText emailField,
      TextView forgotPasswordText, ImageButton meetingButton,
      EditText passwordField, ImageButton scanQrButton,
      ScrollView scrollView, EditText serverAddressField,
      ImageButton ssoButton, TextView versionText,
      LinearLayout guestLaunchLayout, LinearLayout loginBackgroundLayout,
      LinearLayout scanQrWrapper, LinearLayout ssoLoginWrapper) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.doneButton = doneButton;
    this.emailField = emailField;
    this.forgotPasswordText = forgotPasswordText;
    this.meetingButton = meetingButton;
    this.passwordField = passwordField;
    this.scanQrButton = scanQrButton;
    this.scrollView = scrollView;
    this.serverAddressField = serverAddressField;
    this.ssoButton = ssoButton;
    this.versionText = versionText;
    this.guestLaunchLayout = guestLaunchLayout;
    this.loginBackgroundLayout = loginBackgroundLayout;
    this.scanQrWrapper = scanQrWrapper;
    this.ssoLoginWrapper = ssoLoginWrapper;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static LoginFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating unattached, so the ScrollView is always
    // what bind receives; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginFragmentBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's ID. For example, if
    // fragment_login_email is absent, the three views before it are found and the thrown message
    // ends in id/fragment_login_email.
    missingId: {
      id = R.id.appIconImageView;
      ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appNameTextView;
      TextView appName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.fragment_login_done;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.fragment_login_email;
      EditText emailField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.fragment_login_forgotPasswordBtn;
      TextView forgotPasswordText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.fragment_login_meeting;
      ImageButton meetingButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (meetingButton == null) {
        break missingId;
      }

      id = R.id.fragment_login_password;
      EditText passwordField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.fragment_login_scan_qr_code;
      ImageButton scanQrButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (scanQrButton == null) {
        break missingId;
      }

      // This cast runs before serverAddress and the later lookups, so a root that is not a
      // ScrollView throws ClassCastException even when some of those later views are missing too.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.fragment_login_serverAddress;
      EditText serverAddressField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (serverAddressField == null) {
        break missingId;
      }

      id = R.id.fragment_login_sso;
      ImageButton ssoButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ssoButton == null) {
        break missingId;
      }

      id = R.id.fragment_login_version;
      TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The guest launch wrapper, login background, QR wrapper and SSO wrapper must all be
      // LinearLayouts; a different view type under any of these IDs fails its cast.
      id = R.id.launchMeetingAsGuest;
      LinearLayout guestLaunchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (guestLaunchLayout == null) {
        break missingId;
      }

      id = R.id.loginBackground;
      LinearLayout loginBackgroundLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.scanQRWrapper;
      LinearLayout scanQrWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scanQrWrapper == null) {
        break missingId;
      }

      id = R.id.ssoLoginWrapper;
      LinearLayout ssoLoginWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ssoLoginWrapper == null) {
        break missingId;
      }

      return new LoginFragmentBinding((ScrollView) rootView, appIcon, appName, doneButton,
          emailField, forgotPasswordText, meetingButton, passwordField, scanQrButton, scrollView,
          serverAddressField, ssoButton, versionText, guestLaunchLayout, loginBackgroundLayout,
          scanQrWrapper, ssoLoginWrapper);
    }
    // getResourceName uses the root's Resources, so the message shows the readable name of the
    // first unresolved ID instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
