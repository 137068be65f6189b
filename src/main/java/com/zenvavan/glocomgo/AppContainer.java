/*
 * Builds and hands out the app's services and its screen-scoped containers, all drawn from the App
 * instance, event bus and credential crypto passed to the constructor. Most shared services are
 * Kotlin lazy values, created on the first call to their getter, and many are built on others: the
 * SMS utilities on the SMS repository, the meeting connector on the websocket client, and the
 * token generator on the SHA-256 transformer. Screen containers live in nullable fields. An init
 * method creates one (most only when the field is null), the getter returns it or null, and a
 * clear method drops it, so a screen must call init before get. Per-activity containers sit in
 * concurrent maps keyed by the activity's hash code, and their getters throw when the matching
 * create call was skipped or already undone. The methods after the block comment near the end only
 * forward to these members under other names.
 */
package com.zenvavan.glocomgo;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.profile.ActivityActions;
import app.chat.icon.GroupIconPicker;
import app.callbacks.UiCallbacks;
import analytics.AnalyticsTracker;
import app.call.CallInitiator;
import app.call.CallInitiatorImpl;
import call.DefaultMissingPhoneNumberDialog;
import app.call.MissingPhoneNumberDialogProvider;
import app.calls.CallbackDialogs;
import app.calls.recent.RecentCallsController;
import app.camera.MediaSaver;
import app.contacts.solsabex.SolsaBexHelper;
import app.contacts.solsabex.DefaultSolsaBexHelper;
import app.chat.support.DefaultFileSharer;
import app.chat.support.MessageDeleteDialog;
import app.chat.support.DefaultMessageForwarder;
import app.chat.support.FileSharer;
import app.chat.support.MessageDeleteHandler;
import app.chat.support.MessageForwarder;
import app.chat.thread.DefaultThreadManager;
import app.chat.thread.ThreadManager;
import app.chat.config.ChatsWidgetConfigurationContainer;
import app.chat.config.SelectedChatsProvider;
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2;
import com.zenvavan.glocomgo.meetingconnector.ConnectorWebSocketClient;
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector;
import com.zenvavan.glocomgo.pwcommand.PwCommand;
import com.zenvavan.glocomgo.pwcommand.PwCommandBody;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.chat.MessageFilter;
import com.zenvavan.glocomgo.ui.chat.ProfileChatFilter;
import com.zenvavan.glocomgo.ui.sms.DefaultSmsOldHistoryExportHelper;
import com.zenvavan.glocomgo.ui.sms.SmsListContainer;
import com.zenvavan.glocomgo.ui.sms.SmsOldHistoryExportHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import notify.NotificationsManager;
import app.di.CoreDependencies;
import app.di.ConferenceDependencies;
import certificates.InvalidCertificatesBottomSheetContainer;
import app.credentials.CredentialsCrypto;
import app.credentials.LoginTypeResolver;
import app.credentials.LoginResponseParserImpl;
import app.dialer.DialerContainer;
import dialer.EmergencyDialerHelper;
import app.directory.DirectoryRepository;
import app.email.EmailIntentSender;
import shortcuts.ShortcutsRepository;
import failover.Failover;
import app.email.EmailSender;
import app.contact.InsertContactUtil;
import app.level.KeyToneListener;
import app.level.LevelController;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.login.LogoutHelperImpl;
import app.login.LoginActivityContainer;
import app.login.LogoutHelper;
import app.chat.media.FileMediaHandler;
import app.chat.media.FileMediaHandlerImpl;
import app.chat.media.MediaAndFilesActivityContainer;
import app.meeting3.MeetingUtils;
import app.meeting3.MeetingUtilsImpl;
import conferences.ConferencesViewModel;
import app.favorites.MentionFormatter;
import app.favorites.TextProcessor;
import org.greenrobot.eventbus.EventBus;
import phone.PhoneUtils;
import phone.PhoneUtilsImpl;
import recent.RecentDataMigrator;
import app.camera.UriDecoderFactory;
import app.sms2.SmsSharedNumberBottomSheetContainer;
import sms.SmsCapabilities;
import sms.SmsManager2;
import sms.SmsRepositoryImpl;
import sms.SmsUtils;
import app.thread.list.ThreadContainer;
import app.util2.AppFeaturesDelegate;
import app.util2.AppFeaturesProvider;
import app.util2.AppFeaturesRepository;
import app.util2.LoginRedirector;
import app.util2.TimeUtils;
import app.util2.DebugLogAppender;
import app.util2.ChatEventListener;
import app.util2.PasswordChecker;
import app.util2.Sha256Hasher;
import app.util2.IpAddressMatcher;
import app.util2.PasswordValidator;
import app.util2.TimeLabelProvider;
import app.util2.ShortcutsUtils;
import app.util2.SsoTokenGenerator;
import app.util2.StringTransformer;
import app.util2.AppUtils;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the app-wide dependencies and the containers created for single screens.
 */
