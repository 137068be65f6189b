/*
 * Wraps the view tree of the fragment_group_chat_create layout in one object whose final fields
 * give typed access to its named child views. Callers either call inflate, which builds the tree
 * from the layout and then hands it to bind, or call bind directly on a tree they already hold.
 * bind looks up every required child by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find, so an instance exists only when every child was found. All
 * fields are set once in the private constructor and never change afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class GroupChatCreateBinding {
  /**
   * The outermost view of the layout, kept private and exposed through getRoot; bind casts
   * whatever root it receives to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat allowFullHistorySwitch;

  @NonNull
  public final ConstraintLayout cancelButtonView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView chatParticipantsCountTextView;

  @NonNull
  public final ImageView chatParticipantsIconImageView;

  @NonNull
  public final ConstraintLayout createButtonView;

  @NonNull
  public final TextView fullHistorySelectorTextView;

  @NonNull
  public final EditText groupNameEditText;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final TextView joinTextView;

  @NonNull
  public final TextView newGroupChatParticipantsTextView;

  /**
   * view3 and view4 are typed as plain View, so only View methods are available on them without a
   * further cast.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * bind's null check by the time it gets here.
   */
  private GroupChatCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat allowFullHistorySwitch, @NonNull ConstraintLayout cancelButtonView,
      @NonNull TextView cancelTextView, @NonNull TextView chatParticipantsCountTextView,
      @NonNull ImageView chatParticipantsIconImageView, @NonNull ConstraintLayout createButtonView,
      @NonNull TextView fullHistorySelectorTextView, @NonNull EditText groupNameEditText,
      @NonNull ImageView infoButton, @NonNull TextView joinTextView,
      @NonNull TextView newGroupChatParticipantsTextView, @NonNull View view3,
      @NonNull View view4) {
    this.rootView = rootView;
    this.allowFullHistorySwitch = allowFullHistorySwitch;
    this.cancelButtonView = cancelButtonView;
    this.cancelTextView = cancelTextView;
    this.chatParticipantsCountTextView = chatParticipantsCountTextView;
    this.chatParticipantsIconImageView = chatParticipantsIconImageView;
    this.createButtonView = createButtonView;
    this.fullHistorySelectorTextView = fullHistorySelectorTextView;
    this.groupNameEditText = groupNameEditText;
    this.infoButton = infoButton;
    this.joinTextView = joinTextView;
    this.newGroupChatParticipantsTextView = newGroupChatParticipantsTextView;
    this.view3 = view3;
    this.view4 = view4;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChatCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater derive layout parameters from
    // parent without adding the view yet; attaching is done separately below, and bind runs on the
    // same root either way.
    View root = inflater.inflate(R.layout.fragment_group_chat_create, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first overwrites id, so after a break id still holds the id that failed. Example:
   * if cancelButtonView and joinTextView are both absent, only cancelButtonView is reported,
   * because the search stops at the first gap.
   */
  @NonNull
  public static GroupChatCreateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.allowFullHistorySwitch;
      SwitchCompat allowFullHistorySwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowFullHistorySwitch == null) {
        break missingId;
      }

      id = R.id.cancelButtonView;
      ConstraintLayout cancelButtonView = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonView == null) {
        break missingId;
      }

      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.chatParticipantsCountTextView;
      TextView chatParticipantsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatParticipantsCountTextView == null) {
        break missingId;
      }

      id = R.id.chatParticipantsIconImageView;
      ImageView chatParticipantsIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (chatParticipantsIconImageView == null) {
        break missingId;
      }

      id = R.id.createButtonView;
      ConstraintLayout createButtonView = ViewBindings.findChildViewById(rootView, id);
      if (createButtonView == null) {
        break missingId;
      }

      id = R.id.fullHistorySelectorTextView;
      TextView fullHistorySelectorTextView = ViewBindings.findChildViewById(rootView, id);
      if (fullHistorySelectorTextView == null) {
        break missingId;
      }

      id = R.id.groupNameEditText;
      EditText groupNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameEditText == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.joinTextView;
      TextView joinTextView = ViewBindings.findChildViewById(rootView, id);
      if (joinTextView == null) {
        break missingId;
      }

      id = R.id.newGroupChatParticipantsTextView;
      TextView newGroupChatParticipantsTextView = ViewBindings.findChildViewById(rootView, id);
      if (newGroupChatParticipantsTextView == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException here, and only after all children were found.
      return new GroupChatCreateBinding((ConstraintLayout) rootView, allowFullHistorySwitch,
          cancelButtonView, cancelTextView, chatParticipantsCountTextView,
          chatParticipantsIconImageView, createButtonView, fullHistorySelectorTextView,
          groupNameEditText, infoButton, joinTextView, newGroupChatParticipantsTextView, view3,
          view4);
    }
    // getResourceName turns the numeric id into a "package:id/name" string, so the message reads
    // like "Missing required view with ID: <package>:id/groupNameEditText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
