/*
 * Process-wide application object that builds and holds the app's shared state. onCreate sets the
 * static instance, then builds the JSON mapper, profile, session container, Room database,
 * observable stores, fonts and navigation tiles, loads cached extensions and favorites, and
 * registers process and activity lifecycle watchers. Other code reaches all of this through
 * getInstance() and public fields, many of which are aliases holding one object. Going to the
 * background arms a 15-second stop check for the PW service and returning cancels it, while logout
 * wipes session data on the network executor and then reopens login. It also supplies the
 * WorkManager configuration, the React Native host and the pjsip stack's start and restart.
 */
package com.zenvavan.glocomgo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.Room;
import androidx.work.Configuration;
import androidx.work.Data;

import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.pwcommand.CallRegistry;
import com.zenvavan.glocomgo.pwcommand.ConferenceRegistry;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pwcommand.ValueCache;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.ChatFetchedMessageTypeModelDeserializer;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.AppDatabaseMigrations;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo.ui.phone.call.ExternalCallIntentHandlerActivity;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;
import com.zenvavan.glocomgo.widgets.chat.ChatsWidgetProvider;
import com.zenvavan.glocomgo.widgets.extensions.ExtensionsShortcutsWidgetProvider;
import com.zenvavan.glocomgo.workers.ClearMediaStorageWorker;
import com.zenvavan.glocomgo6play.R;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbefen.MainActivity;
import com.talbefen.MeetingReactPackage;

import app.credentials.CredentialsCrypto;
import app.dashboard2.MenuTile;
import app.dashboard2.MenuTileGroups;
import app.favorites2.FavoritesDatabase;
import app.notify.ConnectionStatus;
import notify.NotificationsManager;
import app.notify.ObservableBooleanFlag;
import app.notify.ObservableBooleanState;
import app.notify.ObservableFlagValue;
import app.notify.ObservableSwitch;
import app.notify.ObservableToggle;
import app.notify.ObservableValue;
import app.presence.ExtensionPresence;
import app.profile.PhoneNumber;
import app.util2.AppUtils;
import app.util2.GroupChatIconUtils;
import app.util2.HashUtils;
import app.util2.KeyGenerationHelper;
import app.util2.Logger;
import app.util2.HttpClientFactory;
import app.util2.MessageTextFormatter;
import app.voice.UriDeserializer;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import phonebook.CentralPhoneBookApi;
import phonebook.CentralPhoneBookInterceptor;
import phonebook.work.SolsaBexWorkerFactory;
import recent.RecentDataMigrator;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.pjsip.Pjsua;
import org.pjsip.utils.PjSipException;

/**
 * Serves WorkManager through Configuration.Provider and React Native through ReactApplication. The
 * static instance is assigned first thing in onCreate, so getInstance() returns null before that.
 */
