/*
 * Binds the fragment_meeting_info_main layout: a ConstraintLayout with an included app bar and a
 * ViewPager. bind finds the app bar's root view by id and wraps it in its own AppBarLayoutBinding,
 * so the app bar's child views are reached through appBar rather than directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class MeetingInfoMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayoutBinding appBar;

  @NonNull
  public final ViewPager viewPager;

  private MeetingInfoMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayoutBinding appBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingInfoMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added as the parent's last child, and parent must not
    // be null.
    View root = inflater.inflate(R.layout.fragment_meeting_info_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingInfoMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind propagates out of this method before the
      // ViewPager is checked.
      AppBarLayoutBinding binding_appBar = AppBarLayoutBinding.bind(appBar);

      id = R.id.main_meeting_info_view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new MeetingInfoMainBinding((ConstraintLayout) rootView, binding_appBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
