/*
 * Binds the views of the dialer contacts sources settings screen to final fields: a screen title
 * plus three sources, each made of a ConstraintLayout container, a SwitchCompat and a title
 * TextView. inflate builds the layout, attaches it only on request and hands the root to bind.
 * bind checks ten ids in lookup order and throws naming the first one absent, so a returned
 * instance has no null fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class PhoneSettingsDialerContactsSourcesBinding {
  private final ConstraintLayout rootView;

  /**
   * The container, switch and title of one source are separate views found by separate ids; bind
   * does not check that the switch and title sit inside their container.
   */
  public final ConstraintLayout solsaBexSourceContainer;

  public final SwitchCompat solsaBexSourceSwitch;

  public final TextView solsaBexSourceTitle;

  public final TextView dialerDataSourcesScreenTitle;

  public final ConstraintLayout extensionsSourceContainer;

  public final SwitchCompat extensionsSourceSwitch;

  public final TextView extensionsSourceTitle;

  public final ConstraintLayout localPhoneBookSourceContainer;

  public final SwitchCompat localPhoneBookSourceSwitch;

  public final TextView localPhoneBookSourceTitle;

  /**
   * Takes the screen title between the solsaBex group and the extensions group, matching the
   * lookup order in bind; moving a parameter means moving the matching argument in bind.
   */
  private PhoneSettingsDialerContactsSourcesBinding(ConstraintLayout rootView,
      ConstraintLayout solsaBexSourceContainer,
      SwitchCompat solsaBexSourceSwitch,
      TextView solsaBexSourceTitle, TextView dialerDataSourcesScreenTitle,
      ConstraintLayout extensionsSourceContainer,
      SwitchCompat extensionsSourceSwitch, TextView extensionsSourceTitle,
      ConstraintLayout localPhoneBookSourceContainer,
      SwitchCompat localPhoneBookSourceSwitch, TextView localPhoneBookSourceTitle) {
    this.rootView = rootView;
    this.solsaBexSourceContainer = solsaBexSourceContainer;
    this.solsaBexSourceSwitch = solsaBexSourceSwitch;
    this.solsaBexSourceTitle = solsaBexSourceTitle;
    this.dialerDataSourcesScreenTitle = dialerDataSourcesScreenTitle;
    this.extensionsSourceContainer = extensionsSourceContainer;
    this.extensionsSourceSwitch = extensionsSourceSwitch;
    this.extensionsSourceTitle = extensionsSourceTitle;
    this.localPhoneBookSourceContainer = localPhoneBookSourceContainer;
    this.localPhoneBookSourceSwitch = localPhoneBookSourceSwitch;
    this.localPhoneBookSourceTitle = localPhoneBookSourceTitle;
  }

  /**
   * Returns the root view given to bind.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PhoneSettingsDialerContactsSourcesBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is given for layout params only; the root is added to it only when attachToParent is
    // true, which then needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_phone_settings_dialer_contacts_sources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhoneSettingsDialerContactsSourcesBinding bind(View rootView) {
    // Each lookup that finds no view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The ids solsaBexSource, extensionsSource and localPhoneBookSource feed the fields
      // ending in Container. Renaming them in the layout means changing these constants.
      id = R.id.solsaBexSource;
      ConstraintLayout solsaBexSourceContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (solsaBexSourceContainer == null) {
        break missingId;
      }

      // Each source's switch and title ids are its container id with Switch or Title appended.
      id = R.id.solsaBexSourceSwitch;
      SwitchCompat solsaBexSourceSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (solsaBexSourceSwitch == null) {
        break missingId;
      }

      id = R.id.solsaBexSourceTitle;
      TextView solsaBexSourceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (solsaBexSourceTitle == null) {
        break missingId;
      }

      // The screen title sits between the first and second source in lookup order, so with both it
      // and a later id absent the error names this one.
      id = R.id.dialerDataSourcesScreenTitle;
      TextView dialerDataSourcesScreenTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialerDataSourcesScreenTitle == null) {
        break missingId;
      }

      id = R.id.extensionsSource;
      ConstraintLayout extensionsSourceContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (extensionsSourceContainer == null) {
        break missingId;
      }

      id = R.id.extensionsSourceSwitch;
      SwitchCompat extensionsSourceSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (extensionsSourceSwitch == null) {
        break missingId;
      }

      id = R.id.extensionsSourceTitle;
      TextView extensionsSourceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (extensionsSourceTitle == null) {
        break missingId;
      }

      // The last group is checked last, so its ids are reported only when every earlier lookup
      // found its view.
      id = R.id.localPhoneBookSource;
      ConstraintLayout localPhoneBookSourceContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (localPhoneBookSourceContainer == null) {
        break missingId;
      }

      id = R.id.localPhoneBookSourceSwitch;
      SwitchCompat localPhoneBookSourceSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (localPhoneBookSourceSwitch == null) {
        break missingId;
      }

      id = R.id.localPhoneBookSourceTitle;
      TextView localPhoneBookSourceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (localPhoneBookSourceTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root cast throws ClassCastException if the
      // passed view is not a ConstraintLayout.
      return new PhoneSettingsDialerContactsSourcesBinding((ConstraintLayout) rootView,
          solsaBexSourceContainer, solsaBexSourceSwitch, solsaBexSourceTitle,
          dialerDataSourcesScreenTitle, extensionsSourceContainer, extensionsSourceSwitch,
          extensionsSourceTitle, localPhoneBookSourceContainer, localPhoneBookSourceSwitch,
          localPhoneBookSourceTitle);
    }
    // Only a break leads here, so id is the first absent id; getResourceName gives its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
