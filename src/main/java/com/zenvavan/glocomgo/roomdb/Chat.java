/*
 * Room entity for one row of the chats table. A unique index on session_id means two rows cannot
 * share the same non-null session. Besides the stored columns, it holds in-memory flags marked
 * @Ignore that are lost whenever the chat is read back from the database. Its helpers work out a
 * display name by looking up the remote user's extension in the app's Room database, classify the
 * chat by type and mode, and base identity on the session id, falling back to the row key.
 */
package com.zenvavan.glocomgo.roomdb;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo6play.R;

import java.util.Objects;

@Entity(tableName = "chats", indices = {@Index(value = {"session_id"}, unique = true)})
public class Chat {

    // With autoGenerate, a chatId of 0 on insert lets SQLite assign the key.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "main_id")
    public long chatId;

    // This column is unique because of the index above, though SQLite still allows several rows
    // with NULL in it.
    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "remote_user")
    public String remoteUser;

    // Must not be null: getDisplayName calls equals on this value without a null check.
    @NonNull
    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "admin_user")
    public String admin;

    @ColumnInfo(name = "group_name")
    public String groupName;

    @ColumnInfo(name = "muted", defaultValue = "0")
    public boolean muted;

    // The defaultValue applies only to inserts that leave out this column. The Java int field
    // always holds a value, 0 unless it is set.
    @ColumnInfo(name = "unread", defaultValue = "null")
    public int unreadCount;

    @ColumnInfo(name = "last_msg_id", defaultValue = "null")
    public String lastMsgId;

    @ColumnInfo(name = "drafts")
    public String draft;

    @ColumnInfo(name = "group_active", defaultValue = "1")
    public boolean groupActive;

    @ColumnInfo(name = "participants_no", defaultValue = "null")
    public int participantCount;

    @ColumnInfo(name = "group_photo_url")
    public String photoUrl;

    @ColumnInfo(name = "pinned_timestamp", defaultValue = "null")
    public long pinnedTimestamp;

    @ColumnInfo(name = "pinned_msg_eventid")
    public String pinnedMsgEventUid;

    @ColumnInfo(name = "local_created_timestamp", defaultValue = "null")
    public long createdTimestamp;

    @ColumnInfo(name = "group_contact_name")
    public String contactName;

    @ColumnInfo(name = "group_mode")
    public String chatMode;

    // Not stored: this flag lives only on this in-memory object.
    @Ignore
    public boolean markedUnread;

    @Ignore
    public boolean widgetSelected;

    // Further columns of the chat table.
    public String lastDeliveredMsgId;

    public long typingTimestamp;

    public String draftMessageType;

    public String replyDraftMessageUid;

    public String groupType;

    public String chatIcon;

    public String participantsHash;

    // Returns a boxed Boolean but never null. A null or empty chatMode gives false; otherwise the
    // result is true only for exactly "shared", case-sensitive.
    public Boolean isShared() {
        if (TextUtils.isEmpty(chatMode)) {
            return false;
        }

        return chatMode.equals("shared");
    }

    @ColumnInfo(name = "remote_displayname")
    public String remoteName;

    @ColumnInfo(name = "device_a_number")
    public String apiId;

    // Not stored, and starts as null.
    @Ignore
    public String displayNameOverride = null;

    /**
     * What the session list says of the chat beyond the stored columns (ChatManager.processSession
     * compares and copies them): the user's last seen message, a closed group, a starred or an
     * archived chat. Kept in memory only, not stored.
     */
    @Ignore
    public String lastSeenMessageId;

    @Ignore
    public boolean closed;

    @Ignore
    public boolean starred;

    @Ignore
    public boolean archived;

    // The name is chosen in this order. A chat with a remoteUser takes its extension's name, or
    // the unknown string if no extension matches, even for a group. Only when remoteUser is null
    // does a group_chat use groupName, or the group string if that is null. Any other type without
    // a remoteUser gives unknown. Each call queries the extension DAO.
    public String getDisplayName() {

        String displayName = App.getInstance().getString(R.string.unknown);
        if (remoteUser != null) {
            Extension ext = App.getInstance().roomDb.getExtensionDao().getByUserId(remoteUser);
            if (ext != null) {
                displayName = ext.getName();
            }
        }
        else if (type.equals("group_chat")) {
            displayName = groupName;
            if (displayName == null) {
                displayName = App.getInstance().getString(R.string.group);
            }
        }

        return displayName;
    }

    // Returns false for any non-group chat and for a null user_id. Otherwise it compares with
    // admin, so a null admin matches no user.
    public boolean isAdminUser(String user_id) {
        if (isGroupChat() && user_id != null) {
            return user_id.equals(admin);
        }
        return false;
    }

    public boolean isGroupChat() {
        if ("group_chat".equals(type)) {
            return true;
        }
        return false;
    }

    // True only when the type is group_chat and the mode is standard; a shared group does not
    // count.
    public boolean isStandardGroup() {
        if ("group_chat".equals(type) && "standard".equals(chatMode)) {
            return true;
        }
        return false;
    }

    // Equal when session_id matches; main_id is compared only when neither chat has a session.
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        final Chat chat = (Chat)o;
        // Examples: a chat with session "a" and one with a null session are unequal even if their
        // chatIds match, while two chats with null sessions and chatId 5 are equal.
        if (sessionId != null || chat.sessionId != null)
            return Objects.equals(sessionId, chat.sessionId);
        return chatId == chat.chatId;
    }

    @Override
    public int hashCode() {
        if (sessionId != null)
            return sessionId.hashCode();
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. The hash uses the same
        // field equals compares, so equal chats get equal hashes.
        return (int) (chatId ^ (chatId >>> 32));
    }

    // The group's icon, stored in chat_icon, is the input handed to jsonMapper with
    // FileUploadResponse as the target type.
    public FileUploadResponse getApiEntity() {
        return App.getInstance().jsonMapper.fromJson(chatIcon, FileUploadResponse.class);
    }

    @Override
    public String toString() {
        return "Chat{" +
                "id=" + chatId +
                ", sessionId='" + sessionId + '\'' +
                ", remote='" + remoteUser + '\'' +
                ", type='" + type + '\'' +
                ", admin='" + admin + '\'' +
                ", groupName='" + groupName + '\'' +
                ", isMuted=" + muted +
                ", unread=" + unreadCount +
                ", lastMsgId=" + lastMsgId +
                ", groupActive=" + groupActive +
                ", participantCount=" + participantCount +
                ", pinnedTimestamp=" + pinnedTimestamp +
                ", pinnedMsgEventUid=" + pinnedMsgEventUid +
                ", markedUnread=" + markedUnread +
                ", widgetSelected=" + widgetSelected +
                '}';
    }

    // Gives the same value as getChatName; both repeat the extension lookup on every call.
    public String getTitle() {
        return getDisplayName();
    }

    public String getChatName() {
        return getDisplayName();
    }

    /** A chat whose history has been loaded has a last message. */
    public boolean isLoaded() {
        return lastMsgId != null;
    }
}