public final class AppContainer {
    /**
     * These screen-scoped containers start as null and return to null when their clear method
     * runs; getters hand back the field as it is, so callers get null before the matching init.
     */
    private ChatsWidgetConfigurationContainer chatsWidgetConfigurationContainer;
    private ShortcutsRepository extensionsContainer;
    private SmsListContainer smsOldHistoryExportContainer;
    private InvalidCertificatesBottomSheetContainer eventSubscriber;
    private DirectoryRepository directoryRepository;
    private DialerContainer dialerContainer;
    private ThreadContainer threadContainer;
    private ConferencesViewModel.Factory meetingConnectorContainer;
    private ServiceContainer meetingContainer;
    private SettingsProvider appEventsContainer;
    private SolsaBexServices solsaBexContainer;
    private FavoritesModule favoriteEditContainer;
    private ContactViewModel favoritesContainer;
    private ConferenceDependencies conferenceContainer;
    private ProfileServiceModule profileServices;
    private PhoneServices phoneServices;
    private ApiHolder settingsContainer;
    private CameraDownloadModule sharedListContainer;
    private CameraDownloadServices sharedDetailsContainer;
    private MessageActionsModule messageActionsContainer;
    private MeetingModule newMeetingContainer;
    private EmailModule historyContainer;
    private ProfileServices profileContainer;
    private SmsModule smsContainer;
    private MediaAndFilesActivityContainer mediaAndFilesActivityContainer;
    private SmsSharedNumberBottomSheetContainer smsSharedNumberBottomSheetContainer;
    private LoginActivityContainer loginActivityContainer;
    /**
     * The source of the database, profile, executors, JSON mapper and connection state that nearly
     * every lazy value and container below is built from.
     */
    private final App app;
    private final EventBus eventBus;
    private final CredentialsCrypto credentialsCrypto;
    // Containers kept per activity, keyed by the activity's hash code.
    private final ConcurrentHashMap<Integer, MeetingContext> meetingActivityContainers;
    /**
     * The conference, chat and chat details maps follow the same keying as the meeting map; each
     * entry is put by its create method and removed by its remove method.
     */
    private final ConcurrentHashMap<Integer, CoreDependencies> conferenceActivityContainers;
    private final ConcurrentHashMap<Integer, ChatActivityContainer> chatActivityContainers;
    private final ConcurrentHashMap<Integer, ChatDetailsContainer> chatDetailsContainers;
    /**
     * Each Lazy runs its lambda once, on the first getValue, and keeps that result; Kotlin's
     * default lazy is synchronized, so two threads asking at once still share one instance.
     */
    private final Lazy<IpAddressMatcher> ipAddressMatcher;
    private final Lazy<Failover> failover;
    private final Lazy<SmsManager2> smsRepository;
    private final Lazy<ThreadManager> threadManager;
    private final Lazy<SmsUtils> smsUtils;
    private final Lazy<ShortcutsUtils> shortcutsUtils;
    private final Lazy<InsertContactUtil> insertContactUtil;
    private final Lazy<DebugLogAppender> debugLogAppender;
    private final Lazy<PhoneUtils> phoneUtils;
    private final Lazy<CallInitiator> callInitiator;
    private final Lazy<MissingPhoneNumberDialogProvider> missingPhoneNumberDialog;
    private final Lazy<MediaSaver> mediaSaver;
    private final Lazy<KeyToneListener> keyTonePlayer;
    private final Lazy<NotificationsManager> commonNotificationsManager;
    private final Lazy<UriDecoderFactory> sharedRepository;
    private final Lazy<TextProcessor> textFormatter;
    private final Lazy<MessageForwarder> messageForwarder;
    private final Lazy<FileSharer> fileSharer;
    private final Lazy<MessageDeleteHandler> messageDeleteHandler;
    private final Lazy<MeetingUtils> meetingUtils;
    private final Lazy<ConnectorWebSocketClient> connectorWebSocketClient;
    private final Lazy<MeetingConnector2> meetingConnector;
    private final Lazy<TimeUtils> timeUtils;
    private final Lazy<EmailSender> emailSender;
    private final Lazy<UiCallbacks> analytics;
    private final Lazy<FileMediaHandler> fileMediaHandler;
    private final Lazy<StringTransformer> stringTransformer;
    private final Lazy<PasswordChecker> passwordChecker;
    private final Lazy<LogoutHelper> logoutHelper;
    /**
     * Holds the plain AppFeaturesProvider; it is read only by the lambda that wraps it in the
     * delegate stored in appFeaturesRepository.
     */
    private final Lazy<AppFeaturesRepository> appFeaturesProvider;
    private final Lazy<AppFeaturesRepository> appFeaturesRepository;
    private final Lazy<ChatEventListener> sessionListener;
    private final Lazy<SelectedChatsProvider> selectedChatsProvider;
    private final Lazy<ShortcutsRepository> extensionRepository;
    private final Lazy<SmsCapabilities> smsCapabilities;
    private final Lazy<EmergencyDialerHelper> emergencyDialerHelper;
    private final Lazy<SmsOldHistoryExportHelper> smsOldHistoryExportHelper;
    private final Lazy<TimeLabelProvider> tokenProvider;
    private final Lazy<ActivityActions> activityActions;
    private final Lazy<SolsaBexHelper> solsaBexHelper;
    /**
     * Created eagerly in the constructor rather than lazily; the solsaBexHelper lambda reads it
     * only when it first runs, by which time the constructor has assigned it.
     */
    private final RecentDataMigrator recentDataMigrator;
    private final Lazy<LoginTypeResolver> loginResponseParser;
    /**
     * Building this value also registers it as a listener on the connection state notifier, so the
     * registration happens once, on the first getAppStateHolder call.
     */
    private final Lazy<ConnectionStateHolder> appStateHolder;
    private final Lazy<MessageFilter> messageFilter;
    private final Lazy<ActiveCallHolder> activeCallHolder;

