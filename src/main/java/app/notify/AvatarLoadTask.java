/*
 * Turns a chat message into a chat notification by first finding its chat and, if set, its thread
 * in the Room database. For a chat of type "chat", the avatar work moves to ChatAvatarLoadTask on
 * the app executor, and ChatAvatarTarget later shows the notification. Any other type is shown at
 * once with the group name and no bitmap. A zero chatId, an unknown chat, or a "chat" with no
 * remoteUser ends the task silently.
 */
package app.notify;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;

import app.thread.ChatThread;
import notify.NotificationsManager;

public class AvatarLoadTask implements Runnable {
    final NotificationsManager helper;
    final ChatMessage2 chatMessage;
    public AvatarLoadTask(NotificationsManager helper, ChatMessage2 chatMessage) {
        this.helper = helper;
        this.chatMessage = chatMessage;
    }

    @Override
    public void run() {
        // A chatId of 0 stops here before any database query, so no notification is shown for it.
        if (chatMessage.chatId == 0) {
            return;
        }
        Chat chat = App.getInstance().roomDb.getChatDao().findByChatId(chatMessage.chatId);
        if (chat == null) {
            return;
        }
        // thread stays null when threadId is null or empty, and it is passed on as null in both
        // branches.
        ChatThread thread = null;
        if (!TextUtils.isEmpty(chatMessage.threadId)) {
            thread = App.getInstance()
                    .getRoomDb()
                    .getThreadDao()
                    .findById(chatMessage.threadId);
        }
        if ("chat".equals(chat.type)) {
            if (chat.remoteUser == null) {
                return;
            }
            // The Extension lookup and image load run as a separate task, so this run returns
            // before any bitmap exists.
            App.getInstance().getExecutorProvider().getExecutor().execute(
                    new ChatAvatarLoadTask(this, chat, thread));
        } else {
            // Non-"chat" chats skip the avatar: groupName is passed as the name, with a null
            // bitmap.
            helper.showChatFailedNotification(chat, chatMessage, thread, chat.groupName, null);
        }
    }
}
