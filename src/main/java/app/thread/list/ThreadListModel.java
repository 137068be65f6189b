/*
 * Holds the fourteen display-ready values of one thread list row, as built by ThreadListMapper,
 * and never changes after construction because every field is final and only getters are exposed.
 * equals compares all fourteen fields and hashCode mixes the same ones, so two models built from
 * identical thread data compare equal and hash alike. Any change in text, color, unread count,
 * mute flag or draft makes them differ. Only groupIcon and the two draft fields are handled as
 * null in hashCode; the rest are expected to be non-null.
 */
package app.thread.list;

import android.net.Uri;

import com.zenvavan.glocomgo.api.FileUploadResponse;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data class representing a thread item in the thread list.
 * Contains all the information needed to display a thread in the list view.
 */
public final class ThreadListModel {

    private final String threadId;
    private final long chatId;
    /**
     * Empty string rather than null when the thread has no group name, since the mapper
     * substitutes "".
     */
    private final String groupNameTitle;
    /**
     * Thread name after message formatting and mention sanitizing, stored via toString, so any
     * styling spans are dropped.
     */
    private final String threadNameTitle;
    /**
     * Preview text, prefixed with the sender label and ": " when the mapper could resolve a
     * sender.
     */
    private final String lastMessageContent;
    private final Uri groupAvatar;
    private final FileUploadResponse groupIcon;
    /**
     * A resolved color value taken from the threadColors array, not the index into it.
     */
    private final int threadColor;

    /**
     * Empty when nothing is unread, digits for 1 to 99, and "*" above 99, as set by the mapper.
     */
    private final String unreadCountContent;
    private final boolean muted;
    /**
     * Already formatted as relative text, so equality follows the formatted wording rather than
     * the raw time.
     */
    private final String timestampContent;
    /**
     * The mapper fills this with the by_ string naming the thread's origin extension, or the
     * unknown label.
     */
    private final String threadScreenSubtitle;

    /**
     * Both draft fields may be null when the thread has no draft; equals, hashCode and toString
     * accept null here.
     */
    private final String threadDraftMessage;
    private final String threadDraftMessageType;

    /**
     * Creates a new ThreadListModel with the specified data.
     * @param threadId Unique identifier of the thread
     * @param chatId ID of the chat containing this thread
     * @param groupNameTitle Name of the group chat
     * @param threadNameTitle Title of the thread
     * @param lastMessageContent Content of the last message in the thread
     * @param groupAvatar URI of the group avatar
     * @param groupIcon FileUploadResponse containing group icon information
     * @param threadColor Color assigned to the thread
     * @param unreadCountContent Formatted unread message count
     * @param muted Whether the thread is muted
     * @param timestampContent Formatted timestamp of the last message
     * @param threadScreenSubtitle Subtitle for the thread screen
     * @param threadDraftMessage Draft message if exists
     * @param threadDraftMessageType Type of draft message if exists
     */
    public ThreadListModel(
            @NotNull String threadId,
            long chatId,
            @NotNull String groupNameTitle,
            @NotNull String threadNameTitle,
            @NotNull String lastMessageContent,
            @NotNull Uri groupAvatar,
            @Nullable FileUploadResponse groupIcon,
            int threadColor,
            @NotNull String unreadCountContent,
            boolean muted,
            @NotNull String timestampContent,
            @NotNull String threadScreenSubtitle,
            @Nullable String threadDraftMessage,
            @Nullable String threadDraftMessageType
    ) {
        // Stores each reference as given, without null checks, so the @NotNull contract rests on
        // the caller.
        this.threadId = threadId;
        this.chatId = chatId;
        this.groupNameTitle = groupNameTitle;
        this.threadNameTitle = threadNameTitle;
        this.lastMessageContent = lastMessageContent;
        this.groupAvatar = groupAvatar;
        this.groupIcon = groupIcon;
        this.threadColor = threadColor;
        this.unreadCountContent = unreadCountContent;
        this.muted = muted;
        this.timestampContent = timestampContent;
        this.threadScreenSubtitle = threadScreenSubtitle;
        this.threadDraftMessage = threadDraftMessage;
        this.threadDraftMessageType = threadDraftMessageType;
    }

    public long getChatId() {
        return chatId;
    }

    @NotNull
    public Uri getGroupAvatar() {
        return groupAvatar;
    }

    @Nullable
    public FileUploadResponse getGroupIcon() {
        return groupIcon;
    }

    @NotNull
    public String getGroupNameTitle() {
        return groupNameTitle;
    }

    @NotNull
    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getThreadColor() {
        return threadColor;
    }

