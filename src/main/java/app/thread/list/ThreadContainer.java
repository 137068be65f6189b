package app.thread.list;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;


import app.util2.TimeUtils;

/**
 * Container for thread-related dependencies.
 * Provides lazy initialization of the repository.
 */
public final class ThreadContainer {

    private final app.thread.ThreadRepository threadDao;

    private final Gson gson;

    private final TimeUtils timeUtils;

    private final ConcurrentHashMap<String, Extension> extensionMap;

    private final Lazy<ThreadRepository> repository;

    /**
     * Creates a new ThreadContainer.
     *
     * @param threadDao DAO for thread operations
     * @param gson JSON parser
     * @param timeUtils Time formatting utilities
     * @param extensionMap Map of extensions
     */
    public ThreadContainer(
            @NotNull app.thread.ThreadRepository threadDao,
            @NotNull Gson gson,
            @NotNull TimeUtils timeUtils,
            @NotNull ConcurrentHashMap<String, Extension> extensionMap
    ) {
        this.threadDao = threadDao;
        this.gson = gson;
        this.timeUtils = timeUtils;
        this.extensionMap = extensionMap;

        // Initialize the repository with lazy loading
        this.repository = LazyKt.lazy(
                () -> new ThreadRepositoryImpl(this.threadDao, this.gson, this.timeUtils, this.extensionMap));
    }

    /**
     * Gets the thread repository.
     *
     * @return Thread repository instance
     */
    public ThreadRepository getRepository() {
        // The first call constructs the repository. Later calls return that same instance.
        return repository.getValue();
    }
}
