/*
 * Binds the main phone settings screen. inflate builds it from fragment_phone_settings_main, and
 * bind finds the contact resources container and the contact sources subtitle and title texts by
 * id, then wraps them with the ConstraintLayout root. A missing child ends bind with a
 * NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class FragmentPhoneSettingsMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, the same class as the root. The lookup's generic result is cast on
   * assignment, so a view of another class at this id fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout contactResources;

  @NonNull
  public final TextView sourcesSubtitle;

  @NonNull
  public final TextView sourcesTitle;

  private FragmentPhoneSettingsMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contactResources, @NonNull TextView sourcesSubtitle,
      @NonNull TextView sourcesTitle) {
    this.rootView = rootView;
    this.contactResources = contactResources;
    this.sourcesSubtitle = sourcesSubtitle;
    this.sourcesTitle = sourcesTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneSettingsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_phone_settings_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneSettingsMainBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups run contactResources, then subtitle, then title. For example, with only the title
      // missing, two lookups pass and the error names dialerContactSourcesTitle.
      id = R.id.dialerContactResources;
      ConstraintLayout contactResources = ViewBindings.findChildViewById(rootView, id);
      if (contactResources == null) {
        break missingId;
      }

      id = R.id.dialerContactSourcesSubtitle;
      TextView sourcesSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sourcesSubtitle == null) {
        break missingId;
      }

      id = R.id.dialerContactSourcesTitle;
      TextView sourcesTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourcesTitle == null) {
        break missingId;
      }

      // The root is cast as well, so the layout's top element must be a ConstraintLayout.
      return new FragmentPhoneSettingsMainBinding((ConstraintLayout) rootView, contactResources,
          sourcesSubtitle, sourcesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
