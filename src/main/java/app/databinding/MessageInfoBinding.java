/*
 * Binds the bottom_sheet_more_info layout, whose root is a LinearLayout. It holds a close button,
 * several text views, an image, a progress bar, a TabLayout and a BottomSheetViewPager. inflate
 * creates the tree and hands it to bind. bind resolves all nine children by id in field order and
 * stores them in final fields, or throws naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo.ui.chat.BottomSheetViewPager;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.tabs.TabLayout;

public final class MessageInfoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final BottomSheetViewPager viewPager;

  private MessageInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull TextView contentTextView, @NonNull TextView errorTextView,
      @NonNull ImageView imageView, @NonNull TextView nameTextView,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout,
      @NonNull TextView infoTextView, @NonNull BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentTextView = contentTextView;
    this.errorTextView = errorTextView;
    this.imageView = imageView;
    this.nameTextView = nameTextView;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.infoTextView = infoTextView;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout, unlike the ConstraintLayout roots of the sibling sheet
    // bindings.
    return rootView;
  }

  @NonNull
  public static MessageInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached so the parent, which may be null, only supplies layout
    // params; addView then attaches it when asked, before bind runs.
    View root = inflater.inflate(R.layout.bottom_sheet_more_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageInfoBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id whose lookup returned null; each assignment comes
    // before its lookup for exactly this reason.
    int id;
    missingId: {
      // findChildViewById searches the descendants of rootView. Each result must be non-null and,
      // through the generic return, of the declared widget type.
      id = R.id.messageInfoCloseImageButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.messageInfoContentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.messageInfoErrorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.messageInfoImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messageInfoNameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.messageInfoProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.messageInfoTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The messageInfoTextView id is stored as infoTextView, separate from the content, error and
      // name text views above.
      id = R.id.messageInfoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.messageInfoViewPager;
      // BottomSheetViewPager is a project widget class; the lookup needs only the view under this
      // id to be an instance of it.
      BottomSheetViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new MessageInfoBinding((LinearLayout) rootView, closeButton, contentTextView,
          errorTextView, imageView, nameTextView, progressBar, tabLayout, infoTextView, viewPager);
    }
    // The message ends with the package:type/entry name of the missing id. For example, a layout
    // without the progress bar produces a name ending in id/messageInfoProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
