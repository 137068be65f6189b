/*
 * Gathers the collaborators a meeting store needs and builds a MeetingRepositoryImpl2 from them
 * the first time getMeetingStore is called, returning that same instance afterwards. The
 * constructor only stores references, so nothing is created until the store is requested. Getters
 * hand out the stored references themselves, including the concurrent map of extensions, so the
 * store and any other holder of this context work on the same map object.
 */
package com.zenvavan.glocomgo;

import app.callbacks.UiCallbacks;
import app.credentials.CredentialsCrypto;
import app.meeting3.MeetingUtils;
import app.meeting5.MeetingRepositoryImpl2;
import app.meeting5.MeetingStore;
import app.notify.ConnectionStatus;
import notify.NotificationsManager;
import app.util2.TimeUtils;

import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.Extension;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MeetingContext {
    private final App app;
    private final Profile profile;
    private final TimeUtils timeUtils;
    private final CredentialsCrypto credentialsCrypto;
    private final MeetingConnector2 meetingConnector;
    /**
     * Concurrent, so it can be read and written from several threads; the store is handed this
     * same map object through getExtensions.
     */
    private final ConcurrentHashMap<String, Extension> extensions;
    private final String userAgent;
    private final NotificationsManager commonNotificationsManager;
    private final MeetingUtils meetingUtils;
    private final ConnectionStatus connectionStatus;
    private final UiCallbacks analyticsRepository;
    /**
     * Holds the MeetingRepositoryImpl2 until first use; Kotlin's default lazy is synchronized, so
     * concurrent first calls still build only one store.
     */
    private final Lazy lazyMeetingStore;

    public MeetingContext(
            MeetingConnector2 meetingConnector,
            Profile profile,
            ConcurrentHashMap<String, Extension> extensions,
            App app,
            String userAgent,
            NotificationsManager commonNotificationsManager,
            TimeUtils timeUtils,
            MeetingUtils meetingUtils,
            ConnectionStatus connectionStatus,
            CredentialsCrypto credentialsCrypto,
            UiCallbacks analyticsRepository) {
        this.meetingConnector = meetingConnector;
        this.profile = profile;
        this.extensions = extensions;
        this.app = app;
        this.userAgent = userAgent;
        this.commonNotificationsManager = commonNotificationsManager;
        this.timeUtils = timeUtils;
        this.meetingUtils = meetingUtils;
        this.connectionStatus = connectionStatus;
        this.credentialsCrypto = credentialsCrypto;
        this.analyticsRepository = analyticsRepository;

        // Most values are read through getters, while meetingUtils, connectionStatus and
        // credentialsCrypto come from the captured constructor parameters; they are the same
        // references the fields hold, since every field is final and assigned above.
        this.lazyMeetingStore = LazyKt.lazy(() -> new MeetingRepositoryImpl2(
                getMeetingConnector(),
                getProfile(),
                getExtensions(),
                getApp(),
                getUserAgent(),
                getCommonNotificationsManager(),
                getTimeUtils(),
                meetingUtils,
                connectionStatus,
                credentialsCrypto,
                this.analyticsRepository));
    }

    public final App getApp() {
        return this.app;
    }

    public final NotificationsManager getCommonNotificationsManager() {
        return this.commonNotificationsManager;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    public final ConcurrentHashMap<String, Extension> getExtensions() {
        return this.extensions;
    }

    public final MeetingConnector2 getMeetingConnector() {
        return this.meetingConnector;
    }

    /**
     * The first call runs the initializer above and later calls return the cached store; the cast
     * is needed because the field is a raw Lazy.
     */
    public final MeetingStore getMeetingStore() {
        return (MeetingStore) this.lazyMeetingStore.getValue();
    }

    public final Profile getProfile() {
        return this.profile;
    }

    public final TimeUtils getTimeUtils() {
        return this.timeUtils;
    }
}
