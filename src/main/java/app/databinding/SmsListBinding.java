/*
 * Exposes the SMS list screen's empty-list text, loading progress bar, floating action button,
 * list and app bar. inflate inflates the layout detached, attaches it on request and calls bind.
 * bind resolves five ids in order and wraps the toolbar view in a DefaultAppBarBinding. It throws
 * a NullPointerException naming the first id with no view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class SmsListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyListTextView;

  /**
   * Bound from the id smsCreateConversationLoading. This layout has it in addition to the views
   * SmsListOldBinding also binds.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DefaultAppBarBinding toolbar;

  private SmsListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyListTextView,
      @NonNull ProgressBar loadingProgressBar,
      @NonNull FloatingActionButton floatingActionButton, @NonNull RecyclerView recyclerView,
      @NonNull DefaultAppBarBinding toolbar) {
    this.rootView = rootView;
    this.emptyListTextView = emptyListTextView;
    this.loadingProgressBar = loadingProgressBar;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the fragment layout's own root for bind; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_sms_list, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.emptySmsListTextView;
      TextView emptyListTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyListTextView == null) {
        break missingId;
      }

      id = R.id.smsCreateConversationLoading;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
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
      // The toolbar id refers to a view whose root is fetched as a plain View and then passed to
      // the nested bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate out of this method unchanged.
      DefaultAppBarBinding binding_toolbar = DefaultAppBarBinding.bind(toolbar);

      // The root must be a ConstraintLayout; any other root type throws ClassCastException.
      return new SmsListBinding((ConstraintLayout) rootView, emptyListTextView, loadingProgressBar,
          floatingActionButton, recyclerView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
