/*
 * Binds the contact icon and text of one voicemail row on a ConstraintLayout root. inflate creates
 * the row, optionally appends it to parent, and calls bind, which requires both children and
 * otherwise throws naming the first absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * View Binding class for the <code>dashboard_voicemail_item</code> layout.
 */
public final class VoicemailItemBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as ContactIconView, so a view of another class under voicemailContactIconView fails the
   * cast in bind with ClassCastException.
   */
  public final ContactIconView contactIcon;

  public final TextView voicemailText;

  private VoicemailItemBinding(ConstraintLayout rootView,
      ContactIconView contactIcon, TextView voicemailText) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.voicemailText = voicemailText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VoicemailItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_voicemail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VoicemailItemBinding bind(View rootView) {
    int id;
    // The contact icon is checked first, so a row missing both views reports
    // voicemailContactIconView.
    missingId: {
      id = R.id.voicemailContactIconView;
      ContactIconView contactIcon = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.voicemailTextView;
      TextView voicemailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (voicemailText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails only here, after both child lookups have
      // passed.
      return new VoicemailItemBinding((ConstraintLayout) rootView, contactIcon, voicemailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
