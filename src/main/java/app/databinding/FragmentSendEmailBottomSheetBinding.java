/*
 * Binds the send-email bottom sheet. inflate builds it from fragment_send_email_bottom_sheet, and
 * bind finds eight children by id before wrapping them with the ConstraintLayout root. The
 * children are a title, a radio group of email options, OK and Cancel buttons with their texts,
 * and two dividers. The first id that is not found stops bind with a NullPointerException naming
 * it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class FragmentSendEmailBottomSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Cancel and OK buttons are ConstraintLayout containers, and their labels are bound as
   * separate TextViews. This binding sets no listeners on either.
   */
  @NonNull
  public final ConstraintLayout cancelButton;

  @NonNull
  public final TextView cancelText;

  /**
   * Only the group is bound; the radio buttons inside it get no fields here, so any single option
   * has to be found through the group.
   */
  @NonNull
  public final RadioGroup emailOptionsGroup;

  @NonNull
  public final ConstraintLayout okButton;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView title;

  /**
   * view3 is bound as bottomDivider and view4 as topDivider. Renaming or swapping those ids in the
   * layout changes which field gets which line.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View topDivider;

  private FragmentSendEmailBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cancelButton, @NonNull TextView cancelText,
      @NonNull RadioGroup emailOptionsGroup, @NonNull ConstraintLayout okButton,
      @NonNull TextView okText, @NonNull TextView title, @NonNull View bottomDivider,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelText = cancelText;
    this.emailOptionsGroup = emailOptionsGroup;
    this.okButton = okButton;
    this.okText = okText;
    this.title = title;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendEmailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_send_email_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendEmailBottomSheetBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cancelButtonView;
      ConstraintLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelTextView;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.emailOptionsRadioGroup;
      RadioGroup emailOptionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (emailOptionsGroup == null) {
        break missingId;
      }

      id = R.id.okButtonView;
      ConstraintLayout okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.okTextView;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      // R.id.title is a generic id name. The lookup searches only under this sheet's root, so only
      // a title inside it is found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view3;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.view4;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Argument order must match the constructor. The two button containers share a type, as do
      // the three TextViews and the two dividers, so a swap would compile and bind the wrong view.
      return new FragmentSendEmailBottomSheetBinding((ConstraintLayout) rootView, cancelButton,
          cancelText, emailOptionsGroup, okButton, okText, title, bottomDivider, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
