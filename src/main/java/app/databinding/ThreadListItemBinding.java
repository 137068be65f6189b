/*
 * Binds the list_item_thread layout, one row view, to typed fields that include two
 * ConstraintLayout holders and a ContactIconView from the app's widget package. inflate builds the
 * row from the layout, optionally adds it to parent and passes it to bind; bind can also be called
 * on a row that already exists. bind looks up each child by id in field order and throws a
 * NullPointerException naming the first id missing, so a returned instance has every field
 * non-null. The fields are final and assigned only in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

public final class ThreadListItemBinding {
  /**
   * The row's outermost view, returned by getRoot; bind casts its root argument to
   * ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allGroupNameTextView;

  @NonNull
  public final TextView allLastMessageTextView;

  @NonNull
  public final TextView allThreadNameTextView;

  /**
   * Several fields share a type (ConstraintLayout, FrameLayout, TextView, ImageView); each is
   * matched only by its own id, so two ids of the same type swapped in the layout would still bind
   * without any error.
   */
  @NonNull
  public final ConstraintLayout allThreadViewHolder;

  @NonNull
  public final FrameLayout avatarContactFrame;

  /**
   * bind casts the lookup result to ContactIconView at the assignment, so a view of another type
   * under this id throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ContactIconView avatarContactIconView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final TextView lastMessageTextView;

  @NonNull
  public final ImageView mutedImageView;

  @NonNull
  public final ConstraintLayout sessionThreadViewHolder;

  @NonNull
  public final ImageView threadIconView;

  @NonNull
  public final TextView threadNameTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView unreadCountTextView;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ThreadListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allGroupNameTextView, @NonNull TextView allLastMessageTextView,
      @NonNull TextView allThreadNameTextView, @NonNull ConstraintLayout allThreadViewHolder,
      @NonNull FrameLayout avatarContactFrame, @NonNull ContactIconView avatarContactIconView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull FrameLayout frameLayout2,
      @NonNull TextView lastMessageTextView, @NonNull ImageView mutedImageView,
      @NonNull ConstraintLayout sessionThreadViewHolder, @NonNull ImageView threadIconView,
      @NonNull TextView threadNameTextView, @NonNull TextView timeTextView,
      @NonNull TextView unreadCountTextView) {
    this.rootView = rootView;
    this.allGroupNameTextView = allGroupNameTextView;
    this.allLastMessageTextView = allLastMessageTextView;
    this.allThreadNameTextView = allThreadNameTextView;
    this.allThreadViewHolder = allThreadViewHolder;
    this.avatarContactFrame = avatarContactFrame;
    this.avatarContactIconView = avatarContactIconView;
    this.constraintLayout2 = constraintLayout2;
    this.frameLayout2 = frameLayout2;
    this.lastMessageTextView = lastMessageTextView;
    this.mutedImageView = mutedImageView;
    this.sessionThreadViewHolder = sessionThreadViewHolder;
    this.threadIconView = threadIconView;
    this.threadNameTextView = threadNameTextView;
    this.timeTextView = timeTextView;
    this.unreadCountTextView = unreadCountTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets LayoutInflater take layout parameters from parent
    // while leaving the decision to attach to the branch below.
    View root = inflater.inflate(R.layout.list_item_thread, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups follow field order and stop at the first null; if only timeTextView and
    // unreadCountTextView were missing, the message would name timeTextView.
    missingId: {
      id = R.id.allGroupNameTextView;
      TextView allGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (allGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.allLastMessageTextView;
      TextView allLastMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (allLastMessageTextView == null) {
        break missingId;
      }

      id = R.id.allThreadNameTextView;
      TextView allThreadNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (allThreadNameTextView == null) {
        break missingId;
      }

      id = R.id.allThreadViewHolder;
      ConstraintLayout allThreadViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (allThreadViewHolder == null) {
        break missingId;
      }

      id = R.id.avatarContactFrame;
      FrameLayout avatarContactFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarContactFrame == null) {
        break missingId;
      }

      // Typed as ContactIconView, so the layout must use that class for this id for the cast in
      // the assignment to succeed.
      id = R.id.avatarContactIconView;
      ContactIconView avatarContactIconView = ViewBindings.findChildViewById(rootView, id);
      if (avatarContactIconView == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.lastMessageTextView;
      TextView lastMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTextView == null) {
        break missingId;
      }

      id = R.id.mutedImageView;
      ImageView mutedImageView = ViewBindings.findChildViewById(rootView, id);
      if (mutedImageView == null) {
        break missingId;
      }

      id = R.id.sessionThreadViewHolder;
      ConstraintLayout sessionThreadViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (sessionThreadViewHolder == null) {
        break missingId;
      }

      id = R.id.threadIconView;
      ImageView threadIconView = ViewBindings.findChildViewById(rootView, id);
      if (threadIconView == null) {
        break missingId;
      }

      id = R.id.threadNameTextView;
      TextView threadNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (threadNameTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.unreadCountTextView;
      TextView unreadCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unreadCountTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // all fifteen children were found.
      return new ThreadListItemBinding((ConstraintLayout) rootView, allGroupNameTextView,
          allLastMessageTextView, allThreadNameTextView, allThreadViewHolder, avatarContactFrame,
          avatarContactIconView, constraintLayout2, frameLayout2, lastMessageTextView,
          mutedImageView, sessionThreadViewHolder, threadIconView, threadNameTextView, timeTextView,
          unreadCountTextView);
    }
    // getResourceName yields a "package:id/name" string, so the message names the failing entry,
    // e.g. "<package>:id/mutedImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