    /**
     * The constructor only stores its arguments, creates the maps and defines the lazy lambdas;
     * apart from RecentDataMigrator, no service is built until its getter is called. The lambdas
     * read this.app, which is assigned first.
     */
    public AppContainer(App app, EventBus eventBus, CredentialsCrypto credentialsCrypto) {
        this.app = app;
        this.eventBus = eventBus;
        this.credentialsCrypto = credentialsCrypto;
        // Concurrent maps let activities on different threads add and remove their own entries
        // without extra locking.
        meetingActivityContainers = new ConcurrentHashMap<>();
        conferenceActivityContainers = new ConcurrentHashMap<>();
        chatActivityContainers = new ConcurrentHashMap<>();
        chatDetailsContainers = new ConcurrentHashMap<>();
        ipAddressMatcher = LazyKt.lazy(() -> new IpAddressMatcher());
        failover = LazyKt.lazy(() -> new Failover());
        // The SMS repository gets the preparePwCommand method reference rather than a command
        // object, so each command is prepared when it is needed and comes back null while
        // app.pwService is null.
        smsRepository = LazyKt.lazy(() -> new SmsRepositoryImpl(
                this.app.getExecutorProvider().smsExecutor(),
                this.app.getRoomDb().getSmsConversationDao(),
                this.app.getRoomDb().getSmsMessageDao(),
                this.app.getRoomDb().getMmsSlideDao(),
                this.app.getRoomDb().getSmsSyncJobDao(),
                getEventBus(),
                getCommonNotificationsManager(),
                this.app.jsonMapper,
                this.app.profile,
                this.app.observableFlagValue,
                this.app.observableSwitch,
                this.app.getApplicationContext().getCacheDir().getAbsolutePath(),
                this::preparePwCommand));
        // This resolves the formatter and analytics through app.sessionController rather than through
        // this instance. That field must be set by the time the thread manager is first requested,
        // or this line throws a NullPointerException.
        threadManager = LazyKt.lazy(() -> new DefaultThreadManager(
                this.app.getExecutorProvider().chatExecutor(),
                this.app.getRoomDb().getThreadDao(),
                this.app.getRoomDb().getMessageDao(),
                this.app.jsonMapper,
                this.app.sessionController.getTextFormatter(),
                this.app.sessionController.getAnalytics(),
                this::preparePwCommand));
        // Building SmsUtils calls getSmsRepository, so the first SMS utility request also builds
        // the SMS repository and its DAOs.
        smsUtils = LazyKt.lazy(() -> new SmsUtils(this.app.profile, this.app, getSmsRepository()));
        shortcutsUtils = LazyKt.lazy(() -> new ShortcutsUtils(this.app));
        // Hands out the InsertContactUtil singleton, the same object that initPhoneServices passes
        // directly.
        insertContactUtil = LazyKt.lazy(() -> InsertContactUtil.INSTANCE);
        debugLogAppender = LazyKt.lazy(() -> new DebugLogAppender(this.app.getApplicationContext(), this.app.profile));
        phoneUtils = LazyKt.lazy(() -> new PhoneUtilsImpl(this.app.getApplicationContext()));
        callInitiator = LazyKt.lazy(() -> new CallInitiatorImpl());
        missingPhoneNumberDialog = LazyKt.lazy(() -> new DefaultMissingPhoneNumberDialog());
        mediaSaver = LazyKt.lazy(() -> new MediaSaver());
        // The key tone listener handed out by getKeyTonePlayer is a LevelController.
        keyTonePlayer = LazyKt.lazy(() -> new LevelController());
        // This comes from NotificationsManager.getInstance, so it may be the same object
        // other code gets from that call. The lazy only defers the first lookup.
        commonNotificationsManager = LazyKt.lazy(() -> NotificationsManager.getInstance(this.app.getApplicationContext()));
        // A second MediaSaver, separate from the one in mediaSaver; the camera download containers
        // receive this one through getSharedRepository.
        sharedRepository = LazyKt.lazy(() -> new MediaSaver());
        // The mention formatter is given a lookup from a user id to its extension, which it can
        // use to turn mentions into names.
        textFormatter = LazyKt.lazy(() -> new MentionFormatter(
                this.app.getBaseContext(),
                this.app.profile,
                userId -> {
                    // Falls back to the database when the extension is not cached in memory.
                    Extension extension = this.app.getExtensionByPeer(userId);
                    return extension == null ? this.app.getRoomDb().getExtensionDao().getByUserId(userId) : extension;
                }));
        messageForwarder = LazyKt.lazy(() -> new DefaultMessageForwarder());
        fileSharer = LazyKt.lazy(() -> new DefaultFileSharer());
        messageDeleteHandler = LazyKt.lazy(() -> new MessageDeleteDialog());
        meetingUtils = LazyKt.lazy(() -> new MeetingUtilsImpl());
        // Creating the websocket client pulls in the IP matcher, the notifications manager and the
        // token provider, and through it the SSO credentials and the SHA-256 transformer.
        connectorWebSocketClient = LazyKt.lazy(() -> new ConnectorWebSocketClient(
                getIpAddressMatcher(),
                getCommonNotificationsManager(),
                getTokenProvider(),
                this.app.getApplicationContext(),
                this.app.profile));
        // The connector wraps the same client instance that getConnectorWebSocketClient returns,
        // so connectConnectorWebSocket and disconnectConnectorWebSocket act on the socket this
        // connector uses.
        meetingConnector = LazyKt.lazy(() -> new MeetingConnector(getConnectorWebSocketClient()));
        timeUtils = LazyKt.lazy(() -> new TimeUtils());
        emailSender = LazyKt.lazy(() -> new EmailIntentSender());
        // Every analytics getter resolves to this one tracker, which wraps the FirebaseAnalytics
        // instance for the application context.
        analytics = LazyKt.lazy(() -> new AnalyticsTracker(FirebaseAnalytics.getInstance(this.app.getApplicationContext())));
        fileMediaHandler = LazyKt.lazy(() -> new FileMediaHandlerImpl());
        // The string transformer is a SHA-256 hasher; the SSO token generator and the login
        // container both take it.
        stringTransformer = LazyKt.lazy(() -> new Sha256Hasher());
        passwordChecker = LazyKt.lazy(() -> new PasswordValidator());
        logoutHelper = LazyKt.lazy(() -> new LogoutHelperImpl());
        appFeaturesProvider = LazyKt.lazy(() -> new AppFeaturesProvider());
        // Requesting the features repository first builds the provider through
        // getAppFeaturesProvider and then wraps it in the delegate.
        appFeaturesRepository = LazyKt.lazy(() -> new AppFeaturesDelegate(getAppFeaturesProvider()));
        sessionListener = LazyKt.lazy(() -> new LoginRedirector(this.app));
        selectedChatsProvider = LazyKt.lazy(() -> new SelectedChatsProvider(this.app.getRoomDb().getChatDao()));
        extensionRepository = LazyKt.lazy(() -> new ShortcutsRepository(this.app.getRoomDb().getExtensionDao()));
        smsCapabilities = LazyKt.lazy(() -> new SmsCapabilities());
        emergencyDialerHelper = LazyKt.lazy(() -> new EmergencyDialerHelper(this.app.profile));
        smsOldHistoryExportHelper = LazyKt.lazy(() -> new DefaultSmsOldHistoryExportHelper(
                this.app.getRoomDb().getSmsConversationOldDao(),
                this.app.getRoomDb().getSmsMessageOldDao(),
                this.app.getRoomDb().getMmsSlideOldDao(),
                this.app.getApplicationContext(),
                this.app.profile));
        // The profile's SSO credentials are read once, when the generator is first built; the
        // generator keeps whatever object that call returned.
        tokenProvider = LazyKt.lazy(() -> new SsoTokenGenerator(this.app.profile.getSsoCredentials(), getStringTransformer()));
        activityActions = LazyKt.lazy(() -> new GroupIconPicker());
        // Building the SolsaBex helper also builds the token provider, and through it the SHA-256
        // transformer.
        solsaBexHelper = LazyKt.lazy(() -> new DefaultSolsaBexHelper(
                this.app.getRoomDb().getSolsaBexDao(),
                this.app.profile,
                getRecentDataMigrator(),
                this.app.getRoomDb().getRecentDao(),
                getTokenProvider()));
        // Assigned here, after the lazy definitions; no lambda above runs during the constructor,
        // so none can read this field before it is set.
        recentDataMigrator = new RecentDataMigrator();
        loginResponseParser = LazyKt.lazy(() -> new LoginResponseParserImpl(this.app.jsonMapper));
        // Creates the holder and subscribes it to app.statusNotifier before returning it, so the
        // holder is already subscribed when the first caller gets it.
        appStateHolder = LazyKt.lazy(() -> {
            ConnectionStateHolder holder = new ConnectionStateHolder();
            getConnectionStateNotifier().addListener(holder);
            return holder;
        });
        messageFilter = LazyKt.lazy(() -> new ProfileChatFilter(this.app.profile));
        // The active call holder is a DefaultActiveMeetingsManager built on the profile;
        // getExtensionConverter and its forwarders all return this instance.
        activeCallHolder = LazyKt.lazy(() -> new DefaultActiveMeetingsManager(this.app.profile));
    }

    /**
     * Private, and read only by the appFeaturesRepository lambda.
     */
    private AppFeaturesRepository getAppFeaturesProvider() {
        return appFeaturesProvider.getValue();
    }

    /**
     * Builds the e-mail module around the e-mail sender that getHistoryRepository returns; a
     * second call keeps the existing module.
     */
    public final void initHistoryContainer() {
        if (historyContainer == null) {
            historyContainer = new EmailModule(getHistoryRepository());
        }
    }

    public final SelectedChatsProvider getSelectedChatsProvider() {
        return selectedChatsProvider.getValue();
    }

    public final SmsManager2 getSmsRepository() {
        return smsRepository.getValue();
    }

    /**
     * The first call also builds SmsUtils and the SMS repository if no one has asked for them yet.
     */
    public final void initSmsContainer() {
        if (smsContainer == null) {
            smsContainer = new SmsModule(getSmsUtils(), getSmsRepository());
        }
    }

    public final NotificationsManager getCommonNotificationsManager() {
        return commonNotificationsManager.getValue();
    }

    public final SmsOldHistoryExportHelper getSmsOldHistoryExportHelper() {
        return smsOldHistoryExportHelper.getValue();
    }

    /**
     * Wraps the helper that exports old SMS history from the old conversation, message and slide
     * DAOs.
     */
    public final void initSmsOldHistoryExportContainer() {
        if (smsOldHistoryExportContainer == null) {
            smsOldHistoryExportContainer = new SmsListContainer(getSmsOldHistoryExportHelper());
        }
    }

