/*
 * Builds and hands out the app's repositories and controllers from an App, EventBus, meeting
 * helpers, credential crypto and UiCallbacks. Caches, CreateConference, DefaultChatLauncher,
 * DeviceContactSource and FeedbackCreator are created eagerly. The registries, profile,
 * PbxwareConfig and favorites DAO are copied at construction. Heavier objects sit behind
 * synchronized Kotlin lazies whose providers read App or those copies on first access, and each
 * getter then returns the same instance. Construction needs App's room database and
 * App.getInstance() usable; lazies see App's values as of their first getter call.
 */
package com.zenvavan.glocomgo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import app.actions.ConferenceActions;
import app.callbacks.UiCallbacks;
import calloptions.CallOptionsRepository;
import app.calls.CallbackDialogs;
import app.chat.support.ChatLauncher;
import app.chat.support.DefaultChatLauncher;
import app.conference.nav.CreateConference;
import contacts.ContactsCache;
import app.chat.contextmenu.ChatTitleViews;
import app.chat.contextmenu.ContextMenuUtil;
import app.credentials.CredentialsCrypto;
import crypto.CryptoCache;
import dashboard.DashboardCache;
import app.dashboard.DashboardFragmentRepository;
import data.favorite.FavoriteDao;
import feedbackform.FeedbackCreator;
import app.favorites3.FavoritesDashboardModuleRepository;
import app.feedback.FeedbackRepository;
import app.contacts.DeviceContactSource;
import app.meeting3.MeetingUtils;
import app.notify.ConnectionStatus;
import app.profile2.ProfileFlows;
import app.calls.recent.RecentCallsController;
import sms.SmsSender;
import sms.SmsUtils;
import app.dashboard3.DashboardStatsManager;

import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2;
import com.zenvavan.glocomgo.pwcommand.CallRegistry;
import com.zenvavan.glocomgo.pwcommand.ConferenceRegistry;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pwcommand.ValueCache;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.ExtensionDao;
import com.zenvavan.glocomgo.roomdb.RecentDao;
import com.zenvavan.glocomgo.roomdb.VoicemailDao;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ThreadPoolDispatcherKt;

public final class ServiceContainer {
    private final App app;
    private final EventBus eventBus;
    private final MeetingUtils meetingUtils;
    private final MeetingConnector2 meetingConnector;
    private final CredentialsCrypto credentialsCrypto;
    private final UiCallbacks analyticsRepository;
    private final DashboardCache dashboardCache;
    /**
     * Initialized before the constructor body runs, while app is still unset; its provider reads
     * app only when getRecentsViewModel is first called, after construction.
     */
    private final Lazy<DashboardFragmentRepository> recentsLazy = LazyKt.lazy(new DashboardFragmentRepositoryProvider());
    private final Lazy<ProfileFlows> profileFlowsLazy;
    private final Lazy<DashboardStatsManager> dashboardStatsLazy;
    private final Lazy<RecentCallsController> recentCallsLazy;
    private final Lazy<ConferenceActions> conferenceActionsLazy;
    /**
     * Holds a CallOptionsRepository, exposed through getVoicemailViewModel.
     */
    private final Lazy<CallOptionsRepository> voicemailLazy;
    /**
     * Holds a FavoritesDashboardModuleRepository, exposed through getContactsViewModel.
     */
    private final Lazy<FavoritesDashboardModuleRepository> contactsLazy;
    private final Lazy<FeedbackRepository> feedbackLazy;
    private final CryptoCache cryptoCache;
    private final ContactsCache contactsCache;
    private final CreateConference createConference;
    private final ChatLauncher chatLauncher;
    /**
     * Copied from app.conferenceRegistry at construction. ConferenceActions uses this copy, while
     * RecentCallsController rereads the App field, so if App replaces its registry between
     * construction and first access, the two objects get different registries.
     */
    private final ConferenceRegistry confManager;
    private final CallRegistry callsManager;
    /**
     * The Profile app.profile held at construction; ConferenceActions and FeedbackRepository use
     * it, whereas the CallOptions, ProfileFlows and RecentCalls providers reread app.profile.
     */
    private final Profile profile;
    private final DeviceContactSource deviceContactSource;
    private final PbxwareConfig pbxWareConfig;
    private final FeedbackCreator feedbackCreator;
    private final FavoriteDao favoritesDao;

