/*
 * Holds a Toolbar and a FrameLayout found under a LinearLayout root. inflate creates
 * toolbar_layout and, when asked, adds it to the parent before passing it on. bind looks up both
 * children by id and builds the holder only when both exist. If either is absent, it throws an
 * exception that names the missing id. A screen that already holds the inflated view can call bind
 * directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binds toolbar_layout, the toolbar and connection notification area that screens include at
 * their top. The including layout gives the include its own id and binds it through bind.
 */
public final class ToolbarLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar activityModuleToolbar;

  @NonNull
  public final FrameLayout notificationArea;

  private ToolbarLayoutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar activityModuleToolbar,
      @NonNull FrameLayout notificationArea) {
    this.rootView = rootView;
    this.activityModuleToolbar = activityModuleToolbar;
    this.notificationArea = notificationArea;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach set to false and added below by hand. Passing true would
    // make LayoutInflater return the parent rather than the new view, and bind would then search
    // the wrong root.
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_module_toolbar;
      Toolbar activityModuleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityModuleToolbar == null) {
        break missingId;
      }

      // The notificationArea field is filled from the view with id notif_wrapper, not from an id
      // of the same name. Renaming either one must keep them paired.
      id = R.id.notif_wrapper;
      FrameLayout notificationArea = ViewBindings.findChildViewById(rootView, id);
      if (notificationArea == null) {
        break missingId;
      }

      return new ToolbarLayoutBinding((LinearLayout) rootView, activityModuleToolbar, notificationArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