    /**
     * Returns null until initConferenceContainer has run, and again after
     * clearConferenceContainer.
     */
    public final ConferenceDependencies getConferenceContainer() {
        return conferenceContainer;
    }

    public final SmsSharedNumberBottomSheetContainer getSmsSharedNumberBottomSheetContainer() {
        return smsSharedNumberBottomSheetContainer;
    }

    /**
     * The bottom sheet container gets the conversation DAO straight from the database plus the
     * shared SmsUtils.
     */
    public final void initSmsSharedNumberBottomSheetContainer() {
        if (smsSharedNumberBottomSheetContainer == null) {
            smsSharedNumberBottomSheetContainer = new SmsSharedNumberBottomSheetContainer(
                    app.getRoomDb().getSmsConversationDao(), getSmsUtils());
        }
    }

    public final ConnectorWebSocketClient getConnectorWebSocketClient() {
        return connectorWebSocketClient.getValue();
    }

    /** Names and the shared-number check for the SMS conversation titles. */
    public final SmsNumberResolver getSmsNumberResolver() {
        // Unlike the lazy getters, this builds a new resolver on every call; only the SmsUtils
        // inside it is shared.
        return new SmsNumberResolver(app, getSmsUtils());
    }

    public final SmsUtils getSmsUtils() {
        return smsUtils.getValue();
    }

    /**
     * The thread list container also gets app.extensionsByPeer, so it can resolve peers through
     * the same in-memory extension map the app keeps.
     */
    public final void initThreadContainer() {
        if (threadContainer == null) {
            threadContainer = new ThreadContainer(
                    app.getRoomDb().getThreadDao(),
                    app.jsonMapper,
                    getTimeUtils(),
                    app.extensionsByPeer);
        }
    }

    public final ContactViewModel getFavoritesContainer() {
        return favoritesContainer;
    }

    public final ThreadContainer getThreadContainer() {
        return threadContainer;
    }

    /**
     * Not guarded by a null check: each call replaces any existing container with a new one around
     * the same shared media saver.
     */
    public final void initSharedDetailsContainer() {
        sharedDetailsContainer = new CameraDownloadServices(getSharedRepository());
    }

    public final CredentialsCrypto getCredentialsCrypto() {
        return credentialsCrypto;
    }

    public final ThreadManager getThreadManager() {
        return threadManager.getValue();
    }

    /**
     * Only the reference is dropped; the next initSolsaBexContainer builds a new container around
     * the same lazily built helper.
     */
    public final void clearSolsaBexContainer() {
        solsaBexContainer = null;
    }

    public final ServiceContainer getMeetingContainer() {
        return meetingContainer;
    }

    public final TimeUtils getTimeUtils() {
        return timeUtils.getValue();
    }

    /**
     * Looks the entry up by the activity's hash code, so it must be given the activity that
     * created it; removing a key that is absent does nothing.
     */
    public final void removeChatActivityContainer(FragmentActivity activity) {
        chatActivityContainers.remove(Integer.valueOf(activity.hashCode()));
    }

    /**
     * Drops what the session keeps for a chat screen's activity (its chat and chat details
     * containers), as the thread screen does when it is destroyed.
     */
    public final void removeListener(FragmentActivity activity) {
        // The two removals are independent; either may find no entry for this activity, and then
        // it leaves its map unchanged.
        removeChatActivityContainer(activity);
        removeChatDetailsContainer(activity);
    }

    /** Told when the PBX reports a new thread, so that a createThread waiting for it returns. */
    public final ThreadManager threadListener() {
        // Returns the same lazily built manager as getThreadManager, so calling this first also
        // builds it and needs app.sessionController to be set.
        return getThreadManager();
    }

    public final DebugLogAppender getDebugLogAppender() {
        return debugLogAppender.getValue();
    }

    public final MessageFilter getMessageFilter() {
        return messageFilter.getValue();
    }

    /**
     * After this, getSettingsContainer returns null until initSettingsContainer runs again.
     */
    public final void clearSettingsContainer() {
        settingsContainer = null;
    }

    public final MessageDeleteHandler getMessageDeleteHandler() {
        return messageDeleteHandler.getValue();
    }

    public final ChatEventListener getSessionListener() {
        return sessionListener.getValue();
    }

    public final void clearSharedListContainer() {
        sharedListContainer = null;
    }

    public final ProfileServiceModule getProfileServiceModule() {
        return profileServices;
    }

    public final CameraDownloadServices getSharedDetailsContainer() {
        return sharedDetailsContainer;
    }

    public final void removeConferenceActivityContainer(FragmentActivity activity) {
        conferenceActivityContainers.remove(Integer.valueOf(activity.hashCode()));
    }

    public final DirectoryRepository getDirectoryRepository() {
        return directoryRepository;
    }

    /**
     * Connects the meeting connector socket with SSO data when SSO is enabled,
     * otherwise with the stored credentials.
     */
    public final void connectConnectorWebSocket() {
        // Reads the SSO flag on every call, so a change of login type is picked up by the next
        // connect.
        if (app.profile.getSsoCredentials().isEnabled()) {
            // The SSO branch sends the decrypted e-mail with the profile's SSO token and never
            // decrypts the stored password.
            getConnectorWebSocketClient().connectWithSso(
                    credentialsCrypto.getDecryptedEmail(),
                    app.profile.getSsoCredentials().getToken(),
                    app.profile.getServerAddress());
        } else {
            // The non-SSO branch decrypts both the e-mail and the password on every call.
            getConnectorWebSocketClient().connect(
                    credentialsCrypto.getDecryptedEmail(),
                    credentialsCrypto.getDecryptedPassword(),
                    app.profile.getServerAddress());
        }
    }

    public final void removeChatDetailsContainer(FragmentActivity activity) {
        chatDetailsContainers.remove(Integer.valueOf(activity.hashCode()));
    }

    public final DialerContainer getDialerContainer() {
        return dialerContainer;
    }

    /**
     * Objects.requireNonNull throws a NullPointerException when createMeetingActivityContainer was
     * not called for this activity or removeMeetingActivityContainer has already dropped it.
     */
    public final MeetingContext getMeetingActivityContainer(FragmentActivity activity) {
        return Objects.requireNonNull(meetingActivityContainers.get(activity.hashCode()));
    }

    public final void clearChatsWidgetConfigurationContainer() {
        chatsWidgetConfigurationContainer = null;
    }

    public final EmergencyDialerHelper getEmergencyDialerHelper() {
        return emergencyDialerHelper.getValue();
    }

    /**
     * Returns null when the PW service is not running.
     */
    public final PwCommand preparePwCommand(PwCommandBody pwCommandBody, Class<?> responseClass) {
        // Reading the field once into a local means the null check and the call use the same
        // reference, even if app.pwService changes in between.
        PwService service = app.pwService;
        if (service == null) {
            // The SMS repository and thread manager receive this method as a reference, so they
            // can get null here whenever the service is not running.
            return null;
        }
        return service.preparePwCommand(pwCommandBody, responseClass);
    }

    public final void clearConferenceContainer() {
        conferenceContainer = null;
    }

    public final EventBus getEventBus() {
        return eventBus;
    }

    public final void clearFavoritesContainer() {
        favoritesContainer = null;
    }