public class App extends Application implements Configuration.Provider, ReactApplication {
    /**
     * Older SQLite helper, opened in onCreate and emptied by wipeDatabase on the background
     * executor.
     */
    public static FavoritesDatabase dbHelper;
    /**
     * The Room database built in onCreate; database, db, getRoomDb, getDatabase and
     * getRoomDatabase all give this same object.
     */
    public static RoomDb roomDb;
    public static String TAG = App.class.getSimpleName();
    /**
     * Set by the process lifecycle observer, true after ON_START and false after ON_STOP; the stop
     * handler re-arms its check only while this is false.
     */
    public static boolean inForeground = false;
    public static App instance;
    /**
     * Default shared preferences, assigned in onCreate after the extensions are cached;
     * preferences holds the same object.
     */
    public SharedPreferences prefs;
    public PwService pwService;
    public ConferenceRegistry conferenceRegistry;
    public CallRegistry callRegistry;
    public DashboardResponse dashboard;
    /**
     * Pinned and available navigation tiles, parsed from the NAV_SETTINGS preference or set to the
     * defaults when that is empty.
     */
    public MenuTileGroups navConfig;
    public Typeface regularFont;
    public Typeface boldFont;
    public boolean navTilesChanged;
    public ConnectionStatus connectionStatus;
    public ObservableValue observableValue;
    public ObservableToggle observableToggle;
    public ObservableBooleanFlag observableBooleanFlag;
    public ObservableBooleanState observableBooleanState;
    public ObservableFlagValue observableFlagValue;
    public ObservableSwitch observableSwitch;
    /**
     * Gson with deserializers for fetched chat messages and Uri, built in onCreate; gson and GSON
     * hold the same instance.
     */
    public com.google.gson.Gson jsonMapper;
    public AppContainer sessionController;
    /** The session's container under the name the chat titles use (the SMS number resolver). */
    public AppContainer appServices;
    public Profile profile;
    /**
     * Avatar per extension number, filled by cacheExtensions, so it must be set before that runs.
     */
    public ValueCache contactIndex;
    /**
     * Keyed by extension number, as cacheExtensions fills it; filterExtensions and
     * findExtensionByNumber scan its values.
     */
    public ConcurrentHashMap<String, Extension> extensionsById = new ConcurrentHashMap<>();
    /**
     * Presence keyed by extension number; the filterExtensions sort counts a missing entry as
     * status 0.
     */
    public ConcurrentHashMap<String, ExtensionPresence> presenceById = new ConcurrentHashMap<>();
    /**
     * The names other screens use for the objects above and below: each holds the same object.
     */
    public ConcurrentHashMap<String, Extension> extensions = extensionsById;
    public ConcurrentHashMap<String, Extension> extensionCache = extensionsById;
    public ConcurrentHashMap<String, ExtensionPresence> presences = presenceById;
    public static RoomDb database;
    /** The database under the name the chat info screen reads it by. */
    public static RoomDb db;
    /** Whether pushes that the PBX socket also delivers are left alone; created in initStores. */
    public PushHandling pushHandling;
    /** The avatar cache and the feature flags helper that the chat manager uses. */
    public final AppComponents components = new AppComponents(this);
    public com.google.gson.Gson gson;
    public com.google.gson.Gson GSON;
    /**
     * The same Profile object as profile.
     */
    public Profile settings;
    public SharedPreferences preferences;
    public ConnectionStatus connectionState;
    public CallRegistry callManager;
    public CallRegistry callStore;
    /**
     * Publishes the PBX socket's state into connectionStatus; created with it in initStores.
     */
    public ConnectionStateNotifier statusNotifier;
    /**
     * One NetworkState under four names; callQualityMonitor is built on it.
     */
    public final NetworkState networkState = new NetworkState(this);
    public final NetworkState networkMonitor = networkState;
    public final NetworkState connectivity = networkState;
    public final NetworkState networkStatus = networkState;
    /** Whether the call quality screens measure packet loss (while there is a network). */
    public final CallQualityMonitor callQualityMonitor = new CallQualityMonitor(networkState);
    public final CallQualityMonitor callQualityConfig = callQualityMonitor;
    /**
     * Extensions keyed by user id, filled next to extensionsById by cacheExtensions and read by
     * getExtensionByPeer.
     */
    public ConcurrentHashMap<String, Extension> extensionsByPeer = new ConcurrentHashMap<>();
    /**
     * Favorite ids from the Room extension table; loadFavorites replaces the whole list.
     */
    public List<String> pinnedIds = new ArrayList<>();
    public MessageTextFormatter messageTextFormatter = MessageTextFormatter.getInstance();
    /**
     * While true, resumed activities skip the biometric prompt and ON_STOP records
     * backgroundSince. ON_START clears it once more than 60 s have passed since that time.
     */
    public boolean backgrounded = false;
    /**
     * Kept by ActivityTracker: true from MainActivity's creation to its destruction.
     */
    public boolean mainActivityAlive = false;
    /**
     * Main-looper handler; logout posts the delayed ShutdownStopRunnable on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The chat sync: asks the PBX again for the sessions changed since the sync cursor; ChatManager
     * starts it after each answer, so the sync repeats while the PBX answers.
     */
    public SyncTimer syncTimer = new SyncTimer(60 * 1000,
            () -> org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.SyncChatSessions()));
    /**
     * Runs the stored fetch jobs again (the pages of messages after each job's cursor), so that a
     * page whose request failed is fetched later; ChatManager starts it with the chat sync.
     */
    public SyncTimer syncCursorTimer = new SyncTimer(30 * 1000, () -> {
        org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
        org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
    });
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    /**
     * Single thread, so pjsua restarts queued by startPjsua run one at a time, in order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private AppExecutors executorProvider;
    /**
     * Wall-clock milliseconds at the last ON_STOP while backgrounded was set; 0 until then.
     */
    private long backgroundSince = 0;
    /**
     * Observed forever from onCreate, so any change to the chat list or the shortcut list
     * refreshes the matching home screen widget.
     */
    private ChatsWidgetObserver chatsWidgetObserver = new ChatsWidgetObserver();
    private ShortcutsWidgetObserver shortcutsWidgetObserver = new ShortcutsWidgetObserver();

    private Pjsua pjsua;

    /**
     * Constructed along with App on the main thread, so its stop checks run on the main looper;
     * message what 0 is the only one used.
     */
    private StopServicesHandler stopHandler = new StopServicesHandler();
    /**
     * The live MainActivity as tracked by ActivityTracker; while null, refreshMainActivity and
     * finishMainActivity do nothing.
     */
    private MainActivity mainActivity = null;
    /**
     * React Native host with developer support off, Hermes on and the new architecture off; the JS
     * entry module is "index".
     */
    private ReactNativeHost reactHost =
            new DefaultReactNativeHost(this) {
                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // Autolinked packages plus the meeting package. App.getInstance() is read only
                    // when React asks for packages, after onCreate has set it.
                    List<ReactPackage> packages =
                            new PackageList(this).getPackages();
                    packages.add(new MeetingReactPackage(App.getInstance()));
                    return packages;
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected Boolean isHermesEnabled() {
                    return true;
                }

                @Override
                protected boolean isNewArchEnabled() {
                    return false;
                }
            };

    /**
     * Deletes the entries directly under files/mms. File.delete removes only files and empty
     * folders, so a non-empty subfolder stays. Nothing happens when the folder is absent.
     */
    private void clearMmsCache() {
        String path = getFilesDir().toString() + "/mms";
        File rootDir = new File(path);
        if (rootDir.exists()) {
            for (File child : rootDir.listFiles()) {
                if (child != null && child.exists()) {
                    child.delete();
                }
            }
        }
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The old-schema SMS DAOs, under the names the old conversation screen uses.
     */
    public static app.sms.SmsConversationDao smsConversationDao() {
        return roomDb.getSmsConversationOldDao();
    }

    public static app.sms.SmsMessageDao smsMessageDao() {
        return roomDb.getSmsMessageOldDao();
    }

    /**
     * Each remove and add observer method returns quietly while its store is null, which is the
     * case until initStores runs in onCreate.
     */
    public void removeExtensionObserver(Observer observer) {
        if (observableToggle == null) return;
        observableToggle.deleteObserver(observer);
    }

    public void removeCallObserver(Observer observer) {
        if (observableValue == null) return;
        observableValue.deleteObserver(observer);
    }

    public void removeDepartmentObserver(Observer observer) {
        if (observableFlagValue == null) return;
        observableFlagValue.deleteObserver(observer);
    }

    public void removeShortcutObserver(Observer observer) {
        if (observableSwitch == null) return;
        observableSwitch.deleteObserver(observer);
    }

    /**
     * Runs from onCreate after prefs and profile are set. When no caller id is stored, for example
     * after logout emptied it, it stores the user's own extension and posts
     * CallerIdNumberChanged(false).
     */
    private void initCallerId() {
        String callerIdNumber = prefs.getString("CALLER_ID_NUMBER", "");
        if (callerIdNumber.isEmpty()) {
            prefs.edit().putString("CALLER_ID_NUMBER", profile.getExtension()).apply();
            org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.CallerIdNumberChanged(false));
        }
    }

    /**
     * Replaces navConfig with a fresh set of five pinned tiles in this order and three more
     * available to pin. It is used when NAV_SETTINGS is empty and on logout.
     */
    private void loadDefaultNavConfig() {
        navConfig = new MenuTileGroups();
        navConfig.getPinnedTiles().add(new MenuTile(0, "sht_ic_keypad"));
        navConfig.getPinnedTiles().add(new MenuTile(4, "ic_dashboard"));
        navConfig.getPinnedTiles().add(new MenuTile(1, "sht_ic_contacts"));
        navConfig.getPinnedTiles().add(new MenuTile(2, "sht_ic_conf"));
        navConfig.getPinnedTiles().add(new MenuTile(8, "sht_ic_chat"));
        navConfig.getAvailableTiles().add(new MenuTile(3, "sht_ic_voicemail"));
        navConfig.getAvailableTiles().add(new MenuTile(10, "sht_ic_sms"));
        navConfig.getAvailableTiles().add(new MenuTile(11, "ic_meeting"));
    }

    /**
     * The notifier and push handling wrap the same ConnectionStatus, so all three see one state;
     * connectionState is an alias for it too.
     */
    private void initStores() {
        connectionStatus = new ConnectionStatus();
        connectionState = connectionStatus;
        statusNotifier = new ConnectionStateNotifier(connectionStatus);
        pushHandling = new PushHandling(connectionStatus);
        observableValue = new ObservableValue();
        observableToggle = new ObservableToggle();
        observableBooleanFlag = new ObservableBooleanFlag(false);
        observableBooleanState = new ObservableBooleanState();
        observableFlagValue = new ObservableFlagValue(false);
        observableSwitch = new ObservableSwitch();
    }

    /**
     * Case-insensitive substring match on the name or the extension number. For example, query
     * "an" matches the name "Dana", and "10" matches extension "2101".
     */
    private boolean matchesSearch(Extension ext, String query) {
        return nameContains(ext, query) || numberContains(ext, query);
    }

    private boolean nameContains(Extension ext, String query) {
        return ext.getName().toLowerCase().contains(query.toLowerCase());
    }

    private boolean numberContains(Extension ext, String query) {
        return ext.getExtension().toLowerCase().contains(query.toLowerCase());
    }


    public boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public AppExecutors getExecutorProvider() {
        return executorProvider;
    }

    /**
     * Builds the list an extension picker shows. A non-empty query searches all extensions and
     * returns them unsorted; otherwise dep selects all departments, the user's own departments or
     * one department, and the result is sorted. Each path drops the user when excludeMe is set,
     * suspend values 1 and 2, and showInApp 0. When both query and dep are empty no branch adds
     * anything, so the list comes back empty.
     */
    public List<Extension> filterExtensions(String query, String dep, int sortType, boolean needLines, boolean excludeMe) {
        long currentTime = System.currentTimeMillis();
        final List<Extension> exts = new ArrayList<>();

        Logger.debug(TAG, "filterExtensions query: " + query + " department=" + dep + " size=" + (extensionsById.size()) + " sortMode=" + sortType);

        if (!TextUtils.isEmpty(query)) {
            for (Extension item : extensionsById.values()) {
                // Compares against the logged-in profile's user id.
                if (excludeMe && item.getUserId().equals(App.getInstance().profile.getUserId())) continue;
                if (item.getSuspend() == 2) continue;
                if (item.getSuspend() == 1) continue;

                if (!matchesSearch(item, query)) continue;

                if (item.getShowInApp() == 0) continue;

                // Filter by department
                if (!TextUtils.isEmpty(dep) && !dep.equalsIgnoreCase("all") && !dep.equalsIgnoreCase(App.getInstance().getString(R.string.all_departments)) && !item.getDepartments().contains(dep)) continue;

                // With needLines, an extension qualifies through at least one phone number or a
                // non-empty SMS DID.
                if (needLines) {
                    if (item.getPhoneNumbers().size() > 0 || (item.getSmsDid() != null && !item.getSmsDid().isEmpty())) {
                        exts.add(item);
                    }
                } else {
                    exts.add(item);
                }
            }
            // search results are returned unsorted
            return exts;
        } else {
            // show all in this department
            if (!TextUtils.isEmpty(dep)) {
                // Accepts the localized all-departments label or the literal "all", ignoring case.
                if (dep.equalsIgnoreCase(App.getInstance().getString(R.string.all_departments)) || dep.equalsIgnoreCase("all")) {
                    for (Extension ext : extensionsById.values()) {
                        if (excludeMe && ext.getUserId().equals(App.getInstance().profile.getUserId())) continue;
                        if (ext.getSuspend() == 2) continue;
                        if (ext.getSuspend() == 1) continue;
                        if (ext.getShowInApp() == 0) continue;

                        if (needLines) {
                            if (ext.getPhoneNumbers().size() > 0 || (ext.getSmsDid() != null && !ext.getSmsDid().isEmpty())) {
                                exts.add(ext);
                            }
                        } else {
                            exts.add(ext);
                        }
                    }
                } else {
                    // The localized my-departments label selects extensions that share any of the
                    // user's departments.
                    if (dep.equalsIgnoreCase(App.getInstance().getString(R.string.my_departments))) {
                        List<String> departments = App.getInstance().profile.getDepartmentList();

                        for (Extension ext : extensionsById.values()) {
                            if (excludeMe && ext.getUserId().equals(App.getInstance().profile.getUserId())) continue;
                            if (ext.getSuspend() == 2) continue;
                            if (ext.getSuspend() == 1) continue;

                            for (String department : departments) {
                                if (ext.getDepartments().contains(department)) {
                                    // continue here moves on to the next department, where the
                                    // same showInApp check fails again, so a hidden extension is
                                    // not added.
                                    if (ext.getShowInApp() == 0) continue;
                                    // In this branch and the single-department one, needLines
                                    // counts only phone numbers; an SMS DID alone does not
                                    // qualify.
                                    if (needLines) {
                                        if (ext.getPhoneNumbers().size() > 0) {
                                            exts.add(ext);
                                        }
                                    } else {
                                        exts.add(ext);
                                    }
                                    // Stopping at the first shared department keeps an extension
                                    // that is in several of the user's departments from being
                                    // added more than once.
                                    break;
                                }
                            }
                        }
                    } else {
                        // Any other dep is taken as a single department name and matched exactly.
                        for (Extension ext : extensionsById.values()) {
                            if (excludeMe && ext.getUserId().equals(App.getInstance().profile.getUserId())) continue;
                            if (ext.getSuspend() == 2) continue;
                            if (ext.getSuspend() == 1) continue;

                            if (ext.getDepartments().contains(dep)) {
                                if (ext.getShowInApp() == 0) continue;
                                if (needLines) {
                                    if (ext.getPhoneNumbers().size() > 0) {
                                        exts.add(ext);
                                    }
                                } else {
                                    exts.add(ext);
                                }
                            }
                        }
                    }
                }
            }
        }

        //sort
        Collections.sort(exts, new Comparator<Extension>() {
            @Override
            public int compare(Extension o1, Extension o2) {
                // sortType 2 sorts by name, ignoring case; any other value sorts by presence
                // status first, then by name.
                if (sortType == 2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                } else {
                    long status1 = 0;
                    long status2 = 0;

                    if (presenceById.containsKey(o1.getExtension())) {
                        status1 = presenceById.get(o1.getExtension()).getStatus();
                    }

                    if (presenceById.containsKey(o2.getExtension())) {
                        status2 = presenceById.get(o2.getExtension()).getStatus();
                    }

                    // Resulting order: status 1 first, status 0 last, other statuses in between in
                    // descending order, with ties broken by name. For example, Ann 0, Bob 3, Cy 1
                    // and Di 2 sort to Cy, Bob, Di, Ann.
                    if ((status1 == 0 && status2 == 0) || (status1 == 1 && status2 == 1)) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }

                    if (status1 == 0) return 1;
                    if (status2 == 0) return -1;

                    if (status1 == 1) return -1;
                    if (status2 == 1) return 1;

                    if (status1 == status2) {
                        return (o1.getName().compareToIgnoreCase(o2.getName()));
                    }
                    return Long.compare(status2, status1);
                }
            }
        });

        long endTime = System.currentTimeMillis();
        Logger.debug(TAG, "filterExtensions exts size: " + exts.size() + " in " + (endTime - currentTime) + " ms");
        return exts;
    }

    /**
     * Drops one leading '+' and returns the first extension whose SMS DID or any phone number
     * contains the rest, so "+1555" matches "15551234". The map's iteration order is unspecified,
     * so when several match, any one may be returned. Returns null when none match; number must
     * not be null.
     */
    public Extension findExtensionByNumber(String number) {
        if (number.startsWith("+")) {
            number = number.substring(1);
        }

        for (Extension extension : extensionsById.values()) {
            if (extension.getSmsDid() != null && extension.getSmsDid().contains(number)) {
                return extension;
            }

            if (extension.getPhoneNumbers() != null) {
                for (PhoneNumber phone : extension.getPhoneNumbers()) {
                    if (phone != null && phone.number != null) {
                        if (phone.number.contains(number)) {
                            return extension;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Formatted as "Android <release> (API <sdk level>)".
     */
    public String getOsVersion() {
        int SDK_INT = Build.VERSION.SDK_INT;

        String release = Build.VERSION.RELEASE;

        return "Android " + release + " (API " + SDK_INT + ")";
    }

    /**
     * ConnectivityManager type of the active network, or -1 when there is none.
     */
    public int getNetworkType() {
        int networkType = -1;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (null != ni) {
            networkType = ni.getType();
        }
        return networkType;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Looks up by extension number, the map's key; null when absent.
     */
    public Extension getExtensionById(String id) {
        Extension extension = extensionsById.get(id);
        if(extension != null) {
            return extension;
        }
        return null;
    }

    public Extension getExtensionByPeer(String peer) {
        // A null or empty peer returns null before the lookup, since ConcurrentHashMap rejects
        // null keys.
        if (peer == null || peer.isEmpty()) return null;
        return extensionsByPeer.get(peer);
    }

    @SuppressLint("MissingPermission")
    public String getHashedDeviceId() {
        // Hashes the Android ID with SHA-1 through HashUtils, and falls back to Build.FINGERPRINT
        // when no ID is returned.
        String androidId = AppUtils.getAndroidId(this);
        String toHash = (androidId == null) ? Build.FINGERPRINT : androidId;
        return HashUtils.sha1(toHash);
    }

    /**
     * Maps the telephony network type to a display label; any type not listed here, newer ones
     * included, stays "Unknown".
     */
    public String getCellNetworkName() {
        String networkName = "Unknown";

        int networkType = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getNetworkType();

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkName =  "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkName = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkName =  "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkName =  "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkName =  "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkName =  "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkName =  "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkName =  "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkName =  "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkName =  "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkName = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkName =  "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkName =  "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkName =  "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkName =  "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                networkName =  "Unknown";
                break;
        }

        return networkName;
    }

    /**
     * The single-thread executor that also runs pjsua restarts.
     */
    public Executor getExecutor() {
        return executor;
    }

    /**
     * null before the first startPjsua and after shutdownPjsua.
     */
    public Pjsua getPjsua() {
        return pjsua;
    }

    public RoomDb getRoomDb() {
        return roomDb;
    }

    public RoomDb getDatabase() {
        return roomDb;
    }

    public RoomDb getRoomDatabase() {
        return roomDb;
    }

    public com.google.gson.Gson getJson() {
        return jsonMapper;
    }

    /**
     * getAppExecutors, getExecutors and getExecutorProvider all return the AppExecutors made in
     * onCreate.
     */
    public AppExecutors getAppExecutors() {
        return executorProvider;
    }

    public AppExecutors getExecutors() {
        return executorProvider;
    }

    public AppContainer getAppContainer() {
        return sessionController;
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /**
     * True unless the phone type is NONE, as on a Wi-Fi-only tablet.
     */
    public boolean hasTelephony() {
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * The first call creates and initializes the stack. A later call, with the stack present,
     * queues restartPjsua on the single-thread executor, which destroys the stack there;
     * reinitPjsua then runs on the main thread, shuts the stack down, clears the field and calls
     * this again, which now takes the create branch. An init failure is only printed, and pjsua
     * keeps the new instance.
     */
    public synchronized void startPjsua() {
        if (pjsua != null) {
            executor.execute(() -> restartPjsua());
        } else {
            pjsua = new Pjsua();
            try {
                pjsua.pjInit();
            } catch (PjSipException e) {
                e.printStackTrace();
            }
        }
    }

    private void restartPjsua() {
        if (pjsua != null) {
            pjsua.destroy2(0);
        }
        AppExecutors executorProvider = getInstance().getExecutorProvider();
        // Hands back to the main thread through the executor provider, so the new stack is created
        // there.
        executorProvider.getMainThreadExecutor().execute(this::reinitPjsua);
    }

    /**
     * True only when an active network exists and reports itself both connected and available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) {
            return false;
        }

        if (!activeNetwork.isConnected()) {
            return false;
        }

        if (!activeNetwork.isAvailable()) {
            return false;
        }

        return true;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactHost;
    }

    /**
     * WorkManager asks for this when it initializes, so profile, roomDb and sessionController must
     * already be set by onCreate. With a server address, the SolsaBex factory is offered each
     * worker class first; without one the chain is empty and WorkManager creates workers in its
     * default way.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        androidx.work.DelegatingWorkerFactory workerFactoryChain = new androidx.work.DelegatingWorkerFactory();

        if(!TextUtils.isEmpty(profile.getServerAddress())) {
            workerFactoryChain.addFactory(new SolsaBexWorkerFactory(
                    roomDb.getSolsaBexDao(),
                    CentralPhoneBookApi.Companion.create(profile.getServerAddress(),
                            HttpClientFactory.newClientBuilder()
                                    .addInterceptor(new CentralPhoneBookInterceptor())
                                    .build()),
                    CredentialsCrypto.INSTANCE,
                    profile,
                    new RecentDataMigrator(),
                    roomDb.getRecentDao(),
                    sessionController.getSmsDispatch()
            ));
        }

        // Logs WorkManager messages at INFO and above.
        return new Configuration.Builder()
                .setWorkerFactory(workerFactoryChain)
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .build();
    }

    /**
     * True only for an active mobile-type network that is connected and available; isOnWifi
     * applies the same checks to the Wi-Fi type.
     */
    public boolean isOnMobileData() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null)
            return false;

        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE)
            return false;

        if (!networkInfo.isConnected())
            return false;

        if (!networkInfo.isAvailable())
            return false;

        return true;
    }

    public boolean isOnWifi() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo == null)
            return false;

        if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI)
            return false;

        if (!networkInfo.isConnected())
            return false;

        if (!networkInfo.isAvailable())
            return false;

        return true;
    }

    /**
     * Indexes each extension by extension number in extensionsById, with its avatar in
     * contactIndex, and by user id in extensionsByPeer. A later entry with the same key replaces
     * the earlier one, and cached entries missing from the list are kept.
     */
    public void cacheExtensions(List<Extension> extensions) {
        for(Extension ext : extensions) {
            contactIndex.put(ext.getExtension(), ext.getAvatar());

            // An extension with no departments gets "Uncategorized" added to its own list, so it
            // still belongs to a department for the filters.
            if (ext.getDepartments().isEmpty()) {
                ext.getDepartments().add("Uncategorized");
            }

            extensionsById.put(ext.getExtension(), ext);
            extensionsByPeer.put(ext.getUserId(), ext);
        }
    }

    public void loadFavorites() {
        // Replaces pinnedIds with the favorite ids read from Room on the calling thread.
        pinnedIds = roomDb.getExtensionDao().getFavoriteIds();
    }

    /**
     * Ends the session. The runnable below runs on the network executor, while the three calls
     * after it run at once on the caller's thread, so they can finish before the background
     * cleanup starts. code is passed on to the login screen.
     */
    public void logout(final Activity activity, final int code) {
        getInstance().getExecutorProvider().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Posts the events named for deleting the token, removing the TFA and SSO devices
                // and stopping notifications, for their EventBus subscribers.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.DeleteToken());
                org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.RemoveTFADevice());
                org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.RemoveSsoDevice());
                org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.StopNotifications());

                // Resets session preferences: appQuit set, biometric lock off, caller id and nav
                // tiles emptied so initCallerId and the NAV_SETTINGS check refill them later, and
                // the meeting options set back to the values below.
                App.getInstance().prefs.edit().putBoolean("appQuit", true).apply();
                App.getInstance().prefs.edit().putBoolean("BIOMETRIC_AUTHENTICATION", false).apply();
                App.getInstance().prefs.edit().putString("CALLER_ID_NUMBER", "").apply();
                App.getInstance().prefs.edit().putString("NAV_SETTINGS", "").apply();
                App.getInstance().prefs.edit().putBoolean("MEETING_SEND_LINK", true).apply();
                App.getInstance().prefs.edit().putBoolean("MEETING_TURN_OFF_VIDEO", true).apply();
                App.getInstance().prefs.edit().putBoolean("MEETING_MUTE_MICROPHONE", true).apply();
                App.getInstance().prefs.edit().putBoolean("MEETING_DISABLE_SPEAKER", false).apply();

                // Brings the in-memory tiles in line with the emptied NAV_SETTINGS, and discards
                // the shared ApiClient.
                loadDefaultNavConfig();
                ApiClient.clearInstance();


                // Clears keys, password, avatar, voicemail count, checksum, user id and the
                // voicemail and chat sync timestamps, marks the profile logged out and saves it.
                App.getInstance().profile.setLoggedOut(true)
                        .setPublicKey("")
                        .setPassword("")
                        .setPrivateKey(null)
                        .setAvatarFileName("")
                        .setVoicemailCount(0)
                        .setExtensionsPwChecksum("")
                        .setUserId("")
                        .setVoicemailSyncTimestamp(0)
                        .setChatSyncTimestamp(0)
                        .save();

                // Cancels the unique periodic work CPB_PERIODIC_SYNC before the SolsaBex container
                // is cleared.
                androidx.work.WorkManager.getInstance(App.getInstance())
                        .cancelUniqueWork("CPB_PERIODIC_SYNC");
                App.getInstance().sessionController.clearSolsaBexContainer();

                NotificationsManager.getInstance(App.getInstance()).clearNotifications();

                // Room database.
                App.getInstance().getRoomDb().getParticipantDao().deleteAll();
                App.getInstance().getRoomDb().getSmsMessageOldDao().deleteAll();
                App.getInstance().getRoomDb().getSmsConversationDao().deleteAll();
                App.getInstance().getRoomDb().getVoicemailDao().deleteAll();
                App.getInstance().getRoomDb().getChatDao().deleteAll();
                App.getInstance().getRoomDb().getMessageDao().deleteAll();
                App.getInstance().getRoomDb().getPresenceDao().deleteAll();
                App.getInstance().getRoomDb().getPinnedMessageDao().deleteAll();
                App.getInstance().getRoomDb().getModifiedFetchJobDao().deleteAll();
                App.getInstance().getRoomDb().getFetchJobDao().deleteAll();
                App.getInstance().getRoomDb().getMmsSlideDao().deleteAll();
                App.getInstance().getRoomDb().getDuplicateMessageDao().deleteAll();
                App.getInstance().getRoomDb().getChatLastMessageDao().deleteAll();
                App.getInstance().getRoomDb().getRecentDao().deleteAll();
                App.getInstance().getRoomDb().getExtensionDao().deleteAll();
                App.getInstance().getRoomDb().getMmsSlideOldDao().deleteAll();
                App.getInstance().getRoomDb().getSolsaBexDao().deleteAll();
                App.getInstance().getRoomDb().getMeetingMessageDao().deleteAll();
                App.getInstance().getRoomDb().getThreadDao().deleteAll();
                App.getInstance().getRoomDb().getChatLastSeenDao().deleteAll();
                App.getInstance().getRoomDb().getSmsSyncJobDao().deleteAll();

                GroupChatIconUtils.INSTANCE.clearAllIcons(App.this.getApplicationContext());

                App.getInstance().sessionController.getCallLogRepository().clear();

                // Clear storage
                clearStorageAsync();
                // The MMS folder is cleared here directly, while the media storage worker is
                // enqueued from another task on the network executor.
                clearMmsCache();

                // Stops the periodic storage cleanup and disables the activity that handles
                // external call intents.
                androidx.work.WorkManager.getInstance(App.this.getBaseContext()).cancelAllWorkByTag("CLEAR_STORAGE_PERIODIC_TAG");
                App.this.getPackageManager().setComponentEnabledSetting(new ComponentName(App.getInstance(), ExternalCallIntentHandlerActivity.class),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                // ShutdownStopRunnable runs 500 ms later on the main thread.
                App.getInstance().mainHandler.postDelayed(new ShutdownStopRunnable(App.this), 500);

                // openLogin runs through the main-thread executor, after all the cleanup above.
                App.getInstance().getExecutorProvider().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        openLogin(activity, code);
                    }
                });
            }
        });
        sessionController.getSmsUpdateSource().setValue(null);
        sessionController.disconnectConnectorWebSocket();
        App.getInstance().profile.getSecurePreferences().clear();
    }

    /**
     * Holds a high-performance Wi-Fi lock and a partial CPU wake lock. Neither is reference
     * counted, so a single release frees each, whatever the number of acquires. The null checks
     * make a repeat call a no-op, and releaseWakeLocks sets both back to null so the next call
     * creates new locks.
     */
    public void acquireWakeLocks() {
        Logger.debug(TAG, "acquireWakeLocks");

        if (wifiLock == null) {
            WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, getPackageName() + "");
            wifiLock.setReferenceCounted(false);
            wifiLock.acquire();
            Logger.debug(TAG, "WiFi lock acquired");
        } else {
            Logger.warn(TAG, "WiFi lock already acquired, no-op");
        }

        if (wakeLock == null) {
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getPackageName() + ":appwakelock");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
            Logger.debug(TAG, "CPU lock acquired");
        } else {
            Logger.warn(TAG, "CPU lock already acquired, no-op");
        }
    }

    /**
     * Shuts the stack down if one exists and clears the field, so the next startPjsua creates a
     * new one.
     */
    public void shutdownPjsua() {
        if (pjsua != null) {
            pjsua.pjShutdown();
        }
        pjsua = null;
    }

    /**
     * Presence watchers attach to observableBooleanFlag and meeting watchers to
     * observableBooleanState; both are no-ops before initStores.
     */
    public void addPresenceObserver(Observer observer) {
        if(observableBooleanFlag == null) return;
        observableBooleanFlag.addObserver(observer);
    }

    public void addMeetingObserver(Observer observer) {
        if(observableBooleanState == null) return;
        observableBooleanState.addObserver(observer);
    }

    public void removePresenceObserver(Observer observer) {
        if(observableBooleanFlag == null) return;
        observableBooleanFlag.deleteObserver(observer);
    }

    public void removeMeetingObserver(Observer observer) {
        if(observableBooleanState == null) return;
        observableBooleanState.deleteObserver(observer);
    }

    public void releaseWakeLocks() {
        Logger.debug(TAG, "releaseLocks");

        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        } else {
            Logger.warn(TAG, "WiFi lock not acquired, so not released");
        }

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        } else {
            Logger.warn(TAG, "CPU lock not acquired, so not released");
        }
    }

    /**
     * Order matters: instance and executorProvider come first because later steps and callees use
     * getInstance() and the executors; contactIndex must exist before cacheExtensions; prefs and
     * profile must be set before initCallerId and applyNightMode.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        executorProvider = new AppExecutors();

        // Crash reporting is switched on at each start.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

        builder.registerTypeAdapter(BaseFetchedChatMessage.class, new ChatFetchedMessageTypeModelDeserializer());
        builder.registerTypeAdapter(Uri.class, new UriDeserializer());

        jsonMapper = builder.create();
        gson = jsonMapper;
        GSON = jsonMapper;

        profile = new Profile(this);
        settings = profile;
        // First-run defaults turn both file logging and logcat logging off, and leave the privacy
        // policy to be accepted at login.
        if (profile.isFirstRun()) {
            profile.setFirstRun(false);
            profile.setFileLogEnabled(false);
            profile.setLogcatEnabled(false);
            profile.setPrivacyPolicy(PrivacyPolicyState.NOT_ACCEPTED);
        }

        String log = "-------- Started ------------";

        // The session container gets the default EventBus and the credentials crypto singleton;
        // appServices is the same object.
        sessionController = new AppContainer(this,
                org.greenrobot.eventbus.EventBus.getDefault(), CredentialsCrypto.INSTANCE);
        appServices = sessionController;
        Logger.info(TAG, log);

        getApplicationContext().setTheme(R.style.AppTheme);

        dbHelper = new FavoritesDatabase(this);
        // Opening a readable database makes the helper create or upgrade the favorites file now,
        // at startup.
        dbHelper.getReadableDatabase();
        // Room database "app-room-db" with queries allowed on the main thread. The listed
        // migrations step the schema one version at a time; from a start version they cannot
        // reach, the destructive fallback drops and recreates the tables.
        roomDb = Room.databaseBuilder(getApplicationContext(), RoomDb.class, "app-room-db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .addMigrations(AppDatabaseMigrations.MIGRATION_29_30)
                .addMigrations(AppDatabaseMigrations.MIGRATION_30_31)
                .addMigrations(AppDatabaseMigrations.MIGRATION_31_32)
                .addMigrations(AppDatabaseMigrations.MIGRATION_32_33)
                .addMigrations(AppDatabaseMigrations.MIGRATION_33_34)
                .addMigrations(AppDatabaseMigrations.MIGRATION_34_35)
                .addMigrations(AppDatabaseMigrations.MIGRATION_35_36)
                .addMigrations(AppDatabaseMigrations.MIGRATION_36_37)
                .addMigrations(AppDatabaseMigrations.MIGRATION_37_38)
                .addMigrations(AppDatabaseMigrations.MIGRATION_38_39)
                .addMigrations(AppDatabaseMigrations.MIGRATION_39_40)
                .addMigrations(AppDatabaseMigrations.MIGRATION_40_41)
                .addMigrations(AppDatabaseMigrations.MIGRATION_41_42)
                .addMigrations(AppDatabaseMigrations.MIGRATION_42_43)
                .addMigrations(AppDatabaseMigrations.MIGRATION_43_44)
                .addMigrations(AppDatabaseMigrations.MIGRATION_44_45)
                .addMigrations(AppDatabaseMigrations.MIGRATION_45_46)
                .addMigrations(AppDatabaseMigrations.MIGRATION_46_47)
                .addMigrations(AppDatabaseMigrations.MIGRATION_47_48)
                .addMigrations(AppDatabaseMigrations.MIGRATION_48_49)
                .addMigrations(AppDatabaseMigrations.MIGRATION_49_50)
                .addMigrations(AppDatabaseMigrations.MIGRATION_50_51)
                .addMigrations(AppDatabaseMigrations.MIGRATION_51_52)
                .addMigrations(AppDatabaseMigrations.MIGRATION_52_53)
                .addMigrations(AppDatabaseMigrations.MIGRATION_53_54)
                .addMigrations(AppDatabaseMigrations.MIGRATION_54_55)
                .addMigrations(AppDatabaseMigrations.MIGRATION_55_56)
                .addMigrations(AppDatabaseMigrations.MIGRATION_56_57)
                .addMigrations(AppDatabaseMigrations.MIGRATION_57_58)
                .addMigrations(AppDatabaseMigrations.MIGRATION_58_59)
                .addMigrations(AppDatabaseMigrations.MIGRATION_59_60)
                .addMigrations(AppDatabaseMigrations.MIGRATION_60_61)
                .addMigrations(AppDatabaseMigrations.MIGRATION_61_62)
                .addMigrations(AppDatabaseMigrations.MIGRATION_62_63)
                .build();
        database = roomDb;
        db = roomDb;

        initStores();

        initCalligraphy();

        // The regular Typeface loads the same file as the Calligraphy default font path.
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");

        // A private key that fails to load for any of these reasons is logged and left unset, and
        // startup carries on.
        try {
            profile.setPrivateKey(KeyGenerationHelper.loadPrivateKey(this));
        } catch (IOException e) {
            Logger.warn(TAG, "readPrivateKey IOException " + e);
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Logger.warn(TAG, "readPrivateKey NoSuchAlgorithmException " + e);
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            Logger.warn(TAG, "readPrivateKey InvalidKeySpecException " + e);
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Logger.warn(TAG, "readPrivateKey ClassNotFoundException " + e);
            e.printStackTrace();
        }

        // Contacts cache
        contactIndex = ValueCache.getInstance(this);
        cacheExtensions(roomDb.getExtensionDao().getAll());
        loadFavorites();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = prefs;
        // When the stored CURRENT_VER (1 if never stored) is below Constants.MAX_ITEMS, saved
        // tiles are dropped and MAX_ITEMS is stored, so the defaults load just below. For example,
        // a stored 1 against a higher constant resets the tiles once, and later starts keep them.
        int version = prefs.getInt("CURRENT_VER", 1);
        if (Constants.MAX_ITEMS > version) {
            navConfig = new MenuTileGroups();
            prefs.edit().putString("NAV_SETTINGS", "").apply();
            prefs.edit().putInt("CURRENT_VER", Constants.MAX_ITEMS).apply();
        }

        String tiles = prefs.getString("NAV_SETTINGS", "");
        if (TextUtils.isEmpty(tiles)) {
            loadDefaultNavConfig();
        } else {
            // getInstance() is this object here, because instance was set at the top.
            navConfig = getInstance().jsonMapper.fromJson(tiles, MenuTileGroups.class);
        }

        conferenceRegistry = new ConferenceRegistry();
        callRegistry = new CallRegistry();
        callManager = callRegistry;
        callStore = callRegistry;

        // add listener to know when app is in foreground or background - useful for stopping of PW service
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            // Runs when the whole process goes to the background, not for a single activity.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onMoveToBackground() {
                Logger.warn(TAG, "Moved to bg");
                App.inForeground = false;

                // Removes any pending stop check before arming one for 15 s later, so only one is
                // queued from here.
                stopHandler.removeMessages(0);
                Message stopMsg = stopHandler.obtainMessage(0);
                stopHandler.sendMessageDelayed(stopMsg, 15 * 1000);

                // The foreground notification stays while a call is active or
                // UploadProgressTracker reports paused.
                if (App.getInstance().pwService != null
                        && App.getInstance().pwService.getCallsCount() == 0
                        && !UploadProgressTracker.getInstance().isPaused()) {
                    App.getInstance().pwService.stopForegroundNotification();
                }

                if (App.this.backgrounded) {
                    App.this.backgroundSince = System.currentTimeMillis();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onMoveToForeground() {
                Logger.warn(TAG, "Moved to foreground");
                App.inForeground = true;
                // Cancels the stop check armed on ON_STOP, if it has not run yet.
                stopHandler.removeMessages(0);

                ChatManager.getInstance().state.refresh();

                // Only a completed, logged-in profile affects the service. If the service is not
                // found running but an instance exists, its notification is shown again; if there
                // is no instance and no running service, the service is started.
                if (App.this.profile.isCompleted() && !App.this.profile.isLoggedOut()) {
                    boolean serviceRunning = AppUtils.isServiceRunning(PwService.class, true);
                    if (!serviceRunning && App.getInstance().pwService != null) {
                        NotificationsManager.getInstance(App.this.getApplicationContext()).showServiceRunningNotification(App.getInstance().pwService);
                    } else if (App.getInstance().pwService == null) {
                        boolean running = AppUtils.isServiceRunning(PwService.class, false);
                        if (!running) {
                            PwService.startPwService(App.this);
                        }
                    }
                }

                // For example, an ON_STOP at t followed by an ON_START at t+90 s clears
                // backgrounded; a return at t+30 s leaves it set.
                if (App.this.backgrounded && (System.currentTimeMillis() - App.this.backgroundSince) > 60 * 1000) {
                    App.this.backgrounded = false;
                }
            }
        });


        // create notif channels
        NotificationsManager.getInstance(this).createChannelsIfNeeded();
        // Cancels any ongoing-call notification at process start.
        NotificationsManager.getInstance(this).cancelOngoingCall();

        // ActivityTracker tracks MainActivity and gates resumed screens behind the biometric
        // prompt.
        registerActivityLifecycleCallbacks(new ActivityTracker());

        initCallerId();

        applyNightMode();
        // The chat and shortcut lists are observed for the life of the process; each change
        // reloads the widget that shows them.
        roomDb.getChatDao().observeChats().observeForever(chatsWidgetObserver);
        roomDb.getExtensionDao().observeShortcuts().observeForever(shortcutsWidgetObserver);
        // Initializes SoLoader without exopackage; the React Native host loads its native
        // libraries through it.
        SoLoader.init(this, false);
    }

    /**
     * A stored mode is applied as it is. UNSPECIFIED picks a default and stores it: night when
     * Constants.INITIAL_INDEX is 7, otherwise follow-system from Android 10 (Q) on, or light below
     * that.
     */
    @SuppressLint("WrongConstant")
    private void applyNightMode() {
        int themeMode = App.getInstance().profile.getThemeMode();
        if(themeMode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
            if(Constants.INITIAL_INDEX == 7) {
                themeMode = AppCompatDelegate.MODE_NIGHT_YES;
                App.getInstance().profile.setThemeMode(themeMode);
                AppCompatDelegate.setDefaultNightMode(themeMode);
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                App.getInstance().profile.setThemeMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else {
                themeMode = AppCompatDelegate.MODE_NIGHT_NO;
                App.getInstance().profile.setThemeMode(themeMode);
                AppCompatDelegate.setDefaultNightMode(themeMode);
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(themeMode);
        }
    }

    private void reinitPjsua() {
        shutdownPjsua();
        startPjsua();
    }

    /**
     * Finishes the calling screen, if any, and opens login with CLEAR_TASK and NEW_TASK, so the
     * back stack starts empty.
     */
    private void openLogin(Activity currentActivity, int code) {
        // Start login again
        if (currentActivity != null) {
            currentActivity.finish();
        }

        Intent i = LoginActivity.Companion.newIntent(this, code);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Enqueues the work from the network executor instead of the calling thread.
     */
    private void clearStorageAsync() {
        getInstance().getExecutorProvider().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                enqueueClearStorage();
            }
        });
    }

    /**
     * Unique work "VALUE_CLEAR_NOW" with REPLACE, so a new logout replaces a request still pending
     * instead of adding another. The worker gets clearstorageuid=VALUE_CLEAR_NOW as input.
     */
    private static void enqueueClearStorage() {
        Data.Builder inputData = new Data.Builder();
        inputData.putString("clearstorageuid", "VALUE_CLEAR_NOW");
        androidx.work.OneTimeWorkRequest clearStorageRequest = new androidx.work.OneTimeWorkRequest.Builder(ClearMediaStorageWorker.class)
                .setInputData(inputData.build())
                .addTag("CLEAR_STORAGE_ONE_TIME_LOG_OUT_TAG")
                .build();

        androidx.work.WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork("VALUE_CLEAR_NOW", androidx.work.ExistingWorkPolicy.REPLACE, clearStorageRequest);
    }

    /**
     * Queues a stop check for 15 s later without removing one already pending, so two checks can
     * run.
     */
    public void scheduleStopServices() {
        Message stopMsg = stopHandler.obtainMessage(0);
        stopHandler.sendMessageDelayed(stopMsg, 15 * 1000);
    }

    public void addExtensionObserver(Observer observer) {
        if(observableToggle == null) return;
        observableToggle.addObserver(observer);
    }

    public void addCallObserver(Observer observer) {
        if(observableValue == null) return;
        observableValue.addObserver(observer);
    }

    public void refreshMainActivity() {
        if (mainActivity == null) return;
        mainActivity.refresh();
    }

    public void addDepartmentObserver(Observer observer) {
        if(observableFlagValue == null) return;
        observableFlagValue.addObserver(observer);
    }

    /**
     * Tells every placed chats widget that its chatsList data changed, so it reloads its items;
     * with no widget placed the id array is empty.
     */
    public void refreshChatsWidget() {
        int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, ChatsWidgetProvider.class));
        AppWidgetManager.getInstance(this).notifyAppWidgetViewDataChanged(appWidgetIds, R.id.chatsList);
    }

    public void addShortcutObserver(Observer observer) {
        if(observableSwitch == null) return;
        observableSwitch.addObserver(observer);
    }

    /**
     * Same as refreshChatsWidget, for the shortcuts widgets and their shortcutsList.
     */
    public void refreshShortcutsWidget() {
        int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, ExtensionsShortcutsWidgetProvider.class));
        AppWidgetManager.getInstance(this).notifyAppWidgetViewDataChanged(appWidgetIds, R.id.shortcutsList);
    }

    /**
     * Installs a ViewPump interceptor so inflated text views use the regular font unless a
     * fontPath attribute names another.
     */
    protected void initCalligraphy() {
        io.github.inflationx.viewpump.ViewPump.init(io.github.inflationx.viewpump.ViewPump.builder().addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        )).build());
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Opening the call screen asks a live MainActivity to leave any meeting gracefully.
            if (activity instanceof OngoingCallActivity) {
                if (App.this.mainActivity != null) {
                    App.this.mainActivity.emitGracefullyLeaveMeeting();
                }
            }
            if (activity instanceof MainActivity) {
                App.this.mainActivityAlive = true;
                App.this.mainActivity = (MainActivity)activity;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof MainActivity) {
                App.this.mainActivityAlive = false;
                App.this.mainActivity = null;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        /**
         * Checks in order: the login screen is skipped; while backgrounded, or with biometric lock
         * off, or on a call screen, the SMS source is refreshed and no prompt is shown; the
         * biometric screen itself is skipped so that it does not start itself again.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof LoginActivity) {
                return;
            }

            if (App.this.backgrounded) {
                sessionController.getSmsUpdateSource().refresh();
                return;
            }

            if (activity instanceof BiometricAuthenticationActivity) {
                return;
            }

            boolean isBiometricAuthEnabled = prefs.getBoolean("BIOMETRIC_AUTHENTICATION", false);
            if (!isBiometricAuthEnabled) {
                sessionController.getSmsUpdateSource().refresh();
                return;
            }

            if (activity instanceof OngoingCallActivity || activity instanceof IncomingCallActivity) {
                sessionController.getSmsUpdateSource().refresh();
                return;
            }

            // Each resume that reaches this point starts the biometric prompt; the SMS source is
            // not refreshed on this path.
            Intent intent = new Intent(App.this, BiometricAuthenticationActivity.class);
            activity.startActivity(intent);

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }

    /**
     * Clears the favorites SQLite helper on the background executor; Room tables are not touched.
     */
    public void wipeDatabase() {
        getInstance().getExecutorProvider().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dbHelper.clear();
            }
        });
    }

    public void finishMainActivity() {
        if (mainActivity == null) return;
        mainActivity.finish();
    }

    /**
     * Handles the delayed stop check armed on ON_STOP and by scheduleStopServices.
     */
    private class StopServicesHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // StartStopPwEvents is posted on each check, whether or not the service is stopped.
            org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.StartStopPwEvents());

            final String TAG = App.TAG;
            // With a call active or the upload tracker paused, the check repeats every 15 s while
            // in the background. For example, backgrounding during a call stops the service at the
            // first check after the call ends.
            if (pwService != null && (pwService.getCallsCount() > 0 || UploadProgressTracker.getInstance().isPaused())) {
                Logger.warn(TAG, "Not stopping services, we have groupActive calls or running jobs. Reschedule new stop in 15 secs");
                removeMessages(0);
                if (!App.inForeground) {
                    Message stopMsg = obtainMessage(0);
                    sendMessageDelayed(stopMsg, 15 * 1000);
                }
            } else {
                // Stops the idle service only if the app is still in the background when the check
                // runs.
                if (pwService != null && !App.inForeground) {
                    Logger.warn(TAG, "Stopping PW services");
                    pwService.stopIfIdle();
                }
            }
        }
    }

    private class ChatsWidgetObserver implements androidx.lifecycle.Observer<List<ChatWithRelations>> {
        @Override
        public void onChanged(List<ChatWithRelations> data) {
            refreshChatsWidget();
        }
    }

    private class ShortcutsWidgetObserver implements androidx.lifecycle.Observer<List<Extension>> {
        @Override
        public void onChanged(List<Extension> data) {
            refreshShortcutsWidget();
        }
    }
}
