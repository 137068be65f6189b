/*
 * Binds the older SMS list layout: empty-list text, floating action button, list and app bar,
 * without the loading progress bar that SmsListBinding adds. The four ids it looks up are the same
 * ones SmsListBinding uses for these views. inflate inflates detached, attaches on request and
 * calls bind, which throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class SmsListOldBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyListTextView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DefaultAppBarBinding toolbar;

  private SmsListOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyListTextView, @NonNull FloatingActionButton floatingActionButton,
      @NonNull RecyclerView recyclerView, @NonNull DefaultAppBarBinding toolbar) {
    this.rootView = rootView;
    this.emptyListTextView = emptyListTextView;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsListOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns this layout's root; with true the inflater would return parent
    // instead.
    View root = inflater.inflate(R.layout.fragment_sms_list_old, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsListOldBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.emptySmsListTextView;
      TextView emptyListTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyListTextView == null) {
        break missingId;
      }

      id = R.id.smsListFloatingActionButton;
      FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.smsListRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smsListToolbarLayout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding, so its children are reached through
      // toolbar.
      DefaultAppBarBinding binding_toolbar = DefaultAppBarBinding.bind(toolbar);

      return new SmsListOldBinding((ConstraintLayout) rootView, emptyListTextView,
          floatingActionButton, recyclerView, binding_toolbar);
    }
    // id still holds the lookup that failed; when only the list is absent, for example, the
    // message names the resource for smsListRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
