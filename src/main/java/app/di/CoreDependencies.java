/*
 * Bundles three services given at construction with a voice recorder and a thumbnail binder that
 * are built only when first requested. The two lazy fields call shared singleton factories, but
 * each CoreDependencies instance keeps its own Lazy. Each instance therefore gets its own recorder
 * and binder, and repeated calls on one instance return the same object.
 */
package app.di;

import app.callbacks.UiCallbacks;
import app.chat.media.FileMediaHandler;
import app.chat.support.ThumbnailBinder;
import app.chat.thread.ThreadManager;
import app.voicemessage.VoiceRecorder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CoreDependencies {

    private final UiCallbacks analyticsRepository;
    private final ThreadManager threadManager;
    private final FileMediaHandler fileMediaHandlingUtils;
    /**
     * Holds the VoiceRecorder made by DefaultStoreFactory. getVoiceRecorder returns it through
     * getValue().
     */
    private final Lazy<VoiceRecorder> voiceRecorderLazy = LazyKt.lazy(DefaultStoreFactory.INSTANCE);
    /**
     * Holds the ThumbnailBinder made by DefaultRepositoryFactory. getThumbnailBinder returns it
     * through getValue().
     */
    private final Lazy<ThumbnailBinder> thumbnailBinderLazy = LazyKt.lazy(DefaultRepositoryFactory.INSTANCE);

    /**
     * All three arguments are checked for null before any of them is stored.
     */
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

    /**
     * The first call on this instance creates a ChatThumbnailBinder; every later call returns that
     * same binder.
     */
    public final ThumbnailBinder getThumbnailBinder() {
        return this.thumbnailBinderLazy.getValue();
    }

    public final FileMediaHandler getFileMediaHandlingUtils() {
        return this.fileMediaHandlingUtils;
    }

    public final ThreadManager getThreadManager() {
        return this.threadManager;
    }

    /**
     * The object returned is a VoiceMessageRecorder, created on the first call only.
     */
    public final VoiceRecorder getVoiceRecorder() {
        return this.voiceRecorderLazy.getValue();
    }
}
