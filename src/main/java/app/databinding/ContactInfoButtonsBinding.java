/*
 * Holds typed references to the two IconButtons and two Guidelines of the
 * view_contact_info_buttons layout, under a ConstraintLayout root. inflate builds the view tree
 * and hands it to bind. bind looks each child up by id in a fixed order and either returns a
 * binding holding all four or throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo.ui.widgets.IconButton;
import com.zenvavan.glocomgo6play.R;

public final class ContactInfoButtonsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconButton callEmailButton;

  @NonNull
  public final IconButton favoriteButton;

  @NonNull
  public final Guideline emdGuideline;

  @NonNull
  public final Guideline startGuideline;

  private ContactInfoButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconButton callEmailButton, @NonNull IconButton favoriteButton,
      @NonNull Guideline emdGuideline, @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.callEmailButton = callEmailButton;
    this.favoriteButton = favoriteButton;
    this.emdGuideline = emdGuideline;
    this.startGuideline = startGuideline;
  }

  @NonNull
  public static ContactInfoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so the parent only supplies layout params;
    // when asked, addView attaches it before binding, so both paths bind the same tree.
    View root = inflater.inflate(R.layout.view_contact_info_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactInfoButtonsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after any break it still names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.activity_extension_info_call_email;
      IconButton callEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (callEmailButton == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_favorite;
      IconButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.view_contact_info_buttons_emd_guideline;
      Guideline emdGuideline = ViewBindings.findChildViewById(rootView, id);
      if (emdGuideline == null) {
        break missingId;
      }

      id = R.id.view_contact_info_buttons_start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of any other type fails
      // here with ClassCastException.
      return new ContactInfoButtonsBinding((ConstraintLayout) rootView, callEmailButton,
          favoriteButton, emdGuideline, startGuideline);
    }
    // getResourceName turns the int id into a package:type/entry name. For example, if the
    // favorite button is absent, the second check breaks with id still set to
    // activity_extension_info_favorite, and the message ends with that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
