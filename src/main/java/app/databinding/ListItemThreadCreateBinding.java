/*
 * Binds a thread placeholder row: a root constraint layout with texts for the first message, the
 * origin, the original message and a time. bind treats the root itself as rootLayout and looks up
 * the four text children by id. inflate builds the row from its layout resource before delegating
 * to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ListItemThreadCreateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and as what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView threadPlaceholderFirstMessage;

  @NonNull
  public final TextView threadPlaceholderOrigin;

  @NonNull
  public final TextView threadPlaceholderOriginalMessage;

  @NonNull
  public final TextView threadPlaceholderTime;

  private ListItemThreadCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout,
      @NonNull TextView threadPlaceholderFirstMessage, @NonNull TextView threadPlaceholderOrigin,
      @NonNull TextView threadPlaceholderOriginalMessage, @NonNull TextView threadPlaceholderTime) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.threadPlaceholderFirstMessage = threadPlaceholderFirstMessage;
    this.threadPlaceholderOrigin = threadPlaceholderOrigin;
    this.threadPlaceholderOriginalMessage = threadPlaceholderOriginalMessage;
    this.threadPlaceholderTime = threadPlaceholderTime;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemThreadCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, so the root is never attached by the inflater
    // and again below.
    View root = inflater.inflate(R.layout.list_item_thread_create, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThreadCreateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if children are also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Each lookup reassigns id first, so a break carries the failing id to the throw.
      id = R.id.threadPlaceholderFirstMessage;
      TextView threadPlaceholderFirstMessage = ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderFirstMessage == null) {
        break missingId;
      }

      id = R.id.threadPlaceholderOrigin;
      TextView threadPlaceholderOrigin = ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderOrigin == null) {
        break missingId;
      }

      id = R.id.threadPlaceholderOriginalMessage;
      TextView threadPlaceholderOriginalMessage = ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderOriginalMessage == null) {
        break missingId;
      }

      id = R.id.threadPlaceholderTime;
      TextView threadPlaceholderTime = ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderTime == null) {
        break missingId;
      }

      // The single root object fills both rootView and rootLayout.
      return new ListItemThreadCreateBinding(rootLayout, rootLayout,
          threadPlaceholderFirstMessage, threadPlaceholderOrigin, threadPlaceholderOriginalMessage,
          threadPlaceholderTime);
    }
    // If only threadPlaceholderTime is absent, the first three lookups succeed and the message
    // ends in id/threadPlaceholderTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
