/*
 * Looks up the toolbar, tabs and notification area of app_bar_layout once and keeps them in final
 * fields, so that callers reach them without looking them up again.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * Views of app_bar_layout: an app bar with its toolbar, its tabs and the area for connection notices.
 */
public final class AppBarLayoutBinding {
  /**
   * The root itself must be an AppBarLayout; bind casts it to one.
   */
  private final AppBarLayout rootView;

  public final FrameLayout notificationArea;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  private AppBarLayoutBinding(AppBarLayout rootView, FrameLayout notificationArea, TabLayout tabLayout, Toolbar toolbar) {
    this.rootView = rootView;
    this.notificationArea = notificationArea;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * The three children are looked up in field order, and id is set before each lookup. When a
   * lookup fails, the break leaves the block carrying the id of the missing view. For example, a
   * layout without tabLayout fails with tabLayout's resource name, even though notificationArea
   * was found.
   */
  public static AppBarLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.notificationArea;
      FrameLayout notificationArea = ViewBindings.findChildViewById(rootView, id);
      if (notificationArea == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three views were found; a root that is not an AppBarLayout fails
      // this cast.
      return new AppBarLayoutBinding((AppBarLayout) rootView, notificationArea, tabLayout, toolbar);
    }
    // getResourceName gives the full package:type/name form of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
