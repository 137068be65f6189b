/*
 * Binds the activity_thread layout, whose root is a DrawerLayout that must contain a FrameLayout
 * with id fragment_container. Unlike several bindings here, it also offers a one-argument inflate
 * for callers without a parent. The root is exposed twice, through getRoot and through the
 * drawerLayout field, both pointing at one object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class ThreadActivityBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as rootView, not a child view; bind fills both from a single cast of the root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ThreadActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less shortcut: a null parent with attachToParent false means the addView branch is
    // never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_thread, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // The root is cast before any lookup, so a root that is not a DrawerLayout throws
    // ClassCastException even when fragment_container is present.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ThreadActivityBinding((DrawerLayout) rootView, drawerLayout, fragmentContainer);
    }
    // The message carries the resource name, for example "<package>:id/fragment_container", not
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
