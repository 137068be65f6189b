/*
 * Binds the media-and-files screen layout to fields for its empty-state text, its list and its app
 * bar. There are two inflate overloads: the short one passes no parent and no attachment, and the
 * full one inflates detached, attaches by hand on request, and calls bind. bind resolves the three
 * ids in turn and throws a NullPointerException naming the first missing one. The toolbar view is
 * wrapped in a DefaultAppBarBinding.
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

import androidx.viewbinding.ViewBindings;

public final class MediaAndFilesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noFilesTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DefaultAppBarBinding toolbar;

  private MediaAndFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noFilesTextView, @NonNull RecyclerView recyclerView,
      @NonNull DefaultAppBarBinding toolbar) {
    this.rootView = rootView;
    this.noFilesTextView = noFilesTextView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAndFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAndFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_media_and_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAndFilesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.media_and_files_no_files;
      TextView noFilesTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noFilesTextView == null) {
        break missingId;
      }

      id = R.id.media_and_files_recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.media_and_files_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only reached when the toolbar view exists; the nested binding is stored in place of the
      // raw view.
      DefaultAppBarBinding binding_toolbar = DefaultAppBarBinding.bind(toolbar);

      // The root cast to ConstraintLayout throws ClassCastException for any other root type.
      return new MediaAndFilesBinding((ConstraintLayout) rootView, noFilesTextView, recyclerView,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
