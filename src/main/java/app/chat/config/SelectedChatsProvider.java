/*
 * Reads all widget-selected chats from the message DAO as one list. The call is synchronous on the
 * calling thread, unlike the repository's flow variant, which emits updates.
 */
package app.chat.config;

import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.roomdb.MessageDao;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SelectedChatsProvider {

    private final MessageDao chatDao;

    public SelectedChatsProvider(MessageDao messageDao) {
        Intrinsics.checkNotNullParameter(messageDao, "chatDao");
        chatDao = messageDao;
    }

    public final List<ChatWithRelations> getSelectedChats() {
        List<ChatWithRelations> list = chatDao.findAllWidgetSelectedChats();
        // A null list from the DAO ends in an exception naming the call instead of a null return.
        Intrinsics.checkNotNullExpressionValue(list, "chatDao.findAllWidgetSelectedChats()");
        return list;
    }

}
