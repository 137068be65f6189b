/*
 * Gives typed access to the share screen's views. inflate builds R.layout.activity_share, adds it
 * to a parent only when asked, and passes the root to bind. bind finds each required child by
 * resource id and stops at the first one that is absent, naming that id in the exception. The
 * final fields are set once by the private constructor, so inflate and bind are the only ways to
 * get an instance. The toolbar child is exposed as a ToolbarLayoutBinding built from its view, not
 * as a raw view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityShareBinding {
  /**
   * Private, and reached only through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView chatDisabledTextView;

  public final Button deselectButton;

  public final Button grantPermissionButton;

  public final TextView grantPermissionTextView;

  public final TextView processingTextView;

  public final RecyclerView selectedContactsRecyclerView;

  public final LinearLayout selectionLayout;

  public final Button sendButton;

  public final TextView shareNoSessionsTextView;

  public final TextView shareRecentTextView;

  public final RecyclerView shareRecyclerView;

  /**
   * Holds the binding made from the toolbar view, not the toolbar view itself.
   */
  public final ToolbarLayoutBinding shareToolbar;

  /**
   * Private, so instances come only from bind, which calls this only after every view lookup has
   * returned non-null.
   */
  private ActivityShareBinding(ConstraintLayout rootView, TextView chatDisabledTextView,
      Button deselectButton, Button grantPermissionButton, TextView grantPermissionTextView,
      TextView processingTextView, RecyclerView selectedContactsRecyclerView,
      LinearLayout selectionLayout, Button sendButton, TextView shareNoSessionsTextView,
      TextView shareRecentTextView, RecyclerView shareRecyclerView, ToolbarLayoutBinding shareToolbar) {
    this.rootView = rootView;
    this.chatDisabledTextView = chatDisabledTextView;
    this.deselectButton = deselectButton;
    this.grantPermissionButton = grantPermissionButton;
    this.grantPermissionTextView = grantPermissionTextView;
    this.processingTextView = processingTextView;
    this.selectedContactsRecyclerView = selectedContactsRecyclerView;
    this.selectionLayout = selectionLayout;
    this.sendButton = sendButton;
    this.shareNoSessionsTextView = shareNoSessionsTextView;
    this.shareRecentTextView = shareRecentTextView;
    this.shareRecyclerView = shareRecyclerView;
    this.shareToolbar = shareToolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and never attaches, so the root gets no layout params from a container.
   */
  public static ActivityShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root and not parent.
    // A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must already hold this layout's tree and be a ConstraintLayout. All twelve lookups
   * run before that cast, so a missing child is reported before a wrong root type could raise
   * ClassCastException.
   */
  public static ActivityShareBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by the exception below.
    int id;
    missingId: {
      id = R.id.chatDisabledTextView;
      TextView chatDisabledTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chatDisabledTextView == null) {
        break missingId;
      }

      // The Button field is filled from the view with id deselectTextView; the cast throws
      // ClassCastException if that view is not a Button.
      id = R.id.deselectTextView;
      Button deselectButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deselectButton == null) {
        break missingId;
      }

      id = R.id.grantPermissionButton;
      Button grantPermissionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (grantPermissionButton == null) {
        break missingId;
      }

      id = R.id.grantPermissionTextView;
      TextView grantPermissionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (grantPermissionTextView == null) {
        break missingId;
      }

      // Example: if the layout has no processingTextView, id still holds R.id.processingTextView
      // when the break fires. The exception then names that id, and the four views already found
      // are dropped.
      id = R.id.processingTextView;
      TextView processingTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (processingTextView == null) {
        break missingId;
      }

      id = R.id.recyclerViewSelectedContacts;
      RecyclerView selectedContactsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (selectedContactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectionLinearLayout;
      LinearLayout selectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      // As with deselectButton, sendButton comes from the sendTextView id and must be a Button.
      id = R.id.sendTextView;
      Button sendButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.shareNoSessionsTextView;
      TextView shareNoSessionsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareNoSessionsTextView == null) {
        break missingId;
      }

      id = R.id.shareRecentTextView;
      TextView shareRecentTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareRecentTextView == null) {
        break missingId;
      }

      id = R.id.shareRecyclerView;
      RecyclerView shareRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (shareRecyclerView == null) {
        break missingId;
      }

      id = R.id.shareToolbar;
      // Kept as a plain View because only its presence is checked before it is wrapped.
      View shareToolbar = ViewBindings.findChildViewById(rootView, id);
      if (shareToolbar == null) {
        break missingId;
      }
      // Runs only after all twelve lookups have succeeded, so this layout's own missing views are
      // reported before anything in the toolbar.
      ToolbarLayoutBinding binding_shareToolbar = ToolbarLayoutBinding.bind(shareToolbar);

      return new ActivityShareBinding((ConstraintLayout) rootView, chatDisabledTextView,
          deselectButton, grantPermissionButton, grantPermissionTextView, processingTextView,
          selectedContactsRecyclerView, selectionLayout, sendButton, shareNoSessionsTextView,
          shareRecentTextView, shareRecyclerView, binding_shareToolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name so the message is readable, and the error is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
