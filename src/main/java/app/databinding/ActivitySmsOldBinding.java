/*
 * Gives typed references to the views of the activity_sms_old layout, a DrawerLayout-rooted screen
 * with the same message list, compose box, guidelines and toolbar include as ActivitySmsBinding
 * but without the shared-number banner. The inflate overloads produce the tree and hand its root
 * to bind, which checks each required id in order, binds the toolbar include through
 * ToolbarLayoutBinding, and calls the private constructor. A bound instance therefore never holds
 * a missing view; the first absent id ends binding with a NullPointerException naming it.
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

public final class ActivitySmsOldBinding {
  /**
   * Same object as drawerLayout; bind passes the one root view into both parameters.
   */
  private final DrawerLayout rootView;

  public final DrawerLayout drawerLayout;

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
   * Child binding for the toolbar include, whose id is toolbar_include_activity_sms as in
   * ActivitySmsBinding.
   */
  public final ToolbarLayoutBinding toolbarBinding;

  /**
   * Reached only from bind once all lookups have returned views; it assigns them as given.
   */
  private ActivitySmsOldBinding(DrawerLayout rootView,
      DrawerLayout drawerLayout,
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
   * Returns the root DrawerLayout, the view a caller attaches to display this layout.
   */
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so no container supplies layout parameters for the root during inflation
   * and nothing is attached.
   */
  public static ActivitySmsOldBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySmsOldBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root itself; with attachToRoot true
    // the inflater would return parent instead and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_sms_old, parent, false);
    // attachToParent true with a null parent throws from addView, so callers passing true must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids in a fixed order; the first one that findChildViewById cannot find
   * breaks out of the labelled block.
   */
  public static ActivitySmsOldBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // A root of any other class throws ClassCastException here, before the id lookups start.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.smsActivityConstraintLayout;
      // The generic return of findChildViewById is cast on assignment, so a view found under this
      // id but of a different class throws ClassCastException rather than the missing-view error.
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

      // The id spells MMS in capitals and must match the layout; the field name differs only in
      // case.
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
      // Fetched as a plain View because only the include's root is needed;
      // ToolbarLayoutBinding.bind then resolves the views inside it.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarInclude);

      // The root is cast again here and passed as both the private root and drawerLayout.
      return new ActivitySmsOldBinding((DrawerLayout) rootView, drawerLayout,
          smsActivityConstraintLayout, smsActivityShareView, smsActivitySmsBoxBottomGuideline,
          smsActivitySmsBoxCharCountGuideline, smsActivitySmsBoxMmsItemsRecyclerView,
          smsActivitySmsBoxRightSideGuideline, smsActivitySmsBoxTopGuideline,
          smsScreenCharCounterTextView, smsScreenEditText, smsScreenFabScroll, smsScreenRecyclerView,
          smsScreenSendButton, smsScreenSmsBox, smsScreenUnreadCount, toolbarBinding);
    }
    // id still names the lookup that broke out; for instance, a layout without smsScreenSendButton
    // produces a message ending in that resource's full name, such as
    // package:id/smsScreenSendButton. Later ids are never checked, so only one absence is reported
    // per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