    public final ShortcutsRepository getExtensionsContainer() {
        return extensionsContainer;
    }

    public final void clearMeetingContainer() {
        meetingContainer = null;
    }

    public final ShortcutsRepository getExtensionRepository() {
        return extensionRepository.getValue();
    }

    public final void clearProfileServices() {
        profileServices = null;
    }

    public final Failover getFailover() {
        return failover.getValue();
    }

    public final void clearDirectoryRepository() {
        directoryRepository = null;
    }

    public final FavoritesModule getFavoriteEditContainer() {
        return favoriteEditContainer;
    }

    public final void clearDialerContainer() {
        dialerContainer = null;
    }

    public final InsertContactUtil getInsertContactUtil() {
        return insertContactUtil.getValue();
    }

    public final void clearExtensionsContainer() {
        extensionsContainer = null;
    }

    public final FileMediaHandler getFileMediaHandler() {
        return fileMediaHandler.getValue();
    }

    public final void clearFavoriteEditContainer() {
        favoriteEditContainer = null;
    }

    public final MessageForwarder getMessageForwarder() {
        return messageForwarder.getValue();
    }

    public final void clearEventSubscriber() {
        eventSubscriber = null;
    }

    public final InvalidCertificatesBottomSheetContainer getEventSubscriber() {
        return eventSubscriber;
    }

    public final void clearNewMeetingContainer() {
        newMeetingContainer = null;
    }

    public final MeetingModule getNewMeetingContainer() {
        return newMeetingContainer;
    }

    public final void clearLoginActivityContainer() {
        loginActivityContainer = null;
    }

    public final KeyToneListener getKeyTonePlayer() {
        return keyTonePlayer.getValue();
    }

    public final void clearMediaAndFilesActivityContainer() {
        mediaAndFilesActivityContainer = null;
    }

    public final LoginActivityContainer getLoginActivityContainer() {
        return loginActivityContainer;
    }

    public final void clearMessageActionsContainer() {
        messageActionsContainer = null;
    }

    public final LoginTypeResolver getLoginResponseParser() {
        return loginResponseParser.getValue();
    }

    public final void removeMeetingActivityContainer(FragmentActivity activity) {
        meetingActivityContainers.remove(Integer.valueOf(activity.hashCode()));
    }

    public final LogoutHelper getLogoutHelper() {
        return logoutHelper.getValue();
    }

    public final void initSolsaBexContainer() {
        // The container is built only when absent; clearSolsaBexContainer lets the next call build
        // a fresh one.
        if (solsaBexContainer == null) {
            solsaBexContainer = new SolsaBexServices(app, getSolsaBexHelper());
        }
    }

    public final void clearMeetingConnectorContainer() {
        meetingConnectorContainer = null;
    }

    public final MissingPhoneNumberDialogProvider getMissingPhoneNumberDialog() {
        return missingPhoneNumberDialog.getValue();
    }

    public final void createChatActivityContainer(FragmentActivity activity, long chatId) {
        // An existing entry is kept as it is, so a second call for the same activity with another
        // chatId does not switch it to the new chat.
        if (!chatActivityContainers.containsKey(activity.hashCode())) {
            chatActivityContainers.put(activity.hashCode(), new ChatActivityContainer(
                    chatId,
                    app.getRoomDb().getChatDao(),
                    app.getRoomDb().getParticipantDao(),
                    getActivityActions(),
                    app.getRoomDb().getModifiedFetchJobDao()));
        }
    }

    public final void clearPhoneServices() {
        phoneServices = null;
    }

    public final CallInitiator getCallInitiator() {
        return callInitiator.getValue();
    }

    /**
     * Not guarded: each call replaces the settings container with a new ApiHolder, even when one
     * already exists.
     */
    public final void initSettingsContainer() {
        settingsContainer = new ApiHolder();
    }

    public final void clearProfileContainer() {
        profileContainer = null;
    }

    public final MediaAndFilesActivityContainer getMediaAndFilesActivityContainer() {
        return mediaAndFilesActivityContainer;
    }

    /**
     * Not guarded either; each call creates a new camera download module around the shared media
     * saver.
     */
    public final void initSharedListContainer() {
        sharedListContainer = new CameraDownloadModule(getSharedRepository());
    }

    public final void clearAppEventsContainer() {
        appEventsContainer = null;
    }

    public final MessageActionsModule getMessageActionsContainer() {
        return messageActionsContainer;
    }

    public final void createConferenceActivityContainer(FragmentActivity activity) {
        if (!conferenceActivityContainers.containsKey(activity.hashCode())) {
            // Building this entry builds the analytics tracker, the file media handler and the
            // thread manager, which needs app.sessionController to be set.
            conferenceActivityContainers.put(activity.hashCode(),
                    new CoreDependencies(getAnalytics(), getFileMediaHandler(), getThreadManager()));
        }
    }

    public final void clearHistoryContainer() {
        historyContainer = null;
    }

    public final MeetingConnector2 getMeetingConnector() {
        return meetingConnector.getValue();
    }

    public final void createChatDetailsContainer(FragmentActivity activity, long chatId) {
        if (!chatDetailsContainers.containsKey(activity.hashCode())) {
            // The chat details container also gets the profile-based message filter; as with the
            // chat container, a second call for the same activity keeps the first chatId.
            chatDetailsContainers.put(activity.hashCode(), new ChatDetailsContainer(
                    chatId,
                    app.getRoomDb().getChatDao(),
                    app.getRoomDb().getParticipantDao(),
                    getActivityActions(),
                    getMessageFilter(),
                    app.profile));
        }
    }

    public final void clearSmsOldHistoryExportContainer() {
        smsOldHistoryExportContainer = null;
    }

    public final ConferencesViewModel.Factory getMeetingConnectorContainer() {
        return meetingConnectorContainer;
    }

    public final void initChatsWidgetConfigurationContainer() {
        if (chatsWidgetConfigurationContainer == null) {
            chatsWidgetConfigurationContainer = new ChatsWidgetConfigurationContainer(
                    app.getRoomDb().getChatDao(), app.profile);
        }
    }

    public final void clearSmsSharedNumberBottomSheetContainer() {
        smsSharedNumberBottomSheetContainer = null;
    }

    public final MeetingUtils getMeetingUtils() {
        return meetingUtils.getValue();
    }

    public final void initConferenceContainer() {
        if (conferenceContainer == null) {
            // The PW service is read once, when the container is built; if it is null then, the
            // container keeps null even after the service starts, until the container is cleared
            // and rebuilt.
            PwService pwService = app.pwService;
            conferenceContainer = new ConferenceDependencies(
                    app.conferenceRegistry,
                    app.conferenceRegistry.getDynamicConferencesManager(),
                    app.conferenceRegistry.getStaticConferencesManager(),
                    eventBus,
                    app.profile,
                    app.callRegistry,
                    pwService,
                    PbxwareConfig.getInstance(app));
        }
    }

    public final void clearThreadContainer() {
        threadContainer = null;
    }

    public final TextProcessor getTextFormatter() {
        return textFormatter.getValue();
    }

    public final void initFavoritesContainer() {
        if (favoritesContainer == null) {
            favoritesContainer = new ContactViewModel(app.getRoomDb().getFavoriteDao());
        }
    }

