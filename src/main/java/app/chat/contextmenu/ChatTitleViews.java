/*
 * Builds the detached header and row views that long-press context menus show. Each public method
 * inflates a layout with no parent and fills its name text, a subtitle or time, and a
 * ContactIconView from one source: a chat, a recent-call entry, an SMS conversation or plain
 * strings. It returns the view for the caller to attach, for example through
 * ContextMenuDialogFragment.setHeaderView. The class holds no state, and several methods share the
 * chat_long_click_dialog_title layout. Those methods differ only in how they pick the text and
 * which avatar source wins.
 */
package app.chat.contextmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.sms.LegacySmsConversation;
import app.util2.GroupChatIconUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.roomdb.RecentWithCount;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import java.util.Objects;

public final class ChatTitleViews {

    /**
     * Single shared instance; the constructor below is private, so callers reach the factory
     * methods only through this field.
     */
    public static final ChatTitleViews instance = new ChatTitleViews();

    private ChatTitleViews() {
    }

    /**
     * Header for a chat row. A "group_chat" shows the group name, or the localized group string
     * when it is null, and prefers the last file info as its avatar over a generated icon for the
     * session id. A "chat" shows the remote extension name, prefixed with the deleted-extension
     * label when archived, or else the extension number or the unknown string, and sets an avatar
     * URL or resets the icon. Any other type leaves the name empty and the avatar untouched,
     * though the subtitle and letter are still set.
     */
    public View createConversationTitleView(Context context, ChatWithRelations cr) {

        final LayoutInflater vi = LayoutInflater.from(context);
        // A null root is passed because the view gets its parent later, from the dialog that shows
        // it; the lint warning for that is suppressed.
        @SuppressLint("InflateParams") View v = vi.inflate(R.layout.chat_long_click_dialog_title, null);
        String name = "";
        String letter = null;
        TextView nameText = v.findViewById(R.id.context_menu_name_text_view);
        TextView lastMessageText = v.findViewById(R.id.context_menu_subtitle_text_view);
        ContactIconView contactIcon = v.findViewById(R.id.context_menu_contact_icon);

        if (Objects.equals(cr.type, "group_chat")) {
            name = (cr.groupName != null) ? cr.groupName : App.getInstance().getString(R.string.group);

            FileUploadResponse groupImageInfo = cr.getLastFileInfo();
            if (groupImageInfo != null) {
                contactIcon.loadContactAvatar(groupImageInfo.getId(), groupImageInfo.getName());
            } else {
                contactIcon.setGroupImage(GroupChatIconUtils.INSTANCE.getIconUri(context, cr.sessionId));
            }
        } else if (Objects.equals(cr.type, "chat")) {
            if (cr.remoteExtensionName != null) {
                name = cr.remoteExtensionName;
                if (cr.archived) {
                    name = App.getInstance().getString(R.string.extension_deleted) + " " + cr.remoteExtensionName;
                }
                // The letter keeps the bare extension name, so an archived chat still takes its
                // initial from the extension rather than from the deleted-extension label that now
                // leads the shown name.
                letter = cr.remoteExtensionName;
            } else {
                name = (cr.remoteExtensionNumber != null) ? cr.remoteExtensionNumber : App.getInstance().getString(R.string.unknown);
            }
            String avatar = (cr.remoteExtensionAvatar != null) ? cr.remoteExtensionAvatar : null;
            if (avatar != null) {
                contactIcon.setAvatarUrl(avatar);
            } else {
                contactIcon.resetAvatar();
            }
        }
        nameText.setText(name);
        lastMessageText.setText(cr.getPreviewText());
        // Without an extension name the letter falls back to the shown name, which is the group
        // name, the number or the unknown string.
        contactIcon.setLetter((letter != null) ? letter : name);

        return v;
    }

