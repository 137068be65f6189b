/*
 * Binds one extension grid cell: a root relative layout with a checked indicator, a contact icon
 * and a name text. bind takes the root itself as rootLayout and looks up the three children by id.
 * The constructor stores each child twice, under its long id-based name and a short alias, so both
 * names always hold the same view. inflate builds the cell from the layout resource and delegates
 * to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class GridItemExtensionBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView and as what getRoot returns, exposed as a public field.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final View listItemExtensionCheckedIndicator;

  @NonNull
  public final ContactIconView listItemExtensionContactIcon;

  @NonNull
  public final TextView listItemExtensionName;

  /**
   * The same views as listItemExtensionCheckedIndicator, listItemExtensionContactIcon and
   * listItemExtensionName, under the names the extension grid holder uses.
   */
  @NonNull
  public final View checkedIndicator;

  @NonNull
  public final ContactIconView contactIcon;

  @NonNull
  public final TextView name;

  private GridItemExtensionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull View listItemExtensionCheckedIndicator,
      @NonNull ContactIconView listItemExtensionContactIcon,
      @NonNull TextView listItemExtensionName) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.listItemExtensionCheckedIndicator = listItemExtensionCheckedIndicator;
    this.listItemExtensionContactIcon = listItemExtensionContactIcon;
    this.listItemExtensionName = listItemExtensionName;
    // The aliases reuse the constructor parameters, so each short name and its long name stay on
    // one view.
    this.checkedIndicator = listItemExtensionCheckedIndicator;
    this.contactIcon = listItemExtensionContactIcon;
    this.name = listItemExtensionName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemExtensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and attaching is done below when requested.
    View root = inflater.inflate(R.layout.grid_item_extension, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemExtensionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The root is cast rather than looked up because the child search covers only descendants,
      // never the root itself. A root that is not a RelativeLayout throws ClassCastException
      // before any lookup runs.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.list_item_extension_checked_indicator;
      View listItemExtensionCheckedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemExtensionCheckedIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_extension_contact_icon;
      ContactIconView listItemExtensionContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemExtensionContactIcon == null) {
        break missingId;
      }

      id = R.id.list_item_extension_name;
      TextView listItemExtensionName = ViewBindings.findChildViewById(rootView, id);
      if (listItemExtensionName == null) {
        break missingId;
      }

      // The one root object fills both rootView and rootLayout.
      return new GridItemExtensionBinding(rootLayout, rootLayout,
          listItemExtensionCheckedIndicator, listItemExtensionContactIcon, listItemExtensionName);
    }
    // If the contact icon id is absent, the message ends in id/list_item_extension_contact_icon,
    // and the name lookup after it never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
