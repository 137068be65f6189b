/*
 * Turns one joined thread record into the display strings, color and avatar that a thread list row
 * needs. createThreadListModel drives the work: it calls buildLastMessageContent for the preview,
 * colorIndexForName and getThreadColor for a stable color, and formatTimestamp for the time. It
 * also reads the app-wide extension map and profile through App.getInstance(). All members are
 * static and keep no state, so results depend only on the thread, the context and that global
 * state.
 */
package app.thread.list;

import android.content.Context;
import android.net.Uri;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;

import java.util.Objects;

import app.favorites.TextProcessor;

import org.jetbrains.annotations.NotNull;

import app.thread.ThreadWithRelations;

import app.util2.GroupChatIconUtils;
import app.util2.MessageTextFormatter;
import app.util2.TimeUtils;

/**
 * Mapper class that handles the conversion of ThreadWithRelations objects to ThreadListModel
 * objects for display in the thread list.
 */
public final class ThreadListMapper {

    /**
     * Generates a consistent color index for a given string.
     * @param name String to generate color index for
     * @param colorCount Total number of colors available
     * @return Color index
     */
    public static int colorIndexForName(String name, int colorCount) {
        // Multiply-by-31 string hash seeded with 7. Masking with Integer.MAX_VALUE after each step
        // clears the sign bit, so result stays non-negative and the modulo lands in 0 to
        // colorCount - 1. For example, "ab" gives 7*31+97 = 314, then 314*31+98 = 9832, and 9832 %
        // 11 = 9. An empty name returns 7 % colorCount, and a colorCount of zero throws
        // ArithmeticException.
        int result = 7;
        int length = name.length();
        for (int i = 0; i < length; i++) {
            result = (result * 31 + name.charAt(i)) & Integer.MAX_VALUE;
        }
        return Math.abs(result) % colorCount;
    }

    /**
     * Creates a ThreadListModel from a ThreadWithRelations object.
     * @param timeUtils Utility for time formatting
     * @param thread Thread data
     * @param context Context for resources
     * @param mentionUtil Utility for processing mentions
     * @return ThreadListModel containing formatted data for display
     */
    @NotNull
    public static ThreadListModel createThreadListModel(
            @NotNull TimeUtils timeUtils,
            @NotNull ThreadWithRelations thread,
            @NotNull Context context,
            @NotNull TextProcessor mentionUtil
    ) {
        String id = thread.getId();
        String groupNameTitle = thread.getGroupName();
        if (groupNameTitle == null) {
            groupNameTitle = "";
        }
        CharSequence threadNameTitle = mentionUtil.sanitize(
                MessageTextFormatter.format(
                        thread.getName()
                )
        );
        String lastMessageContent = buildLastMessageContent(thread, context);
        Uri groupAvatar = GroupChatIconUtils.INSTANCE.getIconUri(
                context,
                thread.getSessionId()
        );
        FileUploadResponse groupIcon = thread.getChatIconInfo();
        // The count of 11 must not exceed the length of the threadColors resource array, because
        // getThreadColor indexes it without a bounds check. Seeding on the thread id keeps a
        // thread's color the same each time it is mapped.
        int threadColor = getThreadColor(
                context,
                colorIndexForName(
                        thread.getId(),
                        11
                )
        );
        // Counts above 99 collapse to "*", 1 to 99 show as digits, and zero or below show nothing.
        // For example, 150 gives "*" and 5 gives "5".
        String unreadCountContent = thread.getUnread() > 99 ? "*" : (
                thread.getUnread() > 0 ? String.valueOf(thread.getUnread()) : ""
                );
        boolean muted = thread.isMuted();
        // The stored last-message timestamp is divided by 1,000,000 before it is passed to
        // formatTimestamp, whose parameter takes millis.
        String timestampContent = formatTimestamp(
                timeUtils,
                thread.getLastMsgSentTimestamp() / 1000000L,
                context
        );
        Extension extension = App.getInstance()
                .extensionsByPeer.get(
                        thread.getOrigin()
                );
        String extName = null;
        if (extension != null) {
            extName = extension.getName();
        }
        // Covers both a missing extension for the thread origin and an extension with no name. The
        // result fills the by_ format string that becomes the model's subtitle.
        if (extName == null) {
            extName = context.getString(R.string.unknown);
        }
        String threadOriginExtensionName = context.getString(R.string.by_, extName);
        String threadDraftMessage = thread.getDraftMsg();
        String threadDraftMessageType = thread.getDraftMsgType();
        return new ThreadListModel(
                id,
                thread.getChatId(),
                groupNameTitle,
                threadNameTitle.toString(),
                lastMessageContent,
                groupAvatar,
                groupIcon,
                threadColor,
                unreadCountContent,
                muted,
                timestampContent,
                threadOriginExtensionName,
                threadDraftMessage,
                threadDraftMessageType
        );
    }

    @NotNull
    public static String buildLastMessageContent(@NotNull ThreadWithRelations thread, @NotNull Context context) {
        String lastMessagePrefix = "";
        Extension extension = thread.getLastMsgExtension();
        if (extension != null) {
            // The sender shows as the localized "you" string when its user id equals the current
            // profile's. Otherwise it shows as its own name, which may be null and is then blanked
            // below.
            lastMessagePrefix = Objects.equals(extension.getUserId(), App.getInstance().profile.getCurrentUserId()) ? context.getString(R.string.you) : extension.getName();
            if (lastMessagePrefix == null) {
                lastMessagePrefix = "";
            }
        }
        String messagePreview = thread.getLastMsgPreview();
        // With no known sender, or a sender with an empty name, the preview is returned bare;
        // otherwise it becomes "Name: preview".
        if (lastMessagePrefix.length() == 0) {
            return messagePreview;
        }
        return lastMessagePrefix + ": " + messagePreview;
    }

    public static int getThreadColor(@NotNull Context context, int index) {
        int[] intArray = context.getResources().getIntArray(R.array.threadColors);
        return intArray[index];
    }

    @NotNull
    public static String formatTimestamp(@NotNull TimeUtils timeUtils, long millis, @NotNull Context context) {
        return timeUtils.formatRelativeDate(millis, context);
    }
}
