/*
 * Declares the data operations for configuring a chat widget: paged and searchable chat lists, a
 * flow of widget-selected chats, the per-chat widget flag, bulk clearing or deleting, and the
 * chat-disabled check.
 */
package app.chat.config;

import com.zenvavan.glocomgo.roomdb.ChatWithRelations;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import androidx.paging.DataSource;

public interface ChatsWidgetRepository {

    boolean isChatDisabled();

    DataSource.Factory<Integer, ChatWithRelations> findAll();

    void deleteAllChats();

    /**
     * Clears the widget selection of every chat; the chats stay.
     */
    void clearWidgetSelection();

    /**
     * Sets the widget flag of the chat whose session id is given to the passed value.
     */
    void updateMessageFlag(long sessionId, boolean selected);

    DataSource.Factory<Integer, ChatWithRelations> findAllWithSessionIdByName(String searchCriteria);

    Flow<List<ChatWithRelations>> findAllWidgetSelectedChatsFlow();

}