    public final void clearSharedDetailsContainer() {
        sharedDetailsContainer = null;
    }

    public final PasswordChecker getPasswordChecker() {
        return passwordChecker.getValue();
    }

    public final void initMeetingContainer() {
        if (meetingContainer == null) {
            // This container gets CredentialsCrypto.INSTANCE rather than the credentialsCrypto
            // given to the constructor, alongside the shared meeting utilities, connector and
            // analytics.
            meetingContainer = new ServiceContainer(app, eventBus, getMeetingUtils(), getMeetingConnector(),
                    CredentialsCrypto.INSTANCE, getAnalytics());
        }
    }

    public final void disconnectConnectorWebSocket() {
        // If no one has used the client yet, this builds it and its dependencies just to
        // disconnect it.
        getConnectorWebSocketClient().disconnect();
    }

    public final PhoneServices getPhoneServices() {
        return phoneServices;
    }

    public final void initProfileServices() {
        if (profileServices == null) {
            // Like the conference container, this takes app.pwService as it is at build time,
            // which may be null.
            profileServices = new ProfileServiceModule(app.profile, app.pwService, getDebugLogAppender());
        }
    }

    /**
     * Returns the DefaultActiveMeetingsManager held in activeCallHolder, the same object
     * getActiveCallHolder, meetingsRepository and getCallTransferState return.
     */
    public final ActiveCallHolder getExtensionConverter() {
        return activeCallHolder.getValue();
    }

    public final ProfileServices getProfileServices() {
        return profileContainer;
    }

    public final void initDirectoryRepository() {
        if (directoryRepository == null) {
            directoryRepository = new DirectoryRepository(
                    app.profile, app.getRoomDb().getExtensionDao(), app.getApplicationContext());
        }
    }

    public final UiCallbacks getAnalytics() {
        return analytics.getValue();
    }

    public final PhoneUtils getPhoneUtils() {
        return phoneUtils.getValue();
    }

    public final void initDialerContainer() {
        if (dialerContainer == null) {
            // The dialer container takes DAOs, the connection status, preferences and
            // app.sessionController directly, plus the shared analytics tracker.
            dialerContainer = new DialerContainer(
                    app.getRoomDb().getExtensionDao(),
                    app.profile,
                    app.getRoomDb().getChatDao(),
                    app.connectionStatus,
                    app.prefs,
                    app,
                    app.getRoomDb().getFavoriteDao(),
                    getAnalytics(),
                    app.sessionController);
        }
    }

    public final App getApp() {
        return app;
    }

    public final SettingsProvider getAppEventsContainer() {
        return appEventsContainer;
    }

    public final void initExtensionsContainer() {
        if (extensionsContainer == null) {
            // A separate ShortcutsRepository instance from the lazy one behind
            // getExtensionRepository, though both read the same extension DAO.
            extensionsContainer = new ShortcutsRepository(app.getRoomDb().getExtensionDao());
        }
    }

    /**
     * The first call both builds the holder and subscribes it to the connection state notifier.
     */
    public final ConnectionStateHolder getAppStateHolder() {
        return appStateHolder.getValue();
    }

    public final void initFavoriteEditContainer() {
        if (favoriteEditContainer == null) {
            favoriteEditContainer = new FavoritesModule(app.getRoomDb().getFavoriteDao(), getAnalytics());
        }
    }

    public final AppFeaturesRepository getAppFeaturesRepository() {
        return appFeaturesRepository.getValue();
    }

    public final TimeLabelProvider getTokenProvider() {
        return tokenProvider.getValue();
    }

    public final void initEventSubscriber() {
        if (eventSubscriber == null) {
            eventSubscriber = new InvalidCertificatesBottomSheetContainer(app.profile, eventBus);
        }
    }

    public final UriDecoderFactory getSharedRepository() {
        return sharedRepository.getValue();
    }

    public final RecentDataMigrator getRecentDataMigrator() {
        return recentDataMigrator;
    }

    public final void initNewMeetingContainer() {
        // Not guarded: each call rebuilds the module and reads the profile's e-mail and name at
        // that moment, so it picks up profile changes made since the last call.
        newMeetingContainer = new MeetingModule(
                getMeetingConnector(),
                getMeetingUtils(),
                app.profile.getProfileEmail(),
                app.profile.getName(),
                getAnalytics());
    }

    public final SolsaBexServices getSolsaBexContainer() {
        return solsaBexContainer;
    }

    public final IpAddressMatcher getIpAddressMatcher() {
        return ipAddressMatcher.getValue();
    }

    public final void initLoginActivityContainer() {
        if (loginActivityContainer == null) {
            // Only the first call after a clear builds this container, and with it the phone
            // utilities, failover, password checker, logout helper, features, session listener and
            // login parser.
            loginActivityContainer = new LoginActivityContainer(
                    getPhoneUtils(),
                    app.profile,
                    credentialsCrypto,
                    app.getApplicationContext(),
                    getFailover(),
                    AppUtils.getAppTitleWithVersion(),
                    new DefaultPwConnectionManager(new Handler(Looper.getMainLooper())),
                    getStringTransformer(),
                    getPasswordChecker(),
                    getLogoutHelper(),
                    getAppFeaturesRepository(),
                    getSessionListener(),
                    getLoginResponseParser());
        }
    }

    public final SolsaBexHelper getSolsaBexHelper() {
        return solsaBexHelper.getValue();
    }

    public final EmailModule getHistoryContainer() {
        return historyContainer;
    }

    public final void initMediaAndFilesActivityContainer() {
        if (mediaAndFilesActivityContainer == null) {
            mediaAndFilesActivityContainer = new MediaAndFilesActivityContainer(
                    app.getRoomDb().getMessageDao(), getFileMediaHandler());
        }
    }

    public final ChatActivityContainer getChatActivityContainer(FragmentActivity activity) {
        // Throws a NullPointerException when createChatActivityContainer was not called for this
        // activity or the entry was already removed.
        return Objects.requireNonNull(chatActivityContainers.get(activity.hashCode()));
    }

    public final EmailSender getHistoryRepository() {
        return emailSender.getValue();
    }

    public final void initMessageActionsContainer() {
        if (messageActionsContainer == null) {
            messageActionsContainer = new MessageActionsModule(
                    getMessageForwarder(), getFileSharer(), getMessageDeleteHandler(), app.profile);
        }
    }

    public final ApiHolder getSettingsContainer() {
        return settingsContainer;
    }

    public final SmsCapabilities getSmsCapabilities() {
        return smsCapabilities.getValue();
    }

    public final void createMeetingActivityContainer(FragmentActivity activity) {
        if (!meetingActivityContainers.containsKey(activity.hashCode())) {
            // The decrypted e-mail is read once, when the entry is created, and the context keeps
            // it for the activity's life.
            meetingActivityContainers.put(activity.hashCode(), new MeetingContext(
                    getMeetingConnector(),
                    app.profile,
                    app.extensionsById,
                    app,
                    credentialsCrypto.getDecryptedEmail(),
                    getCommonNotificationsManager(),
                    getTimeUtils(),
                    getMeetingUtils(),
                    app.connectionStatus,
                    CredentialsCrypto.INSTANCE,
                    getAnalytics()));
        }
    }

