package app.thread.list;

import androidx.paging.DataSource;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.thread.ThreadWithRelations;

import app.util2.TimeUtils;

/**
 * Implementation of the thread repository.
 * Handles data operations for threads.
 */
public final class ThreadRepositoryImpl implements ThreadRepository {

    /**
     * Holds shared dependencies and forwards each query straight to the DAO. No caching or
     * filtering happens here.
     */
    private final app.thread.ThreadRepository threadDao;

    private final Gson gson;

    private final TimeUtils timeUtils;

    /**
     * The caller's map instance is kept as is. Entries added later are visible through
     * getExtensionMap().
     */
    private final ConcurrentHashMap<String, Extension> extensionMap;

    /**
     * Creates a new ThreadRepositoryImpl.
     *
     * @param threadDao DAO for thread operations
     * @param gson JSON parser
     * @param timeUtils Time formatting utilities
     * @param extensionMap Map of extensions
     */
    public ThreadRepositoryImpl(
            @NotNull app.thread.ThreadRepository threadDao,
            @NotNull Gson gson,
            @NotNull TimeUtils timeUtils,
            @NotNull ConcurrentHashMap<String, Extension> extensionMap
    ) {
        this.threadDao = threadDao;
        this.gson = gson;
        this.timeUtils = timeUtils;
        this.extensionMap = extensionMap;
    }

    /**
     * Fetches the session name for a given session ID.
     *
     * @param sessionId Session ID
     * @param continuation Coroutine continuation
     * @return Session name
     */
    @Nullable
    @Override
    public Object fetchSessionName(@NotNull String sessionId, @NotNull Continuation<? super String> continuation) {
        // Bridges a Kotlin suspend call. The result is either the title or the coroutine
        // suspension marker, which is why the return type is Object.
        return threadDao.fetchThreadTitle(sessionId, continuation);
    }

    /**
     * Returns the time utilities.
     *
     * @return Time formatting utilities
     */
    @NotNull
    @Override
    public TimeUtils getTimeUtils() {
        return timeUtils;
    }

    /**
     * Returns the JSON parser.
     *
     * @return JSON parser
     */
    @NotNull
    @Override
    public Gson getGson() {
        return gson;
    }

    /**
     * Returns the extension map.
     *
     * @return Map of extensions
     */
    @NotNull
    @Override
    public ConcurrentHashMap<String, Extension> getExtensionMap() {
        return extensionMap;
    }

    /**
     * Searches for threads within a specific session.
     *
     * @param sessionId Session ID
     * @param query Search query
     * @return Paged list of matching threads
     */
    @NotNull
    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> searchThreadsInSession(@NotNull String sessionId, @NotNull String query) {
        // The query reaches the DAO unchanged. The view model decides the no-filter case before
        // calling this.
        return threadDao.pagedMessagesForThread(sessionId, query);
    }

    /**
     * Returns all threads for a specific session.
     *
     * @param sessionId Session ID
     * @return Paged list of threads
     */
    @NotNull
    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> getThreadsBySession(@NotNull String sessionId) {
        return threadDao.pagedMessages(sessionId);
    }

    /**
     * Searches for threads across all sessions.
     *
     * @param query Search query
     * @return Paged list of matching threads
     */
    @NotNull
    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> searchThreads(@NotNull String query) {
        return threadDao.pagedMessagesBy(query);
    }

    /**
     * Returns all threads across all sessions.
     *
     * @return Paged list of threads
     */
    @NotNull
    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> getAllThreads() {
        return threadDao.pagedAllThreads();
    }
}
