package app.thread.list;

import androidx.paging.DataSource;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.thread.ThreadWithRelations;

import app.util2.TimeUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Repository interface for thread data operations.
 * Provides methods for accessing thread data, search functionality, and thread-related utilities.
 */
public interface ThreadRepository {

    /**
     * Kotlin suspend function as seen from Java. It returns the title directly or a suspension
     * marker, with the value later delivered through the continuation.
     */
    @Nullable
    Object fetchSessionName(@NotNull String sessionId, @NotNull Continuation<? super String> continuation);

    @NotNull
    TimeUtils getTimeUtils();

    @NotNull
    Gson getGson();

    /**
     * Gets a map of available extensions.
     * @return Concurrent map of extensions indexed by their identifiers
     */
    @NotNull
    ConcurrentHashMap<String, Extension> getExtensionMap();

    /**
     * Searches for threads within a specific session.
     * @param sessionId ID of the session to search in
     * @param query Search query string
     * @return DataSource.Factory providing paged thread data
     */
    @NotNull
    DataSource.Factory<Integer, ThreadWithRelations> searchThreadsInSession(@NotNull String sessionId, @NotNull String query);

    /**
     * Gets all threads for a specific session.
     * @param sessionId ID of the session
     * @return DataSource.Factory providing paged thread data
     */
    @NotNull
    DataSource.Factory<Integer, ThreadWithRelations> getThreadsBySession(@NotNull String sessionId);

    /**
     * Searches for threads across all sessions.
     * @param query Search query string
     * @return DataSource.Factory providing paged thread data
     */
    @NotNull
    DataSource.Factory<Integer, ThreadWithRelations> searchThreads(@NotNull String query);

    /**
     * Gets all threads across all sessions.
     * @return DataSource.Factory providing paged thread data
     */
    @NotNull
    DataSource.Factory<Integer, ThreadWithRelations> getAllThreads();
}