    /**
     * Builds the voicemail-side repository from values read off App at first access, plus the
     * pbxWareConfig captured in the constructor and the room database's voicemail DAO.
     */
    private final class CallOptionsRepositoryProvider extends Lambda<CallOptionsRepository> implements Function0<CallOptionsRepository> {
        CallOptionsRepositoryProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public CallOptionsRepository invoke() {
            App app = ServiceContainer.this.getApp();
            Profile profile = ServiceContainer.this.getApp().profile;
            // Each checkExpressionValueIsNotNull throws at first access if the value it checks is
            // null, naming the expression in its message.
            Intrinsics.checkExpressionValueIsNotNull(profile, "app.profile");
            SharedPreferences preferences = ServiceContainer.this.getApp().prefs;
            Intrinsics.checkExpressionValueIsNotNull(preferences, "app.prefs");
            ConnectionStatus connectionStatus = ServiceContainer.this.getApp().connectionStatus;
            Intrinsics.checkExpressionValueIsNotNull(connectionStatus, "app.connectionStatus");
            // dashboard and pwService pass through without a null check, so the repository gets
            // whatever App holds at that moment, null included.
            DashboardResponse dashboardResponse = ServiceContainer.this.getApp().dashboard;
            PwService pwService = ServiceContainer.this.getApp().pwService;
            EventBus eventBus = ServiceContainer.this.getEventBus();
            // Comes from the constructor's PbxwareConfig.getInstance call, not from App, so it is
            // the instance fetched when the container was built.
            PbxwareConfig pbxWareConfig = ServiceContainer.this.pbxWareConfig;
            Intrinsics.checkExpressionValueIsNotNull(pbxWareConfig, "pbxWareConfig");
            // Opens the voicemail DAO through App's room database at first access, so the database
            // must be usable then.
            VoicemailDao voicemailDao = ServiceContainer.this.getApp().getRoomDb().getVoicemailDao();
            Intrinsics.checkExpressionValueIsNotNull(voicemailDao, "app.roomDatabase.voicemailDao()");
            UiCallbacks analyticsRepository = ServiceContainer.this.getAnalyticsRepository();
            return new CallOptionsRepository(app, profile, preferences, connectionStatus, dashboardResponse, pwService, eventBus, pbxWareConfig, voicemailDao, analyticsRepository);
        }
    }

