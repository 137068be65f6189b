/*
 * Collects typed references to the views of the activity_directory_item layout: an avatar, icon
 * buttons, text fields, two RecyclerViews and an included toolbar. Both inflate overloads end in
 * bind, which looks up twenty-nine required ids in alphabetical order of id name. The last of
 * these, the included toolbar, is wrapped in its own ToolbarLayoutBinding. The first id that is
 * missing stops the search and causes an exception naming it, so no instance is ever built with a
 * null view. Two public fields are filled from the same constructor arguments as call and
 * mainScreen, so each name reaches the same view object as its partner.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.ui.widgets.IconButton;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;
import me.grantland.widget.AutofitTextView;

/**
 * The fields are declared in a different order from the constructor's parameters. When adding a
 * view, follow the parameter list and the argument list at the end of bind, not the field order.
 */
public final class DirectoryItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContactIconView avatar;

  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final IconButton call;

  /**
   * The same views as call and mainScreen, under the names the details screen uses.
   */
  @NonNull
  public final IconButton activityExtensionInfoCall;

  @NonNull
  public final ConstraintLayout activityExtensionInfoMainScreen;

  @NonNull
  public final IconButton callEmail;

  @NonNull
  public final ImageView callToBottom;

  @NonNull
  public final IconButton callVoicemail;

  @NonNull
  public final IconButton chat;

  @NonNull
  public final TextView chatNotification;

  @NonNull
  public final ConstraintLayout chatIcon;

  @NonNull
  public final TextView departments;

  @NonNull
  public final RecyclerView emailAddressRecyclerView;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final TextView ext;

  @NonNull
  public final IconButton favorite;

  @NonNull
  public final TextView lastSeen;

  /**
   * These three fields use AutofitTextView from the me.grantland library. bind casts to that
   * class, so the layout must declare these ids with it, or a ClassCastException results.
   */
  @NonNull
  public final AutofitTextView lastSeenText;

  @NonNull
  public final ConstraintLayout mainScreen;

  @NonNull
  public final TextView loggedInVia;

  @NonNull
  public final TextView name;

  @NonNull
  public final ScrollView parallaxScroll;

  @NonNull
  public final TextView phoneNumbers;

  @NonNull
  public final RecyclerView phoneNumbersRecyclerView;

  @NonNull
  public final TextView phoneStatusDndTextView;

  @NonNull
  public final TextView presenceMain;

  @NonNull
  public final TextView presenceMessage;

  @NonNull
  public final AutofitTextView presenceDevicesText;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final AutofitTextView statusMessageText;

  /**
   * This field holds a nested binding object, not a view. It is built by ToolbarLayoutBinding.bind
   * from the view found under toolbar_include, and the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarInclude;

  /**
   * Private, so instances come only from bind, after every lookup has passed its null check. There
   * are twelve TextView parameters and three AutofitTextView parameters, all matched by position.
   * Swapping any two of them in the call at the end of bind would compile and silently bind the
   * wrong text views.
   */
  private DirectoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ContactIconView avatar,
      @NonNull ConstraintLayout buttons, @NonNull IconButton call, @NonNull IconButton callEmail,
      @NonNull ImageView callToBottom, @NonNull IconButton callVoicemail,
      @NonNull IconButton chat, @NonNull TextView chatNotification,
      @NonNull TextView departments, @NonNull TextView ext, @NonNull IconButton favorite,
      @NonNull ConstraintLayout mainScreen, @NonNull TextView name,
      @NonNull ScrollView parallaxScroll, @NonNull TextView presenceMain,
      @NonNull ConstraintLayout chatIcon, @NonNull RecyclerView emailAddressRecyclerView,
      @NonNull TextView emailAddress, @NonNull TextView lastSeen, @NonNull TextView loggedInVia,
      @NonNull TextView phoneNumbers, @NonNull RecyclerView phoneNumbersRecyclerView,
      @NonNull TextView phoneStatusDndTextView, @NonNull TextView presenceMessage,
      @NonNull TextView statusMessage, @NonNull AutofitTextView lastSeenText,
      @NonNull AutofitTextView presenceDevicesText, @NonNull AutofitTextView statusMessageText,
      @NonNull ToolbarLayoutBinding toolbarInclude) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttons = buttons;
    this.call = call;
    // Both fields are final and set from the same argument, so the alias can never point at a
    // different view than call.
    this.activityExtensionInfoCall = call;
    this.callEmail = callEmail;
    this.callToBottom = callToBottom;
    this.callVoicemail = callVoicemail;
    this.chat = chat;
    this.chatNotification = chatNotification;
    this.departments = departments;
    this.ext = ext;
    this.favorite = favorite;
    this.mainScreen = mainScreen;
    this.activityExtensionInfoMainScreen = mainScreen;
    this.name = name;
    this.parallaxScroll = parallaxScroll;
    this.presenceMain = presenceMain;
    this.chatIcon = chatIcon;
    this.emailAddressRecyclerView = emailAddressRecyclerView;
    this.emailAddress = emailAddress;
    this.lastSeen = lastSeen;
    this.loggedInVia = loggedInVia;
    this.phoneNumbers = phoneNumbers;
    this.phoneNumbersRecyclerView = phoneNumbersRecyclerView;
    this.phoneStatusDndTextView = phoneStatusDndTextView;
    this.presenceMessage = presenceMessage;
    this.statusMessage = statusMessage;
    this.lastSeenText = lastSeenText;
    this.presenceDevicesText = presenceDevicesText;
    this.statusMessageText = statusMessageText;
    this.toolbarInclude = toolbarInclude;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. The inflater therefore creates no layout params for the root and attaches it
   * nowhere, and the caller must add the returned root to a container.
   */
  @NonNull
  public static DirectoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always happens detached; the root is added by hand only when attachToParent is true.
   * That flag requires a non-null parent, because addView is called on it directly. bind runs
   * after the add, so a failed lookup throws while the root is already in parent.
   */
  @NonNull
  public static DirectoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_directory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryItemBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so it still names the failed lookup after a break.
    int id;
    // Each step records its id before the lookup and breaks out on null, so the id reported is the
    // first missing one in alphabetical order. For example, if both chat and last_seen are absent,
    // the error names activity_extension_info_chat, and the lookups after it never run.
    missingId: {
      id = R.id.activity_extension_info_avatar;
      ContactIconView avatar = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_buttons;
      ConstraintLayout buttons = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_call;
      IconButton call = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_call_email;
      IconButton callEmail = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (callEmail == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_call_to_bottom;
      ImageView callToBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callToBottom == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_call_voicemail;
      IconButton callVoicemail = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (callVoicemail == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_chat;
      IconButton chat = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_chat_notification;
      TextView chatNotification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chatNotification == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_departments;
      TextView departments = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (departments == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_ext;
      TextView ext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ext == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_favorite;
      IconButton favorite = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_main_screen;
      ConstraintLayout mainScreen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_parallax_scroll;
      ScrollView parallaxScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (parallaxScroll == null) {
        break missingId;
      }

      id = R.id.activity_extension_info_presence_main;
      TextView presenceMain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (presenceMain == null) {
        break missingId;
      }

      // From here on the ids drop the activity_extension_info_ prefix. Several field names also
      // differ from their ids, so look up views by id when editing the layout.
      id = R.id.chatIcon;
      ConstraintLayout chatIcon = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      id = R.id.email_address_recycler_view;
      RecyclerView emailAddressRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (emailAddressRecyclerView == null) {
        break missingId;
      }

      id = R.id.email_adress;
      TextView emailAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.last_seen;
      TextView lastSeen = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastSeen == null) {
        break missingId;
      }

      id = R.id.logged_in_via;
      TextView loggedInVia = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loggedInVia == null) {
        break missingId;
      }

      id = R.id.phone_numbers;
      TextView phoneNumbers = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumbers == null) {
        break missingId;
      }

      id = R.id.phone_numbers_recycler_view;
      RecyclerView phoneNumbersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumbersRecyclerView == null) {
        break missingId;
      }

      id = R.id.phone_status_dnd_text_view;
      TextView phoneStatusDndTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneStatusDndTextView == null) {
        break missingId;
      }

      id = R.id.presence_message;
      TextView presenceMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (presenceMessage == null) {
        break missingId;
      }

      id = R.id.status_message;
      TextView statusMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      // The textview_activity_extension_info_ ids map to shorter field names ending in Text.
      id = R.id.textview_activity_extension_info_last_seen;
      AutofitTextView lastSeenText = (AutofitTextView) ViewBindings.findChildViewById(rootView, id);
      if (lastSeenText == null) {
        break missingId;
      }

      id = R.id.textview_activity_extension_info_presence_devices;
      AutofitTextView presenceDevicesText = (AutofitTextView) ViewBindings.findChildViewById(rootView, id);
      if (presenceDevicesText == null) {
        break missingId;
      }

      id = R.id.textview_activity_extension_info_status_message;
      AutofitTextView statusMessageText = (AutofitTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusMessageText == null) {
        break missingId;
      }

      // Found without a cast. Any exception thrown by ToolbarLayoutBinding.bind propagates out of
      // this method, and it can happen only after all twenty-eight earlier lookups have succeeded.
      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarInclude = ToolbarLayoutBinding.bind(toolbarInclude);

      // The root cast requires the layout's top-level element to be a ConstraintLayout. The
      // arguments follow the constructor's parameter order, which is the same as the lookup order
      // above.
      return new DirectoryItemBinding((ConstraintLayout) rootView, avatar, buttons, call,
          callEmail, callToBottom, callVoicemail, chat, chatNotification, departments, ext,
          favorite, mainScreen, name, parallaxScroll, presenceMain, chatIcon,
          emailAddressRecyclerView, emailAddress, lastSeen, loggedInVia, phoneNumbers,
          phoneNumbersRecyclerView, phoneStatusDndTextView, presenceMessage, statusMessage,
          lastSeenText, presenceDevicesText, statusMessageText, binding_toolbarInclude);
    }
    // Converts the failing id into its package:type/entry resource name, so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