    public final CameraDownloadModule getSharedListContainer() {
        return sharedListContainer;
    }

    public final StringTransformer getStringTransformer() {
        return stringTransformer.getValue();
    }

    public final void initMeetingConnectorContainer() {
        if (meetingConnectorContainer == null) {
            meetingConnectorContainer = new ConferencesViewModel.Factory(getMeetingConnector());
        }
    }

    public final CoreDependencies getConferenceActivityContainer(FragmentActivity activity) {
        // Throws a NullPointerException unless createConferenceActivityContainer ran for this
        // activity and no removal followed.
        return Objects.requireNonNull(conferenceActivityContainers.get(activity.hashCode()));
    }

    public final FileSharer getFileSharer() {
        return fileSharer.getValue();
    }

    public final void initPhoneServices() {
        if (phoneServices == null) {
            // Building phone services pulls in most phone-related lazy values at once: utilities,
            // call initiator, dialog providers, SMS capabilities, key tones, notifications and the
            // emergency dialer helper.
            phoneServices = new PhoneServices(
                    app.connectionStatus,
                    app.prefs,
                    getPhoneUtils(),
                    app.profile,
                    getCallInitiator(),
                    CallbackDialogs.instance,
                    getMissingPhoneNumberDialog(),
                    getSmsCapabilities(),
                    InsertContactUtil.INSTANCE,
                    getKeyTonePlayer(),
                    eventBus,
                    getCommonNotificationsManager(),
                    app.getRoomDb().getSolsaBexDao(),
                    app.getRoomDb().getExtensionDao(),
                    app.getContentResolver(),
                    getEmergencyDialerHelper());
        }
    }

    public final ChatDetailsContainer getChatDetailsContainer(FragmentActivity activity) {
        // Throws a NullPointerException unless createChatDetailsContainer ran for this activity
        // and the entry is still in the map.
        return Objects.requireNonNull(chatDetailsContainers.get(activity.hashCode()));
    }

    public final ShortcutsUtils getShortcutsUtils() {
        return shortcutsUtils.getValue();
    }

    public final void initProfileContainer() {
        if (profileContainer == null) {
            profileContainer = new ProfileServices(app.profile);
        }
    }

    public final ActivityActions getActivityActions() {
        return activityActions.getValue();
    }

    public final SmsModule getSmsContainer() {
        return smsContainer;
    }

    public final void initAppEventsContainer() {
        if (appEventsContainer == null) {
            appEventsContainer = new SettingsProvider(app, eventBus);
        }
    }

    public final ChatsWidgetConfigurationContainer getChatsWidgetConfigurationContainer() {
        return chatsWidgetConfigurationContainer;
    }

    public final SmsListContainer getSmsOldHistoryExportContainer() {
        return smsOldHistoryExportContainer;
    }

    /*
     * The names below are those the screens and services use for the members above: each hands
     * out the same object, or starts and ends the same per-screen container.
     */

    public final ConnectionStateNotifier getConnectionStateNotifier() {
        // The notifier that the appStateHolder lazy subscribes its holder to.
        return app.statusNotifier;
    }

    /** The PBX connection state that the screens' notification areas observe (CctvFragment refreshes it). */
    public final app.notify.ConnectionStatus getSessionState() {
        // Hands out app.connectionStatus itself, the same object the dialer, phone services and
        // meeting contexts receive.
        return app.connectionStatus;
    }

    /** The connection state again, which a screen coming up has its observers re-read. */
    public final app.notify.ConnectionStatus foreground() {
        return getSessionState();
    }

    public final PhoneUtils getDeviceInfo() {
        // Each of these forwarders calls one getter above, so it shares that getter's lazy
        // instance and builds it on first use.
        return getPhoneUtils();
    }

    public final AppFeaturesRepository getFeatures() {
        return getAppFeaturesRepository();
    }

    public final ChatEventListener getLoginEvents() {
        return getSessionListener();
    }

    public final TimeLabelProvider getTimeLabelProvider() {
        return getTokenProvider();
    }

    public final SolsaBexHelper getSmsDispatch() {
        return getSolsaBexHelper();
    }

    public final SmsManager2 getSmsManager() {
        return getSmsRepository();
    }

    public final SmsCapabilities getSmsSender() {
        return getSmsCapabilities();
    }

    public final SmsCapabilities smsSender() {
        // Both getSmsSender and smsSender return the same SmsCapabilities instance.
        return getSmsCapabilities();
    }

    public final EmailSender getEmailSender() {
        return getHistoryRepository();
    }

    public final ShortcutsUtils getAvatarCache() {
        return getShortcutsUtils();
    }

    /**
     * The open SMS conversation's observable value: logout clears it and a resumed screen
     * notifies its observers again.
     */
    public final app.notify.ObservableValue getSmsUpdateSource() {
        return app.observableValue;
    }

    public final void onSmsScreenResumed() {
        // Asks the SMS observable value to notify its observers again; it does not reload anything
        // itself.
        getSmsUpdateSource().refresh();
    }

    public final RecentCallsController getCallLogRepository() {
        // Goes through getServiceContainer, so the meeting container is built first if it is
        // absent.
        return getServiceContainer().getRecentCallsController();
    }

    public final ActiveCallHolder getActiveCallHolder() {
        return getExtensionConverter();
    }

    public final ActiveCallHolder meetingsRepository() {
        return getExtensionConverter();
    }

    public final ActiveCallHolder getCallTransferState() {
        return getExtensionConverter();
    }

    /** Places a call to a number or e-mail, as the recents screen does for a contact's address. */
    public final CallInitiator getCallManager() {
        return getCallInitiator();
    }

    /** The formatter of a message's text (mentions as names) that the thread placeholder shows. */
    public final TextProcessor getEmojiFormatter() {
        return getTextFormatter();
    }

    /** Opens the meeting that runs behind the call screen. */
    public final CallNavigator getCallNavigator() {
        // Builds a new navigator on every call, each around the same shared active call holder.
        return new CallNavigator(getActiveCallHolder());
    }

    public final UiCallbacks getStatsFactory() {
        return getAnalytics();
    }

    public final TextProcessor getTextProcessor() {
        return getTextFormatter();
    }

    /** The same processor, for the callers that ask for it as a function (mention user ids). */
    public final TextProcessor textProcessor() {
        // All five text processor forwarders return the one MentionFormatter built by the
        // textFormatter lazy.
        return getTextFormatter();
    }

    public final TextProcessor getMentionHelper() {
        return getTextFormatter();
    }

    public final TextProcessor getMentionFormatter() {
        return getTextFormatter();
    }

    public final TextProcessor getMentionResolver() {
        return getTextFormatter();
    }

    public final TimeUtils getTimeFormatter() {
        return getTimeUtils();
    }

    public final TimeUtils timeUtils() {
        return getTimeUtils();
    }

    public final MeetingUtils meetingUtils() {
        return getMeetingUtils();
    }

    public final UiCallbacks analyticsRepository() {
        return getAnalytics();
    }

    public final EventBus eventBus() {
        return getEventBus();
    }

    public final MeetingConnector2 meetingConnector() {
        return getMeetingConnector();
    }

