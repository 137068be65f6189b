/*
 * Binds an app bar layout to its notification wrapper, tab strip and toolbar so callers reach them
 * through typed final fields. The only entry point is bind, which takes an already inflated root,
 * finds the three children in a fixed order and builds the object through the private constructor.
 * There is no inflate or getRoot here, so the caller inflates and attaches the root itself.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo6play.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class AppBarWithTabsBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final FrameLayout notifWrapper;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  private AppBarWithTabsBinding(@NonNull AppBarLayout rootView, @NonNull FrameLayout notifWrapper,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.notifWrapper = notifWrapper;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppBarWithTabsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the lookup that failed.
    // If tab_layout and toolbar are both absent, bind stops at tab_layout and reports it.
    missingId: {
      id = R.id.notif_wrapper;
      FrameLayout notifWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notifWrapper == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not an AppBarLayout, but only after
      // all three children were found.
      return new AppBarWithTabsBinding((AppBarLayout) rootView, notifWrapper, tabLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
