/*
 * Binds the fragment_directory layout: a ConstraintLayout root holding a list and a text view for
 * the empty state. inflate builds the tree and passes its root to bind, which requires both child
 * ids and returns a binding whose container is the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class FragmentDirectoryBinding {
  private final ConstraintLayout rootView;

  public final TextView emptyTextView;

  /**
   * Same object as the private rootView; bind casts the root once for this field and again for the
   * constructor.
   */
  public final ConstraintLayout container;

  public final RecyclerView recyclerView;

  private FragmentDirectoryBinding(ConstraintLayout rootView,
      TextView emptyTextView, ConstraintLayout container,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDirectoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root; attaching, when requested,
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDirectoryBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This lookup precedes the root cast, so a tree missing empty_text_view reports that id even
      // when its root is not a ConstraintLayout.
      id = R.id.empty_text_view;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, but only after empty_text_view has
      // been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentDirectoryBinding((ConstraintLayout) rootView, emptyTextView, container,
          recyclerView);
    }
    // id holds whichever lookup broke out, so the message names either empty_text_view or
    // recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
