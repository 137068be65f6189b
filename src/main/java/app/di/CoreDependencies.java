package app.di;

import app.callbacks.UiCallbacks;
import app.chat.media.FileMediaHandler;
import app.chat.support.ThumbnailBinder;
import app.chat.thread.ThreadManager;
import app.voicemessage.VoiceRecorder;

import iq.n;

import vp.h_2;
import vp.i_2;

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
    private final h_2<VoiceRecorder> callRepositoryLazy = i_2.a(DefaultStoreFactory.INSTANCE);
    /**
     * Holds the ThumbnailBinder made by DefaultRepositoryFactory. getChatRepository returns it
     * through getValue().
     */
    private final h_2<ThumbnailBinder> chatRepositoryLazy = i_2.a(DefaultRepositoryFactory.INSTANCE);

    public CoreDependencies(UiCallbacks analyticsRepository, FileMediaHandler fileMediaHandlingUtils, ThreadManager threadManager) {
        n.g(analyticsRepository, "analyticsRepository");
        n.g(fileMediaHandlingUtils, "fileMediaHandlingUtils");
        n.g(threadManager, "threadManager");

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
