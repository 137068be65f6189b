/*
 * Implements the chat widget repository by forwarding each call to a MessageDao. The one exception
 * is isChatDisabled, which reads the Profile. Values returned by the DAO go through Kotlin null
 * checks, so a null result fails at once with the DAO call named in the message instead of
 * reaching callers.
 */
package app.chat.config;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.roomdb.MessageDao;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import androidx.paging.DataSource;

public final class ChatsWidgetRepositoryImpl implements ChatsWidgetRepository {

    private final MessageDao chatDao;

    private final Profile profile;

    public ChatsWidgetRepositoryImpl(MessageDao chatDao, Profile profile) {
        Intrinsics.checkNotNullParameter(chatDao, "chatDao");
        Intrinsics.checkNotNullParameter(profile, "profile");

        this.chatDao = chatDao;
        this.profile = profile;
    }

    @Override
    public void updateMessageFlag(long sessionId, boolean selected) {
        // No check is made that a chat with this session id exists; the result depends only on the
        // DAO.
        chatDao.setWidgetSelected(sessionId, selected);
    }

    @Override
    public Flow<List<ChatWithRelations>> findAllWidgetSelectedChatsFlow() {
        Flow<List<ChatWithRelations>> flow = chatDao.findAllWidgetSelectedChatsFlow();
        // Throws if the DAO returned null, so callers can rely on a non-null flow.
        Intrinsics.checkNotNullExpressionValue(flow, "chatDao.findAllWidgetSelectedChatsFlow()");
        return flow;
    }

    @Override
    public DataSource.Factory<Integer, ChatWithRelations> findAllWithSessionIdByName(String searchCriteria) {
        // A null search term fails here before the DAO is queried. An empty string passes through
        // unchanged.
        Intrinsics.checkNotNullParameter(searchCriteria, "searchCriteria");
        DataSource.Factory<Integer, ChatWithRelations> pagingSource = chatDao.findAllWithSessionIdByName(searchCriteria);
        Intrinsics.checkNotNullExpressionValue(pagingSource, "chatDao.findAllWithSessionIdByName(searchCriteria)");
        return pagingSource;
    }

    @Override
    public void deleteAllChats() {
        chatDao.deleteAllChats();
    }

    @Override
    public void clearWidgetSelection() {
        chatDao.clearWidgetSelection();
    }

    @Override
    public boolean isChatDisabled() {
        // Only this method uses the profile, and it reads the disabled state on every call without
        // caching it.
        return profile.isChatDisabled();
    }

    @Override
    public DataSource.Factory<Integer, ChatWithRelations> findAll() {
        // Returns a paging factory, not rows. The query runs only when a pager creates a
        // DataSource from it.
        DataSource.Factory<Integer, ChatWithRelations> pagingSource = chatDao.findAll();
        Intrinsics.checkNotNullExpressionValue(pagingSource, "chatDao.findAll()");
        return pagingSource;
    }

}
