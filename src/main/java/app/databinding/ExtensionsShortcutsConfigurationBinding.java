/*
 * Binds the views of the extensions shortcuts configuration layout to final fields: a FrameLayout
 * root holding a ConstraintLayout container, two RecyclerViews, a LinearLayout, two buttons, two
 * text views and an included toolbar. inflate, with or without a parent, builds the layout and
 * passes the root to bind. bind looks up nine ids in order, stops at the first absent one and
 * throws with its name, so a built instance has no null fields. The toolbar is bound as a nested
 * ToolbarLayoutBinding over the included view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ExtensionsShortcutsConfigurationBinding {
  /**
   * Typed FrameLayout to match the cast in bind; a layout with another outer view type fails there
   * with ClassCastException.
   */
  private final FrameLayout rootView;

  public final Button deselectButton;

  public final Button doneButton;

  /**
   * A ConstraintLayout found by id under the FrameLayout root, distinct from rootView itself.
   */
  public final ConstraintLayout extensionsShortcutContainer;

  public final TextView loggedOutTextView;

  public final RecyclerView selectedExtensionsRecyclerView;

  public final TextView selectedWidgetExtensionsShortcutTextView;

  public final RecyclerView selectionExtensionsRecyclerView;

  public final LinearLayout selectionLinearLayout;

  public final ToolbarLayoutBinding toolbarBinding;

  /**
   * The parameter for the selection list is named selectionExtensionsRecyclerView1; it is stored
   * in selectionExtensionsRecyclerView, and bind passes its local of that name in the seventh
   * position.
   */
  private ExtensionsShortcutsConfigurationBinding(FrameLayout rootView,
      Button deselectButton, Button doneButton,
      ConstraintLayout extensionsShortcutContainer, TextView loggedOutTextView,
      RecyclerView selectedExtensionsRecyclerView,
      TextView selectedWidgetExtensionsShortcutTextView,
      RecyclerView selectionExtensionsRecyclerView1,
      LinearLayout selectionLinearLayout, ToolbarLayoutBinding toolbarBinding) {
    this.rootView = rootView;
    this.deselectButton = deselectButton;
    this.doneButton = doneButton;
    this.extensionsShortcutContainer = extensionsShortcutContainer;
    this.loggedOutTextView = loggedOutTextView;
    this.selectedExtensionsRecyclerView = selectedExtensionsRecyclerView;
    this.selectedWidgetExtensionsShortcutTextView = selectedWidgetExtensionsShortcutTextView;
    this.selectionExtensionsRecyclerView = selectionExtensionsRecyclerView1;
    this.selectionLinearLayout = selectionLinearLayout;
    this.toolbarBinding = toolbarBinding;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no parent-generated layout params and is not attached.
   */
  public static ExtensionsShortcutsConfigurationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExtensionsShortcutsConfigurationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_extensions_shortcuts_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExtensionsShortcutsConfigurationBinding bind(View rootView) {
    // Each lookup that finds no view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.deselectButton;
      Button deselectButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deselectButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.extensionsShortcutContainer;
      ConstraintLayout extensionsShortcutContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (extensionsShortcutContainer == null) {
        break missingId;
      }

      id = R.id.loggedOutTextView;
      TextView loggedOutTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loggedOutTextView == null) {
        break missingId;
      }

      // selectedExtensionsRecyclerView and selectionExtensionsRecyclerView are two separate lists
      // whose names differ only in selected versus selection, so each lookup must keep its own id.
      id = R.id.selectedExtensionsRecyclerView;
      RecyclerView selectedExtensionsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (selectedExtensionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectedWidgetExtensionsShortcutTextView;
      TextView selectedWidgetExtensionsShortcutTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedWidgetExtensionsShortcutTextView == null) {
        break missingId;
      }

      id = R.id.selectionExtensionsRecyclerView;
      RecyclerView selectionExtensionsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (selectionExtensionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectionLinearLayout;
      LinearLayout selectionLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectionLinearLayout == null) {
        break missingId;
      }

      // The toolbar's id here is widgetExtensionsShortcutToolbar, not toolbar as in the edit phone
      // numbers layout; it is resolved to a view and then bound as its own layout via
      // ToolbarLayoutBinding.bind.
      id = R.id.widgetExtensionsShortcutToolbar;
      View widgetExtensionsShortcutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (widgetExtensionsShortcutToolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(widgetExtensionsShortcutToolbar);

      // Only reached after all nine lookups succeed.
      return new ExtensionsShortcutsConfigurationBinding((FrameLayout) rootView, deselectButton,
          doneButton, extensionsShortcutContainer, loggedOutTextView, selectedExtensionsRecyclerView,
          selectedWidgetExtensionsShortcutTextView, selectionExtensionsRecyclerView,
          selectionLinearLayout, toolbarBinding);
    }
    // Reached only via break, with id naming the first view in lookup order that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
