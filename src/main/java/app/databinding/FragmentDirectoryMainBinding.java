/*
 * Binds the fragment_directory_main layout, whose DrawerLayout root contains a right drawer, an
 * app bar with tabs and a ViewPager. bind casts the root first, then finds each required child by
 * id; the drawer and app bar are includes, so their roots are passed to GlocomRightDrawerBinding
 * and AppBarLayoutBinding, and the resulting child bindings are stored instead of raw views. The
 * first absent id stops binding with a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.glocomgo6play.R;

public final class FragmentDirectoryMainBinding {
  private final DrawerLayout rootView;

  public final DrawerLayout drawerLayout;

  /**
   * Child bindings for the two includes; their inner views are reached through these objects, not
   * through fields on this class.
   */
  public final GlocomRightDrawerBinding rightDrawer;

  public final AppBarLayoutBinding viewAppbarTabs;

  public final ViewPager viewPager;

  private FragmentDirectoryMainBinding(DrawerLayout rootView,
      DrawerLayout drawerLayout, GlocomRightDrawerBinding rightDrawer,
      AppBarLayoutBinding viewAppbarTabs, ViewPager viewPager) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.rightDrawer = rightDrawer;
    this.viewAppbarTabs = viewAppbarTabs;
    this.viewPager = viewPager;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static FragmentDirectoryMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind sees the layout root, then attaches explicitly when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_directory_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDirectoryMainBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root must itself be a DrawerLayout; otherwise this cast throws ClassCastException
      // before any id is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.right_drawer;
      View rightDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawer == null) {
        break missingId;
      }
      // Runs only after right_drawer was found; the include's root is handed to the child binding,
      // which resolves the drawer's own views.
      GlocomRightDrawerBinding rightDrawerBinding = GlocomRightDrawerBinding.bind(rightDrawer);

      id = R.id.viewAppbarTabs;
      View viewAppbarTabs = ViewBindings.findChildViewById(rootView, id);
      if (viewAppbarTabs == null) {
        break missingId;
      }
      AppBarLayoutBinding viewAppbarTabsBinding = AppBarLayoutBinding.bind(viewAppbarTabs);

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // drawerLayout and the private root are the same view, cast twice.
      return new FragmentDirectoryMainBinding((DrawerLayout) rootView, drawerLayout,
          rightDrawerBinding, viewAppbarTabsBinding, viewPager);
    }
    // id still names the failing lookup; right_drawer is checked first, so if both includes are
    // absent only right_drawer is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
