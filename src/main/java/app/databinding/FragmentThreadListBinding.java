/*
 * Binds the fragment_thread_list layout, a ConstraintLayout root with a RecyclerView of threads
 * and a text view for the empty state. inflate builds the tree and passes its root to bind, which
 * requires both ids in turn and constructs the binding only when both views are found.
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

public final class FragmentThreadListBinding {
  private final ConstraintLayout rootView;

  public final TextView threadsEmptyTextView;

  public final RecyclerView threadsRecyclerView;

  private FragmentThreadListBinding(ConstraintLayout rootView,
      TextView threadsEmptyTextView, RecyclerView threadsRecyclerView) {
    this.rootView = rootView;
    this.threadsEmptyTextView = threadsEmptyTextView;
    this.threadsRecyclerView = threadsRecyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentThreadListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root rather than parent;
    // attaching is then done by addView.
    View root = inflater.inflate(R.layout.fragment_thread_list, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, in which case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentThreadListBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so when both views are absent the error names threadsEmptyTextView.
      id = R.id.threadsEmptyTextView;
      TextView threadsEmptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (threadsEmptyTextView == null) {
        break missingId;
      }

      id = R.id.threadsRecyclerView;
      RecyclerView threadsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (threadsRecyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups have succeeded; a root
      // of another class throws ClassCastException at this point.
      return new FragmentThreadListBinding((ConstraintLayout) rootView, threadsEmptyTextView,
          threadsRecyclerView);
    }
    // Reached only by a break, with id naming the first of the two ids that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