    public final CredentialsCrypto credentialsCrypto() {
        return getCredentialsCrypto();
    }

    /**
     * The dashboard's container, built on first use.
     */
    public final ServiceContainer getServiceContainer() {
        // initMeetingContainer builds only when the field is null, so repeated calls return the
        // same container until clearMeetingContainer runs.
        initMeetingContainer();
        return getMeetingContainer();
    }

    public final void initMeetingState(FragmentActivity activity) {
        // Guarded by containsKey, so calling this again for the same activity keeps the existing
        // context.
        createMeetingActivityContainer(activity);
    }

    public final MeetingContext getMeetingContext(FragmentActivity activity) {
        return getMeetingActivityContainer(activity);
    }

    public final void releaseMeetingState(FragmentActivity activity) {
        removeMeetingActivityContainer(activity);
    }

    public final void prepareSession() {
        // Builds the invalid certificates container once; releaseSession drops it, and
        // getInvalidCertificatesContainer returns null outside that span.
        initEventSubscriber();
    }

    public final InvalidCertificatesBottomSheetContainer getInvalidCertificatesContainer() {
        return getEventSubscriber();
    }

    /**
     * Ends what prepareSession started.
     */
    public final void releaseSession() {
        clearEventSubscriber();
    }

    /**
     * Starts the join-meeting and chats-widget containers; stopSession drops both.
     */
    public final void startSession() {
        // The meeting module is rebuilt on every call, while the widget container is kept if it
        // already exists.
        initNewMeetingContainer();
        initChatsWidgetConfigurationContainer();
    }

    public final void stopSession() {
        // After this, getMeetingModule and getWidgetContainer return null until startSession runs
        // again.
        clearNewMeetingContainer();
        clearChatsWidgetConfigurationContainer();
    }

    public final MeetingModule getMeetingModule() {
        return getNewMeetingContainer();
    }

    public final ChatsWidgetConfigurationContainer getWidgetContainer() {
        return getChatsWidgetConfigurationContainer();
    }

    public final void initConferences() {
        // Guarded by a null check, so calling this again keeps the first container and the PW
        // service it captured.
        initConferenceContainer();
    }

    public final ConferenceDependencies getChatSessionStore() {
        return getConferenceContainer();
    }

    public final void releaseChatSettings() {
        clearConferenceContainer();
    }

    public final void startCameraDownloadModule() {
        // Each call replaces the module; stopCameraDownloadModule clears it.
        initSharedListContainer();
    }

    public final CameraDownloadModule getCameraDownloadModule() {
        return getSharedListContainer();
    }

    public final void stopCameraDownloadModule() {
        clearSharedListContainer();
    }

    public final void onCameraPreviewShown() {
        // Each call replaces the preview container; onCameraPreviewHidden clears it.
        initSharedDetailsContainer();
    }

    public final CameraDownloadServices getCameraDownloadServices() {
        return getSharedDetailsContainer();
    }

    public final void onCameraPreviewHidden() {
        clearSharedDetailsContainer();
    }

    /**
     * Starts the thread-list and shortcuts-widget containers; release drops them and the SMS
     * list's container.
     */
    public final void initialize() {
        initThreadContainer();
        initExtensionsContainer();
    }

    public final void release() {
        // Also clears the SMS old history container, which initialize does not create; prepare is
        // what builds it.
        clearThreadContainer();
        clearExtensionsContainer();
        clearSmsOldHistoryExportContainer();
    }

    public final ShortcutsRepository getExtensionsDataSource() {
        return getExtensionsContainer();
    }

    public final ShortcutsRepository getRepository() {
        return getExtensionRepository();
    }

    public final void prepare() {
        // Built once; release, not a matching call of its own, is what clears it.
        initSmsOldHistoryExportContainer();
    }

    public final SmsListContainer getSmsListContainer() {
        return getSmsOldHistoryExportContainer();
    }

    public final void onDirectoryOpened() {
        // Guarded, so a second open keeps the repository; closing clears it, and the next open
        // builds a new one.
        initDirectoryRepository();
    }

    public final void onDirectoryClosed() {
        clearDirectoryRepository();
    }

    public final void initSmsDataSource() {
        // The container built here has no dedicated forwarder that clears it;
        // clearSmsSharedNumberBottomSheetContainer does.
        initSmsSharedNumberBottomSheetContainer();
    }

    public final SmsSharedNumberBottomSheetContainer getSmsDataSource() {
        return getSmsSharedNumberBottomSheetContainer();
    }

    public final void initSmsController() {
        // The SMS module is built once and never cleared by any method here, so it lives as long
        // as this object.
        initSmsContainer();
    }

    public final SmsModule getSmsController() {
        return getSmsContainer();
    }

    public final void initEmailModule() {
        // Built only if absent; releaseEmailModule clears it so the next init builds a new module.
        initHistoryContainer();
    }

    public final EmailModule getEmailModule() {
        return getHistoryContainer();
    }

    public final void releaseEmailModule() {
        clearHistoryContainer();
    }

    /**
     * Starts the camera's and the dialer's containers; stop drops them and the media preview's.
     */
    public final void start() {
        // The settings container is replaced on every call, while the dialer container is built
        // only if absent.
        initSettingsContainer();
        initDialerContainer();
    }

    public final void stop() {
        clearSettingsContainer();
        clearDialerContainer();
        // The message actions container is created by ensureSession, not by start, but stop clears
        // it too.
        clearMessageActionsContainer();
    }

    public final ApiHolder getApiHolder() {
        return getSettingsContainer();
    }

    public final DialerContainer getContainer() {
        return getDialerContainer();
    }

    /** The dialer screen's services live from its opening to its closing. */
    public final void onDialerOpened() {
        // Built only if absent; onDialerClosed clears it, so each opening after a close builds new
        // phone services.
        initPhoneServices();
    }

    public final PhoneServices getPhoneManager() {
        return getPhoneServices();
    }

    public final void onDialerClosed() {
        clearPhoneServices();
    }

    public final void ensureSession() {
        // Guarded, so later calls keep the module until stop clears it.
        initMessageActionsContainer();
    }

    public final MessageActionsModule getMessageActionsModule() {
        return getMessageActionsContainer();
    }

    public final void connect() {
        // Built only if absent; disconnect clears it.
        initMediaAndFilesActivityContainer();
    }

    public final MediaAndFilesActivityContainer mediaAndFilesContainer() {
        return getMediaAndFilesActivityContainer();
    }

    public final void disconnect() {
        clearMediaAndFilesActivityContainer();
    }

    public final void activate() {
        // Guarded; deactivate clears it, and the next activate reads app.pwService again.
        initProfileServices();
    }

    public final void deactivate() {
        clearProfileServices();
    }

    public final void onSettingsOpened() {
        // Built only if absent; onSettingsClosed clears it.
        initProfileContainer();
    }

    public final void onSettingsClosed() {
        clearProfileContainer();
    }

    public final void initConnectionStore() {
        // Built only if absent; releaseContactStore clears it, and getChatStatsSource returns null
        // outside that span.
        initAppEventsContainer();
    }

    public final SettingsProvider getChatStatsSource() {
        return getAppEventsContainer();
    }

    public final void releaseContactStore() {
        clearAppEventsContainer();
    }
}