    @Nullable
    public String getThreadDraftMessage() {
        return threadDraftMessage;
    }

    @Nullable
    public String getThreadDraftMessageType() {
        return threadDraftMessageType;
    }

    @NotNull
    public String getThreadId() {
        return threadId;
    }

    @NotNull
    public String getThreadNameTitle() {
        return threadNameTitle;
    }

    @NotNull
    public String getThreadScreenSubtitle() {
        return threadScreenSubtitle;
    }

    @NotNull
    public String getTimestampContent() {
        return timestampContent;
    }

    @NotNull
    public String getUnreadCountContent() {
        return unreadCountContent;
    }

    /**
     * Fields are checked in declaration order, and the first mismatch returns false. instanceof
     * also rejects null and any other type, and Objects.equals lets two nulls match.
     */
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof ThreadListModel)) return false;
        ThreadListModel other = (ThreadListModel) object;
        if (!Objects.equals(this.threadId, other.threadId)) return false;
        if (this.chatId != other.chatId) return false;
        if (!Objects.equals(this.groupNameTitle, other.groupNameTitle)) return false;
        if (!Objects.equals(this.threadNameTitle, other.threadNameTitle)) return false;
        if (!Objects.equals(this.lastMessageContent, other.lastMessageContent)) return false;
        if (!Objects.equals(this.groupAvatar, other.groupAvatar)) return false;
        if (!Objects.equals(this.groupIcon, other.groupIcon)) return false;
        if (this.threadColor != other.threadColor) return false;
        if (!Objects.equals(this.unreadCountContent, other.unreadCountContent)) return false;
        if (this.muted != other.muted) return false;
        if (!Objects.equals(this.timestampContent, other.timestampContent)) return false;
        if (!Objects.equals(this.threadScreenSubtitle, other.threadScreenSubtitle)) return false;
        if (!Objects.equals(this.threadDraftMessage, other.threadDraftMessage)) return false;
        if (!Objects.equals(this.threadDraftMessageType, other.threadDraftMessageType)) return false;
        return true;
    }

    public int hashCode() {
        // Standard 31-multiplier fold over the same fields equals uses, which keeps equal models
        // hashing alike. A null in a @NotNull field throws NullPointerException here, although
        // equals would tolerate it.
        int result = this.threadId.hashCode();
        result = result * 31 + Long.hashCode(this.chatId);
        result = result * 31 + this.groupNameTitle.hashCode();
        result = result * 31 + this.threadNameTitle.hashCode();
        result = result * 31 + this.lastMessageContent.hashCode();
        result = result * 31 + this.groupAvatar.hashCode();
        result = result * 31 + (this.groupIcon == null ? 0 : this.groupIcon.hashCode());
        result = result * 31 + Integer.hashCode(this.threadColor);
        result = result * 31 + this.unreadCountContent.hashCode();
        // true adds 1 and false adds 0 before the next multiply.
        result = result * 31 + (this.muted ? 1 : 0);
        result = result * 31 + this.timestampContent.hashCode();
        result = result * 31 + this.threadScreenSubtitle.hashCode();
        result = result * 31 + (this.threadDraftMessage != null ? this.threadDraftMessage.hashCode() : 0);
        result = result * 31 + (this.threadDraftMessageType != null ? this.threadDraftMessageType.hashCode() : 0);
        return result;
    }

    public String toString() {
        String threadId = this.threadId;
        long chatId = this.chatId;
        String groupName = this.groupNameTitle;
        String threadName = this.threadNameTitle;
        String lastMessage = this.lastMessageContent;
        Uri avatar = this.groupAvatar;
        FileUploadResponse icon = this.groupIcon;
        int color = this.threadColor;
        String unreadCount = this.unreadCountContent;
        boolean isMuted = this.muted;
        String timestamp = this.timestampContent;
        String subtitle = this.threadScreenSubtitle;
        String draft = this.threadDraftMessage;
        String draftType = this.threadDraftMessageType;
        // Lists every field as name=value in declaration order; nulls print as "null" through
        // string concatenation.
        return "ThreadListModel(threadId=" + threadId + ", chatId=" + chatId + ", groupNameTitle=" + groupName + ", threadNameTitle=" + threadName + ", lastMessageContent=" + lastMessage + ", groupAvatar=" + avatar + ", groupIcon=" + icon + ", threadColor=" + color + ", unreadCountContent=" + unreadCount + ", muted=" + isMuted + ", timestampContent=" + timestamp + ", threadScreenSubtitle=" + subtitle + ", threadDraftMessage=" + draft + ", threadDraftMessageType=" + draftType + ")";
    }
}