    /**
     * Every argument is null-checked before any field is set, so a null fails before App's
     * database or PbxwareConfig are touched.
     */
    public ServiceContainer(App app, EventBus eventBus, MeetingUtils meetingUtils, MeetingConnector2 meetingConnector, CredentialsCrypto credentialsCrypto, UiCallbacks analyticsRepository) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        Intrinsics.checkParameterIsNotNull(eventBus, "eventBus");
        Intrinsics.checkParameterIsNotNull(meetingUtils, "meetingUtils");
        Intrinsics.checkParameterIsNotNull(meetingConnector, "meetingConnector");
        Intrinsics.checkParameterIsNotNull(credentialsCrypto, "credentialsCrypto");
        Intrinsics.checkParameterIsNotNull(analyticsRepository, "analyticsRepository");
        this.app = app;
        this.eventBus = eventBus;
        this.meetingUtils = meetingUtils;
        this.meetingConnector = meetingConnector;
        this.credentialsCrypto = credentialsCrypto;
        this.analyticsRepository = analyticsRepository;
        // One DashboardCache per container, created eagerly; getDashboardCache returns this same
        // object.
        this.dashboardCache = new DashboardCache();
        this.profileFlowsLazy = LazyKt.lazy(new ProfileFlowsProvider());
        this.dashboardStatsLazy = LazyKt.lazy(new DashboardStatsManagerProvider());
        this.recentCallsLazy = LazyKt.lazy(new RecentCallsControllerProvider());
        this.conferenceActionsLazy = LazyKt.lazy(new ConferenceActionsProvider());
        this.voicemailLazy = LazyKt.lazy(new CallOptionsRepositoryProvider());
        this.contactsLazy = LazyKt.lazy(new FavoritesDashboardModuleRepositoryProvider());
        this.feedbackLazy = LazyKt.lazy(new FeedbackRepositoryProvider());
        // cryptoCache and contactsCache are created here and later passed to
        // RecentCallsController, so that controller shares them with the container.
        this.cryptoCache = new CryptoCache();
        this.contactsCache = new ContactsCache();
        // CreateConference and DefaultChatLauncher are built once here and reused by
        // ConferenceActions.
        this.createConference = new CreateConference();
        this.chatLauncher = new DefaultChatLauncher();
        this.confManager = app.conferenceRegistry;
        this.callsManager = app.callRegistry;
        this.profile = app.profile;
        this.deviceContactSource = new DeviceContactSource();
        // Uses the static App.getInstance() rather than the app argument, so the static instance
        // must already be set when the container is built.
        this.pbxWareConfig = PbxwareConfig.getInstance(App.getInstance());
        this.feedbackCreator = new FeedbackCreator();
        // Reaches the room database during construction; this DAO is later reused by
        // FavoritesDashboardModuleRepository.
        this.favoritesDao = app.getRoomDb().getFavoriteDao();
    }

    /**
     * Builds the repository behind getRecentsViewModel from App and the room database's RecentDao,
     * both fetched at first access.
     */
    private final class DashboardFragmentRepositoryProvider extends Lambda<DashboardFragmentRepository> implements Function0<DashboardFragmentRepository> {
        DashboardFragmentRepositoryProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public DashboardFragmentRepository invoke() {
            App app = ServiceContainer.this.getApp();
            RecentDao recentDao = ServiceContainer.this.getApp().getRoomDb().getRecentDao();
            Intrinsics.checkExpressionValueIsNotNull(recentDao, "app.roomDatabase.getRecentDao()");
            return new DashboardFragmentRepository(app, recentDao);
        }
    }

    private final class ProfileFlowsProvider extends Lambda<ProfileFlows> implements Function0<ProfileFlows> {
        ProfileFlowsProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public ProfileFlows invoke() {
            // Reads app.profile at first access, which may differ from the profile field if App
            // changed it after construction.
            Profile profile = ServiceContainer.this.getApp().profile;
            Intrinsics.checkExpressionValueIsNotNull(profile, "app.profile");
            return new ProfileFlows(profile);
        }
    }

    private final class DashboardStatsManagerProvider extends Lambda<DashboardStatsManager> implements Function0<DashboardStatsManager> {
        DashboardStatsManagerProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public DashboardStatsManager invoke() {
            // Uses the container's EventBus, the same one passed to the constructor.
            return new DashboardStatsManager(ServiceContainer.this.getApp(), ServiceContainer.this.getEventBus());
        }
    }

    /**
     * Gathers App's profile, contact index, extensions map, RecentDao and conference registry at
     * first access, plus the container's two caches and three shared singletons.
     */
    private final class RecentCallsControllerProvider extends Lambda<RecentCallsController> implements Function0<RecentCallsController> {
        RecentCallsControllerProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public RecentCallsController invoke() {
            App app = ServiceContainer.this.getApp();
            Profile profile = ServiceContainer.this.getApp().profile;
            Intrinsics.checkExpressionValueIsNotNull(profile, "app.profile");
            ValueCache avatarHashes = ServiceContainer.this.getApp().contactIndex;
            Intrinsics.checkExpressionValueIsNotNull(avatarHashes, "app.avatarHashes");
            // Passes App's map object itself, so the controller sees entries added to it later,
            // but not a replacement map that App assigns afterwards.
            ConcurrentHashMap<String, Extension> extensions = ServiceContainer.this.getApp().extensionsById;
            Intrinsics.checkExpressionValueIsNotNull(extensions, "app.extensions");
            RecentDao recentDao = ServiceContainer.this.getApp().getRoomDb().getRecentDao();
            Intrinsics.checkExpressionValueIsNotNull(recentDao, "app.roomDatabase.getRecentDao()");
            // Rereads App's registry instead of using the confManager copy.
            ConferenceRegistry conferenceRegistry = ServiceContainer.this.getApp().conferenceRegistry;
            Intrinsics.checkExpressionValueIsNotNull(conferenceRegistry, "app.confManager");
            return new RecentCallsController(app, profile, avatarHashes, extensions, recentDao, conferenceRegistry, ServiceContainer.this.cryptoCache, ServiceContainer.this.contactsCache, CallbackDialogs.instance, ChatTitleViews.instance, ContextMenuUtil.INSTANCE);
        }
    }

    /**
     * Mixes sources. createConference, chatLauncher, confManager, callsManager and profile come from
     * fields set in the constructor. sessionController, connectionStatus and the meeting objects
     * are read at first access.
     */
    private final class ConferenceActionsProvider extends Lambda<ConferenceActions> implements Function0<ConferenceActions> {
        ConferenceActionsProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public ConferenceActions invoke() {
            App app = ServiceContainer.this.getApp();
            CreateConference createConference = ServiceContainer.this.createConference;
            ChatLauncher chatLauncher = ServiceContainer.this.chatLauncher;
            // sessionController is read at first access, and ConferenceActions keeps the SMS
            // helpers it returns at that moment.
            SmsUtils smsUtils = ServiceContainer.this.getApp().sessionController.getSmsUtils();
            SmsSender smsSender = ServiceContainer.this.getApp().sessionController.getSmsSender();
            ConferenceRegistry conferenceRegistry = ServiceContainer.this.confManager;
            Intrinsics.checkExpressionValueIsNotNull(conferenceRegistry, "confManager");
            CallRegistry callRegistry = ServiceContainer.this.callsManager;
            Intrinsics.checkExpressionValueIsNotNull(callRegistry, "callsManager");
            Profile profile = ServiceContainer.this.profile;
            Intrinsics.checkExpressionValueIsNotNull(profile, "profile");
            EventBus eventBus = ServiceContainer.this.getEventBus();
            ConnectionStatus connectionStatus = ServiceContainer.this.getApp().connectionStatus;
            Intrinsics.checkExpressionValueIsNotNull(connectionStatus, "app.connectionStatus");
            // The meeting and crypto objects are the constructor arguments, read through their
            // getters.
            MeetingUtils meetingUtils = ServiceContainer.this.getMeetingUtils();
            MeetingConnector2 meetingConnector2 = ServiceContainer.this.getMeetingConnector();
            CredentialsCrypto credentialsCrypto = ServiceContainer.this.getCredentialsCrypto();
            return new ConferenceActions(app, createConference, chatLauncher, smsUtils, smsSender, conferenceRegistry, callRegistry, profile, eventBus, connectionStatus, meetingUtils, meetingConnector2, credentialsCrypto);
        }
    }

    private final class FavoritesDashboardModuleRepositoryProvider extends Lambda<FavoritesDashboardModuleRepository> implements Function0<FavoritesDashboardModuleRepository> {
        FavoritesDashboardModuleRepositoryProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final FavoritesDashboardModuleRepository invoke() {
            DeviceContactSource deviceContactSource = ServiceContainer.this.deviceContactSource;
            Context applicationContext = ServiceContainer.this.getApp().getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "app.applicationContext");
            ExtensionDao extensionDao = ServiceContainer.this.getApp().getRoomDb().getExtensionDao();
            Intrinsics.checkExpressionValueIsNotNull(extensionDao, "app.roomDatabase.getExtensionDao()");
            ConcurrentHashMap<String, Extension> extensions = ServiceContainer.this.getApp().extensionsById;
            Intrinsics.checkExpressionValueIsNotNull(extensions, "app.extensions");
            // Read once when the repository is built; a missing key counts as false, and later
            // preference changes do not reach this instance.
            boolean normalizeContactNumbers = ServiceContainer.this.getApp().prefs.getBoolean("NORMALIZE_CONTACT_NUMBERS", false);
            ContentResolver contentResolver = ServiceContainer.this.getApp().getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "app.contentResolver");
            // Starts a dedicated single-thread coroutine dispatcher whose thread is named after
            // the repository; the lazy builds this at most once, so there is one such thread per
            // container.
            ExecutorCoroutineDispatcher repositoryContext = ThreadPoolDispatcherKt.newSingleThreadContext("FavoritesDashboardModuleRepository");
            // Uses the DAO captured in the constructor rather than asking the room database again.
            FavoriteDao favoriteDao = ServiceContainer.this.favoritesDao;
            Intrinsics.checkExpressionValueIsNotNull(favoriteDao, "favoritesDao");
            return new FavoritesDashboardModuleRepository(deviceContactSource, applicationContext, extensionDao, extensions, normalizeContactNumbers, contentResolver, repositoryContext, favoriteDao);
        }
    }

    private final class FeedbackRepositoryProvider extends Lambda<FeedbackRepository> implements Function0<FeedbackRepository> {
        FeedbackRepositoryProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public FeedbackRepository invoke() {
            // The server address is read from the captured Profile when the repository is first
            // built, so a later address change does not reach this FeedbackRepository.
            String serverAddress = ServiceContainer.this.profile.getServerAddress();
            Intrinsics.checkExpressionValueIsNotNull(serverAddress, "profile.serverAddress");
            return new FeedbackRepository(serverAddress, ServiceContainer.this.feedbackCreator);
        }
    }

    /**
     * Providers reach App through this getter, so they always use the App given to the
     * constructor.
     */
    public final App getApp() {
        return this.app;
    }

    public final EventBus getEventBus() {
        return this.eventBus;
    }

    public final MeetingUtils getMeetingUtils() {
        return this.meetingUtils;
    }

    public final MeetingConnector2 getMeetingConnector() {
        return this.meetingConnector;
    }

    public final CredentialsCrypto getCredentialsCrypto() {
        return this.credentialsCrypto;
    }

    /**
     * Returns the same DashboardFragmentRepository on every call, building it on the first.
     */
    public final DashboardFragmentRepository getRecentsViewModel() {
        return this.recentsLazy.getValue();
    }

    /**
     * The first call runs the favorites provider, which also starts its dispatcher thread.
     */
    public final FavoritesDashboardModuleRepository getContactsViewModel() {
        return this.contactsLazy.getValue();
    }

    /**
     * The first call reads App's profile, prefs, connection status, dashboard and service for the
     * CallOptionsRepository.
     */
    public final CallOptionsRepository getVoicemailViewModel() {
        return this.voicemailLazy.getValue();
    }

    public final UiCallbacks getAnalyticsRepository() {
        return this.analyticsRepository;
    }

    /**
     * Not lazy: the cache already exists from construction.
     */
    public final DashboardCache getDashboardCache() {
        return this.dashboardCache;
    }

    /**
     * Wraps the Profile that App holds at the first call.
     */
    public final ProfileFlows getProfileFlows() {
        return this.profileFlowsLazy.getValue();
    }

    /**
     * The first call reads App's sessionController and connectionStatus, so App must have both set
     * by then.
     */
    public final ConferenceActions getConferenceActions() {
        return this.conferenceActionsLazy.getValue();
    }

    public final RecentCallsController getRecentCallsController() {
        return this.recentCallsLazy.getValue();
    }

    /**
     * Throws on the first call if the captured profile has no server address.
     */
    public final FeedbackRepository getFeedbackRepository() {
        return this.feedbackLazy.getValue();
    }

    /**
     * The first call builds the manager from App and the EventBus.
     */
    public final DashboardStatsManager getDashboardStatsManager() {
        return this.dashboardStatsLazy.getValue();
    }
}
