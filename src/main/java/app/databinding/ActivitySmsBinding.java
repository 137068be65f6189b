/*
 * Gives typed references to the views of the activity_sms layout, whose root is a DrawerLayout.
 * Both inflate overloads build the view tree and pass its root to bind, which looks up each
 * required child by id in a fixed order, wraps the toolbar include in its own
 * ToolbarLayoutBinding, and hands everything to the private constructor. Instances come only from
 * bind, so each field holds a view that was found; a layout missing any of these ids fails with a
 * NullPointerException instead of yielding a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo.ui.widgets.ChatShareView;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySmsBinding {
  /**
   * The inflated root; bind passes the same object as drawerLayout, so the two fields always refer
   * to one view.
   */
  private final DrawerLayout rootView;

  public final DrawerLayout drawerLayout;

  /**
   * Banner container and its text; both are required ids, so a layout without the shared-number
   * banner cannot be bound by this class.
   */
  public final ConstraintLayout sharedNumberBanner;

  public final TextView sharedNumberBannerText;

  public final ConstraintLayout smsActivityConstraintLayout;

  public final ChatShareView smsActivityShareView;

  public final Guideline smsActivitySmsBoxBottomGuideline;

  public final Guideline smsActivitySmsBoxCharCountGuideline;

  public final RecyclerView smsActivitySmsBoxMmsItemsRecyclerView;

  public final Guideline smsActivitySmsBoxRightSideGuideline;

  public final Guideline smsActivitySmsBoxTopGuideline;

  public final TextView smsScreenCharCounterTextView;

  public final EditText smsScreenEditText;

  public final FloatingActionButton smsScreenFabScroll;

  public final RecyclerView smsScreenRecyclerView;

  public final ImageButton smsScreenSendButton;

  public final ConstraintLayout smsScreenSmsBox;

  public final TextView smsScreenUnreadCount;

  /**
   * Binding for the included toolbar layout, built from the include's root rather than stored as a
   * plain view.
   */
  public final ToolbarLayoutBinding toolbarBinding;

  /**
   * Private so that the only way in is through bind, after every lookup has succeeded; the
   * references are stored without further checks.
   */
  private ActivitySmsBinding(DrawerLayout rootView, DrawerLayout drawerLayout,
      ConstraintLayout sharedNumberBanner, TextView sharedNumberBannerText,
      ConstraintLayout smsActivityConstraintLayout,
      ChatShareView smsActivityShareView,
      Guideline smsActivitySmsBoxBottomGuideline,
      Guideline smsActivitySmsBoxCharCountGuideline,
      RecyclerView smsActivitySmsBoxMmsItemsRecyclerView,
      Guideline smsActivitySmsBoxRightSideGuideline,
      Guideline smsActivitySmsBoxTopGuideline,
      TextView smsScreenCharCounterTextView, EditText smsScreenEditText,
      FloatingActionButton smsScreenFabScroll,
      RecyclerView smsScreenRecyclerView, ImageButton smsScreenSendButton,
      ConstraintLayout smsScreenSmsBox, TextView smsScreenUnreadCount,
      ToolbarLayoutBinding toolbarBinding) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.sharedNumberBanner = sharedNumberBanner;
    this.sharedNumberBannerText = sharedNumberBannerText;
    this.smsActivityConstraintLayout = smsActivityConstraintLayout;
    this.smsActivityShareView = smsActivityShareView;
    this.smsActivitySmsBoxBottomGuideline = smsActivitySmsBoxBottomGuideline;
    this.smsActivitySmsBoxCharCountGuideline = smsActivitySmsBoxCharCountGuideline;
    this.smsActivitySmsBoxMmsItemsRecyclerView = smsActivitySmsBoxMmsItemsRecyclerView;
    this.smsActivitySmsBoxRightSideGuideline = smsActivitySmsBoxRightSideGuideline;
    this.smsActivitySmsBoxTopGuideline = smsActivitySmsBoxTopGuideline;
    this.smsScreenCharCounterTextView = smsScreenCharCounterTextView;
    this.smsScreenEditText = smsScreenEditText;
    this.smsScreenFabScroll = smsScreenFabScroll;
    this.smsScreenRecyclerView = smsScreenRecyclerView;
    this.smsScreenSendButton = smsScreenSendButton;
    this.smsScreenSmsBox = smsScreenSmsBox;
    this.smsScreenUnreadCount = smsScreenUnreadCount;
    this.toolbarBinding = toolbarBinding;
  }

  /**
   * Returns the top of the inflated tree, the view that must be attached to make the screen
   * visible.
   */
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; with a null parent the inflater has no
   * container to create layout parameters from, so the root's layout_* attributes are not applied
   * at this point.
   */
  public static ActivitySmsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySmsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflate returns the parent, not the layout root,
    // when it attaches; attaching is done by the explicit addView below so that bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_sms, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated activity_sms tree; every lookup below runs in order and stops at the
   * first absent id.
   */
  public static ActivitySmsBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a DrawerLayout fails with
      // ClassCastException rather than the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.shared_number_banner;
      // findChildViewById searches below rootView and returns a generic type, so a view that has
      // this id but a different class fails here with ClassCastException, not with the message at
      // the end.
      ConstraintLayout sharedNumberBanner = ViewBindings.findChildViewById(rootView, id);
      if (sharedNumberBanner == null) {
        break missingId;
      }

      id = R.id.shared_number_banner_text;
      TextView sharedNumberBannerText = ViewBindings.findChildViewById(rootView, id);
      if (sharedNumberBannerText == null) {
        break missingId;
      }

      id = R.id.smsActivityConstraintLayout;
      ConstraintLayout smsActivityConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsActivityConstraintLayout == null) {
        break missingId;
      }

      id = R.id.smsActivityShareView;
      ChatShareView smsActivityShareView = ViewBindings.findChildViewById(rootView, id);
      if (smsActivityShareView == null) {
        break missingId;
      }

      id = R.id.smsActivitySmsBoxBottomGuideline;
      Guideline smsActivitySmsBoxBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (smsActivitySmsBoxBottomGuideline == null) {
        break missingId;
      }

      id = R.id.smsActivitySmsBoxCharCountGuideline;
      Guideline smsActivitySmsBoxCharCountGuideline = ViewBindings.findChildViewById(rootView, id);
      if (smsActivitySmsBoxCharCountGuideline == null) {
        break missingId;
      }

      // The resource id keeps the layout's spelling with MMS in capitals while the field uses Mms;
      // renaming either side alone breaks the lookup.
      id = R.id.smsActivitySmsBoxMMSItemsRecyclerView;
      RecyclerView smsActivitySmsBoxMmsItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smsActivitySmsBoxMmsItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.smsActivitySmsBoxRightSideGuideline;
      Guideline smsActivitySmsBoxRightSideGuideline = ViewBindings.findChildViewById(rootView, id);
      if (smsActivitySmsBoxRightSideGuideline == null) {
        break missingId;
      }

      id = R.id.smsActivitySmsBoxTopGuideline;
      Guideline smsActivitySmsBoxTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (smsActivitySmsBoxTopGuideline == null) {
        break missingId;
      }

      id = R.id.smsScreenCharCounterTextView;
      TextView smsScreenCharCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (smsScreenCharCounterTextView == null) {
        break missingId;
      }

      id = R.id.smsScreenEditText;
      EditText smsScreenEditText = ViewBindings.findChildViewById(rootView, id);
      if (smsScreenEditText == null) {
        break missingId;
      }

      id = R.id.smsScreenFabScroll;
      FloatingActionButton smsScreenFabScroll = ViewBindings.findChildViewById(rootView, id);
      if (smsScreenFabScroll == null) {
        break missingId;
      }

      id = R.id.smsScreenRecyclerView;
      RecyclerView smsScreenRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smsScreenRecyclerView == null) {
        break missingId;
      }

      id = R.id.smsScreenSendButton;
      ImageButton smsScreenSendButton = ViewBindings.findChildViewById(rootView, id);
      if (smsScreenSendButton == null) {
        break missingId;
      }

      id = R.id.smsScreenSmsBox;
      ConstraintLayout smsScreenSmsBox = ViewBindings.findChildViewById(rootView, id);
      if (smsScreenSmsBox == null) {
        break missingId;
      }

      id = R.id.smsScreenUnreadCount;
      TextView smsScreenUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (smsScreenUnreadCount == null) {
        break missingId;
      }

      id = R.id.toolbar_include_activity_sms;
      // The include is fetched as a plain View and passed to ToolbarLayoutBinding.bind; this is
      // the last check, so it runs only when every earlier lookup has succeeded.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarInclude);

      // rootView is cast again and passed twice, as the private root and as drawerLayout.
      return new ActivitySmsBinding((DrawerLayout) rootView, drawerLayout, sharedNumberBanner,
          sharedNumberBannerText, smsActivityConstraintLayout, smsActivityShareView,
          smsActivitySmsBoxBottomGuideline, smsActivitySmsBoxCharCountGuideline,
          smsActivitySmsBoxMmsItemsRecyclerView, smsActivitySmsBoxRightSideGuideline,
          smsActivitySmsBoxTopGuideline, smsScreenCharCounterTextView, smsScreenEditText,
          smsScreenFabScroll, smsScreenRecyclerView, smsScreenSendButton, smsScreenSmsBox,
          smsScreenUnreadCount, toolbarBinding);
    }
    // Reached only through a break, with id still holding the lookup that failed; for example, if
    // smsScreenEditText is absent, id is R.id.smsScreenEditText and the message ends with that
    // resource's full name in package:id/smsScreenEditText form. Lookups after the failed one
    // never run, so only the first absence is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