    /**
     * Generic header from plain strings. The title drives both the name text and the icon letter,
     * and a null avatar URL resets the icon instead of loading one.
     */
    public View createTitleView(Context context, String title, String subtitle, String avatarUrl) {

        final LayoutInflater vi = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View v = vi.inflate(R.layout.chat_long_click_dialog_title, null);
        TextView nameText = v.findViewById(R.id.context_menu_name_text_view);
        TextView statusText = v.findViewById(R.id.context_menu_subtitle_text_view);
        ContactIconView contactIcon = v.findViewById(R.id.context_menu_contact_icon);

        nameText.setText(title);
        statusText.setText(subtitle);

        if (avatarUrl != null) {
            contactIcon.setAvatarUrl(avatarUrl);
        } else {
            contactIcon.resetAvatar();
        }
        contactIcon.setLetter(title);

        return v;
    }

    /**
     * Header for a call-history entry, using a separate layout that also has time and direction
     * views. The letter is set before any image source. Type 0 looks up the avatar URL by remote
     * number in the app's contact index. Other types use the stored avatar URI, or the default
     * avatar drawable when the name is empty; with no URI and a non-empty name, only the letter is
     * set.
     */
    public View createRecentTitleView(Context context, RecentWithCount recent) {

        LayoutInflater vi = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View recentView = vi.inflate(R.layout.context_menu_custom_title, null);

        TextView nameTextView = recentView.findViewById(R.id.context_menu_name_text_view);
        TextView timeTextView = recentView.findViewById(R.id.context_menu_time_text_view);
        ImageView directionImageView = recentView.findViewById(R.id.context_menu_direciton_image_view);
        ContactIconView contactIcon = recentView.findViewById(R.id.context_menu_contact_icon);

        nameTextView.setText(recent.getDisplayTitle());
        timeTextView.setText(app.util2.ChatDateFormatter.formatTime(recent.getTimestamp()));
        directionImageView.setImageResource(recent.getDirectionIcon());

        //set icon
        contactIcon.setLetter(recent.getDisplayTitle());
        if (recent.getType() == 0) {
            contactIcon.setAvatarUrl(App.getInstance().contactIndex.getAvatarUrl(recent.getRemoteNumber()));
        } else {
            if (recent.getAvatar() != null) {
                contactIcon.setUri(recent.getAvatar());
            } else if (recent.getName().isEmpty()) {
                contactIcon.setImageResource(R.drawable.ic_avatar);
            }
        }

        return recentView;
    }

    /**
     * Small title row with an optional icon. Passing -1 hides the image view instead of loading a
     * resource, the same -1 that ContextMenuItem uses as its no-icon default.
     */
    public View createChatMenuTitleView(Context context, String title, @DrawableRes int icon) {
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(R.layout.context_menu_chat_title, null);
        ImageView imageView = v.findViewById(R.id.imageview_context_menu_chat_title);
        TextView textView = v.findViewById(R.id.textview_context_menu_chat_title);

        if (icon == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(icon);
        }

        textView.setText(title);

        return v;
    }

