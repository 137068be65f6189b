/*
 * Binds the fragment_meetings layout: a ConstraintLayout holding an empty-state text view, a
 * floating add button, a recycler view, a swipe-refresh layout and an included toolbar. inflate
 * creates the root and optionally attaches it. bind then resolves five ids in turn, wrapping the
 * toolbar include in a ToolbarLayoutBinding. The finished binding exposes each view as a public
 * final field and the root only through getRoot.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo6play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class MeetingsFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final FloatingActionButton addFloatingButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Holds a nested binding, so toolbar views are reached through toolbarInclude and that binding's
   * own fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarInclude;

  private MeetingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTextView, @NonNull FloatingActionButton addFloatingButton,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ToolbarLayoutBinding toolbarInclude) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.addFloatingButton = addFloatingButton;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarInclude = toolbarInclude;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meetings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emptyMeetingsTextView;
      // Field names differ from the ids: emptyTextView comes from emptyMeetingsTextView and
      // addFloatingButton from meetingsFloatingActionButton. Edits to the layout must keep these
      // ids for bind to succeed.
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.meetingsFloatingActionButton;
      FloatingActionButton addFloatingButton = ViewBindings.findChildViewById(rootView, id);
      if (addFloatingButton == null) {
        break missingId;
      }

      id = R.id.meetingsRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.meetingsSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.meetingsToolbarLayout;
      // The include is looked up as a plain View because only its id is checked here. Its inner
      // views are handled by ToolbarLayoutBinding.bind on the next line.
      View meetingsToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingsToolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarInclude = ToolbarLayoutBinding.bind(meetingsToolbarLayout);

      return new MeetingsFragmentBinding((ConstraintLayout) rootView, emptyTextView,
          addFloatingButton, recyclerView, swipeRefreshLayout, binding_toolbarInclude);
    }
    // For example, if only the toolbar include is removed, the first four lookups pass, id is left
    // at meetingsToolbarLayout, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
