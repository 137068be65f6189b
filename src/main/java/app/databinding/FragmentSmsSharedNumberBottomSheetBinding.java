/*
 * Gives typed access to the shared number bottom sheet: title, number, description, assigned user
 * count, a close button and a list of extensions, all under a NestedScrollView root. inflate
 * builds R.layout.fragment_sms_shared_number_bottom_sheet and passes the root to bind. bind
 * verifies the six children in order and throws on the first one that is absent. Instances are
 * built once and hold only final references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSmsSharedNumberBottomSheetBinding {
  /**
   * The root, kept as NestedScrollView because bind casts it to that type.
   */
  private final NestedScrollView rootView;

  public final TextView sharedNumberAssignedUsersCountTextView;

  /**
   * Bound from the view with id sharedNumberBottomSheetCloseImageButton, which must be an
   * ImageButton.
   */
  public final ImageButton sharedNumberCloseButton;

  public final TextView sharedNumberDescriptionTextView;

  /**
   * Bound from the view with id sharedNumberExtensionsListRecyclerView.
   */
  public final RecyclerView sharedNumberExtensionsRecyclerView;

  public final TextView sharedNumberTextView;

  public final TextView sharedNumberTitleTextView;

  /**
   * Private; only bind calls it, once all six lookups are non-null.
   */
  private FragmentSmsSharedNumberBottomSheetBinding(NestedScrollView rootView,
      TextView sharedNumberAssignedUsersCountTextView, ImageButton sharedNumberCloseButton,
      TextView sharedNumberDescriptionTextView, RecyclerView sharedNumberExtensionsRecyclerView,
      TextView sharedNumberTextView, TextView sharedNumberTitleTextView) {
    this.rootView = rootView;
    this.sharedNumberAssignedUsersCountTextView = sharedNumberAssignedUsersCountTextView;
    this.sharedNumberCloseButton = sharedNumberCloseButton;
    this.sharedNumberDescriptionTextView = sharedNumberDescriptionTextView;
    this.sharedNumberExtensionsRecyclerView = sharedNumberExtensionsRecyclerView;
    this.sharedNumberTextView = sharedNumberTextView;
    this.sharedNumberTitleTextView = sharedNumberTitleTextView;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so the layout root is what bind receives. The root is then added to parent
   * only when attachToParent is true, and that case needs a non-null parent.
   */
  public static FragmentSmsSharedNumberBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sms_shared_number_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView containing these six children. Lookups run before the root
   * cast, so a missing child is reported first.
   */
  public static FragmentSmsSharedNumberBottomSheetBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by the exception below.
    int id;
    missingId: {
      id = R.id.sharedNumberAssignedUsersCountTextView;
      TextView sharedNumberAssignedUsersCountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sharedNumberAssignedUsersCountTextView == null) {
        break missingId;
      }

      id = R.id.sharedNumberBottomSheetCloseImageButton;
      // An ImageView that is not an ImageButton under this id fails this cast with
      // ClassCastException.
      ImageButton sharedNumberCloseButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (sharedNumberCloseButton == null) {
        break missingId;
      }

      id = R.id.sharedNumberDescriptionTextView;
      TextView sharedNumberDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sharedNumberDescriptionTextView == null) {
        break missingId;
      }

      // Only presence and type are checked here; no adapter or layout manager is set on the list.
      id = R.id.sharedNumberExtensionsListRecyclerView;
      RecyclerView sharedNumberExtensionsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sharedNumberExtensionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sharedNumberTextView;
      TextView sharedNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sharedNumberTextView == null) {
        break missingId;
      }

      id = R.id.sharedNumberTitleTextView;
      TextView sharedNumberTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sharedNumberTitleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast is the last check.
      return new FragmentSmsSharedNumberBottomSheetBinding((NestedScrollView) rootView,
          sharedNumberAssignedUsersCountTextView, sharedNumberCloseButton,
          sharedNumberDescriptionTextView, sharedNumberExtensionsRecyclerView, sharedNumberTextView,
          sharedNumberTitleTextView);
    }
    // id is the last value assigned before the break, so the message names exactly the missing
    // view, for example sharedNumberTitleTextView when only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
