/*
 * Holds the media preview screen's views: an AppCompat Toolbar, a FragmentContainerView and a text
 * view for unsupported content, all under a FrameLayout root. The one-argument inflate forwards to
 * the full one with no parent. The full one inflates detached, adds the root to parent only when
 * attachToParent is true, and returns bind's result. bind requires all three ids under the root
 * and otherwise throws a NullPointerException with the first missing id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class MediaPreviewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Here the toolbar is a Toolbar widget held directly, not a nested binding of an included
   * layout.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView unsupportedTextView;

  private MediaPreviewBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TextView unsupportedTextView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
    this.unsupportedTextView = unsupportedTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root instead of parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.activity_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.mediaPreviewAppBar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.mediaPreviewFragmentContainer;
      // The container is only looked up; nothing here places a fragment in it.
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.mediaPreviewTextViewUnsupported;
      TextView unsupportedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unsupportedTextView == null) {
        break missingId;
      }

      return new MediaPreviewBinding((FrameLayout) rootView, toolbar, fragmentContainer,
          unsupportedTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
