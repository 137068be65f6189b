/*
 * Binds the copy-by-selecting sheet: a scrolling root holding a close button, a title, a
 * description and a text view. bind looks up the four children by id. The constructor stores them
 * and then stores the close button and the text view a second time under shorter names. So
 * closeButton and copyBySelectingCloseImageButton are one object, as are bodyText and
 * copyBySelectingTextView. inflate builds the tree from the layout resource and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetCopyBySelectingBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton copyBySelectingCloseImageButton;

  @NonNull
  public final TextView copyBySelectingDescTextView;

  @NonNull
  public final TextView copyBySelectingTextView;

  @NonNull
  public final TextView copyBySelectingTitleTextView;

  /** The message text and the close button, under the names the message sheet reads. */
  @NonNull
  public final TextView bodyText;

  /**
   * Same object as copyBySelectingCloseImageButton, so a listener set through either name applies
   * to the one button.
   */
  @NonNull
  public final ImageButton closeButton;

  private BottomSheetCopyBySelectingBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton copyBySelectingCloseImageButton,
      @NonNull TextView copyBySelectingDescTextView, @NonNull TextView copyBySelectingTextView,
      @NonNull TextView copyBySelectingTitleTextView) {
    this.rootView = rootView;
    this.copyBySelectingCloseImageButton = copyBySelectingCloseImageButton;
    this.copyBySelectingDescTextView = copyBySelectingDescTextView;
    this.copyBySelectingTextView = copyBySelectingTextView;
    this.copyBySelectingTitleTextView = copyBySelectingTitleTextView;
    // The aliases reuse the constructor parameters instead of repeating the lookups, which keeps
    // each pair of names on the same view.
    this.bodyText = copyBySelectingTextView;
    this.closeButton = copyBySelectingCloseImageButton;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCopyBySelectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without attaching it. addView below attaches it when asked, and needs parent to be non-null
    // in that case.
    View root = inflater.inflate(R.layout.bottom_sheet_copy_by_selecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCopyBySelectingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break skips the return and reaches the throw with id naming the child that was not found.
    missingId: {
      id = R.id.copyBySelectingCloseImageButton;
      ImageButton copyBySelectingCloseImageButton = ViewBindings.findChildViewById(rootView, id);
      if (copyBySelectingCloseImageButton == null) {
        break missingId;
      }

      id = R.id.copyBySelectingDescTextView;
      TextView copyBySelectingDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (copyBySelectingDescTextView == null) {
        break missingId;
      }

      id = R.id.copyBySelectingTextView;
      TextView copyBySelectingTextView = ViewBindings.findChildViewById(rootView, id);
      if (copyBySelectingTextView == null) {
        break missingId;
      }

      id = R.id.copyBySelectingTitleTextView;
      TextView copyBySelectingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (copyBySelectingTitleTextView == null) {
        break missingId;
      }

      // Casting the root to NestedScrollView throws ClassCastException if the layout's root is
      // another type.
      return new BottomSheetCopyBySelectingBinding((NestedScrollView) rootView,
          copyBySelectingCloseImageButton, copyBySelectingDescTextView, copyBySelectingTextView,
          copyBySelectingTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