    /**
     * Header for an SMS or MMS conversation whose name comes from the app's SMS number resolver.
     * The icon is chosen in this order: the shared-number drawable when the resolver marks the
     * remote number as shared; then, for a local avatar key, its URI, else a letter, else the
     * default drawable; then the remote avatar URL when a remote key exists; then a plain avatar
     * URI; and finally the same letter-or-default fallback.
     */
    public View createSmsTitleView(Context context, app.mms.ConversationWithLastMessage sms) {

        final LayoutInflater vi = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = vi.inflate(R.layout.chat_long_click_dialog_title, null);
        TextView nameText = v.findViewById(R.id.context_menu_name_text_view);
        TextView subtitleText = v.findViewById(R.id.context_menu_subtitle_text_view);
        ContactIconView contactIcon = v.findViewById(R.id.context_menu_contact_icon);

        nameText.setText(App.getInstance().appServices.getSmsNumberResolver().getDisplayName(sms.getNumber(), sms.getContactId()));

        String subtitle;
        // Only direction 1 shows the text without the you prefix; any other value, null included,
        // gets it. In both cases, only an attachment count of exactly 0 shows the body, and any
        // other count, null included, shows the MMS label. Example: direction 0 with two
        // attachments gives the you label, ": " and then the MMS label.
        if (sms.getDirection() != null && sms.getDirection() == 1) {
            subtitle = sms.getAttachmentCount() != null && sms.getAttachmentCount() == 0
                    ? sms.getBody() : context.getString(R.string.mms_message);
        } else {
            subtitle = sms.getAttachmentCount() != null && sms.getAttachmentCount() == 0
                    ? context.getString(R.string.you) + ": " + sms.getBody()
                    : context.getString(R.string.you) + ": " + context.getString(R.string.mms_message);
        }
        subtitleText.setText(subtitle);

        //check if number is shared number
        if (App.getInstance().appServices.getSmsNumberResolver().isSharedNumber(sms.getRemoteNumber())) {
            //use shared number icon
            contactIcon.setImageResource(R.drawable.ic_sms_shared_number);
        } else if (sms.getAvatarKey() != null) {
            //check avatar
            if (sms.getAvatarUri() != null) {
                contactIcon.setUri(sms.getAvatarUri());
            } else {
                // The emptiness test is on the stored name, but the letter is built from the
                // resolver's display name, the same text shown in the header.
                if (!TextUtils.isEmpty(sms.getName())) {
                    contactIcon.setLetter(App.getInstance().appServices.getSmsNumberResolver().getDisplayName(sms.getNumber(), sms.getContactId()));
                } else {
                    contactIcon.setImageResource(R.drawable.ic_avatar);
                }
            }
        } else if (sms.getRemoteAvatarKey() != null) {
            contactIcon.setAvatarUrl(sms.getRemoteAvatarUrl());
        } else if (sms.getAvatarUri() != null) {
            contactIcon.setUri(sms.getAvatarUri());
        } else {
            if (!TextUtils.isEmpty(sms.getName())) {
                contactIcon.setLetter(App.getInstance().appServices.getSmsNumberResolver().getDisplayName(sms.getNumber(), sms.getContactId()));
            } else {
                contactIcon.setImageResource(R.drawable.ic_avatar);
            }
        }

        return v;
    }


    /**
     * Header for a legacy SMS conversation. Only a last-message status of exactly -1 shows the
     * text without the you prefix; any other value, null included, prefixes it. For the icon, an
     * extension user id picks the remote extension avatar URL, then a stored avatar URI, then a
     * letter from the display name when the name is non-empty, else the default avatar drawable.
     */
    public View createSmsSummaryView(Context context, LegacySmsConversation sms) {

        final LayoutInflater vi = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = vi.inflate(R.layout.chat_long_click_dialog_title, null);
        TextView nameText = v.findViewById(R.id.context_menu_name_text_view);
        TextView subtitleText = v.findViewById(R.id.context_menu_subtitle_text_view);
        ContactIconView contactIcon = v.findViewById(R.id.context_menu_contact_icon);

        nameText.setText(sms.getDisplayName());

        subtitleText.setText(sms.getLastMessageStatus() != null && sms.getLastMessageStatus() == -1 ?
                sms.getLastMessageMessage() : context.getString(R.string.you) + ": " + sms.getLastMessageMessage());

        if (sms.getExtensionUserId() != null) {
            contactIcon.setAvatarUrl(sms.getRemoteExtensionAvatar());
        } else if (sms.getAvatar() != null) {
            contactIcon.setUri(sms.getAvatar());
        } else {
            if (!TextUtils.isEmpty(sms.getName())) {
                contactIcon.setLetter(sms.getDisplayName());
            } else {
                contactIcon.setImageResource(R.drawable.ic_avatar);
            }
        }

        return v;
    }


    /**
     * Option row with a title and description. Passing a null typeface with BOLD makes the
     * platform use its default typeface in bold for the title.
     */
    public View createOptionView(Context context, String title, String description) {

        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_call_option, null);

        TextView titleTextView = v.findViewById(R.id.titleTextView);
        titleTextView.setTypeface(null, Typeface.BOLD);
        TextView descriptionTextView = v.findViewById(R.id.descriptionTextView);

        titleTextView.setText(title);
        descriptionTextView.setText(description);

        return v;
    }
}
