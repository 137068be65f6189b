package app.di;

import app.callbacks.UiCallbacks;
import app.chat.media.FileMediaHandler;
import app.chat.support.ThumbnailBinder;
import app.chat.thread.ThreadManager;
import app.voicemessage.VoiceRecorder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Keeps the three collaborators passed to the constructor and two more built by the factory
 * singletons below. Every getter returns the stored reference as it is.
 */
public final class CoreDependencies {

    private final UiCallbacks analyticsRepository;
    private final ThreadManager threadManager;
    private final FileMediaHandler fileMediaHandlingUtils;
    /**
     * Holds the VoiceRecorder made by DefaultStoreFactory. getCallRepository returns it through
     * getValue().
     */
    private final Lazy<VoiceRecorder> callRepositoryLazy = LazyKt.lazy(DefaultStoreFactory.INSTANCE);
    /**
     * Holds the ThumbnailBinder made by DefaultRepositoryFactory. getChatRepository returns it
     * through getValue().
     */
    private final Lazy<ThumbnailBinder> chatRepositoryLazy = LazyKt.lazy(DefaultRepositoryFactory.INSTANCE);

    public CoreDependencies(UiCallbacks analyticsRepository, FileMediaHandler fileMediaHandlingUtils, ThreadManager threadManager) {
        Intrinsics.checkNotNullParameter(analyticsRepository, "analyticsRepository");
        Intrinsics.checkNotNullParameter(fileMediaHandlingUtils, "fileMediaHandlingUtils");
        Intrinsics.checkNotNullParameter(threadManager, "threadManager");

        this.analyticsRepository = analyticsRepository;
        this.fileMediaHandlingUtils = fileMediaHandlingUtils;
        this.threadManager = threadManager;
    }

    public final UiCallbacks getAnalyticsRepository() {
        return this.analyticsRepository;
    }

    public final ThumbnailBinder getChatRepository() {
        return this.chatRepositoryLazy.getValue();
    }

    public final FileMediaHandler getFileMediaHandlingUtils() {
        return this.fileMediaHandlingUtils;
    }

    public final ThreadManager getThreadManager() {
        return this.threadManager;
    }

    public final VoiceRecorder getCallRepository() {
        return this.callRepositoryLazy.getValue();
    }
}
