package com.zenvavan.glocomgo.pwcommand;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.CallerIdNumbersResponse;
import com.zenvavan.glocomgo.pw.model.CallsResponse;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity.CodecItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.pjsip.Account;
import org.pjsip.CodecInfo;
import org.pjsip.Credentials;
import org.pjsip.LoggingConfig;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaConfig;
import org.pjsip.PjsuaListener;
import org.pjsip.RegInfo;
import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.call.InvState;
import org.pjsip.media.MediaConfig;
import org.pjsip.media.OpusCodecConfig;
import org.pjsip.media.SrtpInfo;
import org.pjsip.transport.IpChangeOpInfo;
import org.pjsip.transport.IpChangeOpType;
import org.pjsip.transport.IpChangeParam;
import org.pjsip.transport.QosType;
import org.pjsip.transport.TransportConfig;
import org.pjsip.transport.TransportType;
import org.pjsip.utils.PjSipException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.bluetooth.audio.BluetoothCallAudio;
import app.calllog.CallLogger;
import app.calllog.ShapeGroup;
import app.events.CallTransferEvent;
import app.events.ForceTcpEvent;
import app.events.IpChanged;
import app.events.NetworkStateChanged;
import app.events.SipReregisterEvent;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.ParticipantsCallback;
import app.voice.CallbackResp;
import events.BluetoothStateEvent;
import notify.NotificationsManager;

/**
 * The foreground service that owns the session with the PBX (PwConnection) and the SIP stack
 * (Pjsua). It configures pjsua from the profile and the settings, registers the profile's SIP
 * account, keeps the calls and tells the screens about them (CallInfoListener on the main thread,
 * the CallInfo itself on EventBus), and answers the call-side requests that the screens post.
 * While it runs, App.pwService points at it.
 */
public class PwService extends Service implements PjsuaListener, PwConnection.ConnectionListener, PwConnection.MessageHandler {
    public static final String TAG = "PwService";
    /** How often the statistics of confirmed calls are sampled for the quality and stats screens. */
    private static final long STATS_INTERVAL_MS = 3000;
    private static final int MAX_CALLS = 4;
    /**
     * The codecs the codec priority screen offers, in their default order: pjsua id and name. Any
     * other codec the stack has is kept off.
     */
    private static final String[][] DEFAULT_CODECS = {
            {"opus/48000/2", "Opus"},
            {"G722/16000/1", "G.722"},
            {"PCMU/8000/1", "G.711 u-law"},
            {"PCMA/8000/1", "G.711 a-law"},
            {"GSM/8000/1", "GSM"},
    };

    public interface CallInfoListener {
        void onCallInfo(CallInfo callInfo);
    }

    public class PwBinder extends Binder {
        public PwService getService() {
            return PwService.this;
        }
    }

    /**
     * Posted on EventBus once a SIP call has ended and left the list of calls.
     */
    public static class CallDisconnectedEvent {
        private final int callId;
        private final int lastStatus;

        public CallDisconnectedEvent(int callId, int lastStatus) {
            this.callId = callId;
            this.lastStatus = lastStatus;
        }

        public int getCallId() {
            return callId;
        }

        public int getLastStatus() {
            return lastStatus;
        }

        @Override
        public String toString() {
            return "CallDisconnectedEvent{callId=" + callId + ", lastStatus=" + lastStatus + '}';
        }
    }

    /**
     * The IpChangeOpType of the last step the stack reported while following a network change;
     * 0 before any change and 5 once the calls were re-invited.
     */
    public int networkType = IpChangeOpType.PJSUA_IP_CHANGE_OP_NULL;

    private final IBinder binder = new PwBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Restarts and account changes run here, one at a time, off the main thread. */
    private final ExecutorService sipExecutor = Executors.newSingleThreadExecutor();
    private final List<CallInfoListener> callListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, CallInfo> calls = new ConcurrentHashMap<>();
    /** Codec name and statistics history of each call, by SIP Call-ID (the stats screen). */
    private final Map<String, ShapeGroup> remoteNames = new ConcurrentHashMap<>();
    /** Incoming calls that another device of the user answered: no missed-call notice for them. */
    private final Set<Integer> completedElsewhere = ConcurrentHashMap.newKeySet();
    /** Incoming calls that were confirmed here at some point. */
    private final Set<Integer> answered = ConcurrentHashMap.newKeySet();

    private Pjsua pjsua;
    private PjsuaMultipleAccountsManager accounts;
    private volatile int accountId = -1;
    /** The registrar the account was added with; the PBX's SIP ports can change it (onInitialized). */
    private volatile String accountRegistrar;
    private volatile int activeCallId = -1;
    private PwConnection connection;
    /** The screens' requests for the PBX (PwRequestHandler), registered while the service runs. */
    private PwRequestHandler requests;
    private ProximitySensorManager proximitySensorManager;
    private VolumeObserver volumeObserver;
    private int phoneCallState = TelephonyManager.CALL_STATE_IDLE;
    private boolean networkConnected = true;
    private boolean sampling;

    private final Runnable statsSampler = new Runnable() {
        @Override
        public void run() {
            sampleCallStats();
            if (sampling) {
                handler.postDelayed(this, STATS_INTERVAL_MS);
            }
        }
    };

    /**
     * Follows the GSM phone: a call there puts the SIP calls on hold, and the call screen hears of
     * each change as the state's name ("CALL_STATE_OFFHOOK" ...).
     */
    private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                phoneCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                holdAllCalls();
                EventBus.getDefault().post("CALL_STATE_OFFHOOK");
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                phoneCallState = TelephonyManager.CALL_STATE_RINGING;
                EventBus.getDefault().post("CALL_STATE_RINGING");
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                phoneCallState = TelephonyManager.CALL_STATE_IDLE;
                EventBus.getDefault().post("CALL_STATE_IDLE");
            }
        }
    };

    /**
     * On a lost network the call screen shows that it waits; when the network is back the PBX
     * session reconnects and the stack moves its account and calls to the new address.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = App.getInstance().isNetworkAvailable();
            if (connected == networkConnected) {
                return;
            }
            networkConnected = connected;
            EventBus.getDefault().post(new NetworkStateChanged(connected));
            if (!connected) {
                return;
            }
            if (connection != null) {
                connection.connect();
            }
            sipExecutor.execute(() -> {
                try {
                    if (pjsua != null && accountId != -1) {
                        pjsua.handleIpChange(new IpChangeParam());
                    }
                } catch (PjSipException e) {
                    Logger.error(TAG, "handleIpChange failed: " + e.getMessage());
                }
            });
        }
    };

    public static void startPwService(Context context) {
        Logger.debug(TAG, "startPwService");
        ContextCompat.startForegroundService(context, new Intent(context, PwService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate");
        App.getInstance().pwService = this;
        NotificationsManager.getInstance(this).showServiceRunningNotification(this);
        proximitySensorManager = new ProximitySensorManager(this, profile());
        volumeObserver = new VolumeObserver(this, handler);
        EventBus.getDefault().register(this);
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        try {
            startSip();
        } catch (PjSipException e) {
            Logger.error(TAG, "Starting pjsua failed: " + e.getMessage());
            App.getInstance().connectionStatus.setSipState(false, e.getCode(), e.getMessage());
        }

        connection = new PwConnection(this, this, handler);
        PwEventRouter.registerEvents(connection);
        requests = new PwRequestHandler(this);
        EventBus.getDefault().register(requests);
        connection.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationsManager.getInstance(this).showServiceRunningNotification(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(requests);
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(networkReceiver);
        getContentResolver().unregisterContentObserver(volumeObserver);
        stopSampling();
        proximitySensorManager.forceStop();
        if (connection != null) {
            connection.markManualDisconnect();
            connection.disconnectAndNotify(null);
            connection = null;
        }
        stopSip();
        App.getInstance().shutdownPjsua();
        sipExecutor.shutdown();
        if (App.getInstance().pwService == this) {
            App.getInstance().pwService = null;
        }
        super.onDestroy();
    }

    private Profile profile() {
        return App.getInstance().profile;
    }

    private SharedPreferences prefs() {
        return App.getInstance().prefs;
    }

    // ------------------------------------------------------------------ the SIP stack

    /**
     * Creates, configures and starts pjsua (App.startPjsua loads the natives), then adds the
     * account of the logged-in profile.
     */
    private synchronized void startSip() throws PjSipException {
        App.getInstance().startPjsua();
        pjsua = App.getInstance().getPjsua();
        pjsua.createPjsua();
        pjsua.initPjsua(pjsuaConfig(), loggingConfig(), mediaConfig());
        pjsua.transportCreate(TransportType.PJSIP_TRANSPORT_TCP, transportConfig());
        if (useTls()) {
            pjsua.transportCreate(TransportType.PJSIP_TRANSPORT_TLS, transportConfig());
        }
        pjsua.startPjsua();
        accounts = new PjsuaMultipleAccountsManager(pjsua);
        applyCodecPriorities();
        applyMediaConfig(false);
        addAccount();
    }

    /**
     * Unregisters and destroys the stack; the calls it had are gone.
     */
    private synchronized void stopSip() {
        if (pjsua == null) {
            return;
        }
        removeAccount();
        pjsua.destroy2(0);
        calls.clear();
        remoteNames.clear();
        activeCallId = -1;
    }

    private PjsuaConfig pjsuaConfig() {
        PjsuaConfig config = new PjsuaConfig();
        config.setMaxCalls(MAX_CALLS);
        config.setUserAgent(AppUtils.getAppTitleWithVersion());
        config.setPjsuaListener(this);
        if (prefs().getBoolean("STUN_ENABLED", false)) {
            ArrayList<String> servers = new ArrayList<>();
            for (String server : prefs().getString("STUN_SERVERS", "").split("[,;\\s]+")) {
                if (!server.isEmpty()) {
                    servers.add(server);
                }
            }
            config.setStunServers(servers);
        }
        return config;
    }

    private LoggingConfig loggingConfig() {
        LoggingConfig config = new LoggingConfig();
        config.setLevel(4);
        config.setConsoleLevel(4);
        config.setMsgLogging(true);
        return config;
    }

    /**
     * Frame length, packet drops and the WebRTC echo canceller come from the media settings.
     */
    private MediaConfig mediaConfig() {
        MediaConfig config = new MediaConfig();
        config.setClockRate(16000);
        config.setSndClockRate(16000);
        config.setChannelCount(1);
        int ptime = prefs().getInt("MEDIA_PTIME", 20);
        config.setAudioFramePtime(ptime);
        config.setPtime(ptime);
        config.setTxDropPercentage(prefs().getInt("MEDIA_TX_DROP", 0));
        config.setRxDropPercentage(prefs().getInt("MEDIA_RX_DROP", 0));
        if (prefs().getBoolean("WEB_RTC_EC", false)) {
            // PJMEDIA_ECHO_WEBRTC
            config.setEcOptions(3);
            config.setEcTailLength(prefs().getInt("WEB_RTC_EC_TAIL", 30));
        }
        return config;
    }

    private TransportConfig transportConfig() {
        TransportConfig config = new TransportConfig();
        config.setQosType(prefs().getBoolean("QOS_ENABLED", false) ? QosType.PJ_QOS_TYPE_VOICE : QosType.PJ_QOS_TYPE_BEST_EFFORT);
        return config;
    }

    private boolean useTls() {
        return profile().isSipTls() && !prefs().getBoolean("FORCE_TCP", false);
    }

    /**
     * The registrar, "sip:<server>:<sipPort>;transport=tcp" (or tls), from the profile.
     */
    private String registrar() {
        String address = profile().getSipAddress(true);
        return useTls() ? address : address.replace(";transport=tls", ";transport=tcp");
    }

    /**
     * A number or extension as a SIP URI at the registrar: "sip:<number>@<server>:<port>;...".
     */
    private String sipUri(String number) {
        return "sip:" + number + "@" + registrar().substring("sip:".length());
    }

    /**
     * SIP is kept off mobile data when the sipOverMobile setting says so.
     */
    private boolean sipAllowed() {
        return !App.getInstance().isOnMobileData() || prefs().getBoolean("sipOverMobile", true);
    }

    private void addAccount() throws PjSipException {
        Profile profile = profile();
        if (pjsua == null || accountId != -1 || TextUtils.isEmpty(profile.getExtension()) || !sipAllowed()) {
            return;
        }
        Credentials credentials = new Credentials();
        credentials.setScheme("digest");
        credentials.setRealm("*");
        credentials.setUsername(profile.getSipUserInfo());
        credentials.setData(profile.getSecret());
        credentials.setDataType(0);

        Account account = new Account();
        account.setId(sipUri(profile.getSipUserInfo()));
        account.setRegUri(registrar());
        account.setCredentials(credentials);
        account.setRegTimeout(300);
        account.setRegisterOnAccountAdd(true);
        // Not registered until the stack says so (onRegState, which can come before addAccount returns).
        App.getInstance().connectionStatus.setSipState(false, 0, "");
        accountId = pjsua.addAccount(account, true);
        accountRegistrar = account.getRegUri();
        accounts.recordAccountId(accountId);
        Logger.debug(TAG, "account " + accountId + " added for " + account.getId());
    }

    /**
     * Deletes the SIP account: the stack unregisters it and it takes no calls until added again.
     */
    public void removeAccount() {
        if (accounts != null) {
            accounts.deleteAllAccounts();
        }
        accountId = -1;
        App.getInstance().connectionStatus.setSipState(false, 0, "");
    }

    /**
     * Adds the account again off the main thread, e.g. after the PBX address changed.
     */
    public void reAddAccountAsync() {
        sipExecutor.execute(() -> {
            removeAccount();
            try {
                addAccount();
            } catch (PjSipException e) {
                Logger.error(TAG, "reAddAccount failed: " + e.getMessage());
            }
        });
    }

    /**
     * Rebuilds the stack so that changed settings take effect. Without force it waits for no
     * call to be up; with force the calls are dropped.
     */
    public void restartPjsua(boolean force) {
        if (!force && getCallsCount() > 0) {
            Logger.warn(TAG, "restartPjsua: calls are up, not restarting");
            return;
        }
        sipExecutor.execute(() -> {
            stopSip();
            App.getInstance().shutdownPjsua();
            try {
                startSip();
            } catch (PjSipException e) {
                Logger.error(TAG, "restartPjsua failed: " + e.getMessage());
                App.getInstance().connectionStatus.setSipState(false, e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Sends the saved Opus settings to the stack; with restart the stack is rebuilt as well, so
     * that the frame length and packet drops of the media settings apply.
     */
    public void applyMediaConfig(boolean restart) {
        if (pjsua == null) {
            return;
        }
        OpusCodecConfig opus = new OpusCodecConfig();
        opus.setSampleRate(prefs().getInt("OPUS_SAMPLE_RATE", 16000));
        opus.setChannelCount(1);
        opus.setBitRate(prefs().getInt("OPUS_BITRATE", 48000));
        opus.setInitialBitrate(prefs().getInt("OPUS_INITIAL_BITRATE", 8000));
        opus.setComplexity(prefs().getInt("OPUS_COMPLEXITY", 10));
        opus.setPacketLoss(prefs().getInt("OPUS_PACKET_LOSS", 1));
        opus.setConstantBitRate(!prefs().getBoolean("OPUS_VBR", true));
        try {
            pjsua.setOpusCodecConfig(opus);
        } catch (PjSipException e) {
            Logger.error(TAG, "setOpusCodecConfig failed: " + e.getMessage());
        }
        if (restart) {
            restartPjsua(false);
        }
    }

    // ------------------------------------------------------------------ codecs

    /**
     * The codecs the priority screen offers, those of DEFAULT_CODECS that the stack has, with
     * falling priorities in that order.
     */
    public List<CodecItem> getDefaultCodecs() {
        List<String> stack = stackCodecIds();
        List<CodecItem> codecs = new ArrayList<>();
        int priority = 255;
        for (String[] codec : DEFAULT_CODECS) {
            if (stack.contains(codec[0])) {
                codecs.add(new CodecItem(codec[1], codec[0], priority--));
            }
        }
        return codecs;
    }

    /**
     * The stack's codecs that the priority screen does not offer. A saved list that holds one of
     * them is out of date.
     */
    public List<CodecItem> getAvailableCodecs() {
        List<String> offered = new ArrayList<>();
        for (String[] codec : DEFAULT_CODECS) {
            offered.add(codec[0]);
        }
        List<CodecItem> codecs = new ArrayList<>();
        for (String id : stackCodecIds()) {
            if (!offered.contains(id)) {
                codecs.add(new CodecItem(id, id, 0));
            }
        }
        return codecs;
    }

    private List<String> stackCodecIds() {
        List<String> ids = new ArrayList<>();
        if (pjsua == null) {
            return ids;
        }
        try {
            for (CodecInfo info : pjsua.getCodecsInfo()) {
                ids.add(info.getCodecId());
            }
        } catch (PjSipException e) {
            Logger.error(TAG, "getCodecsInfo failed: " + e.getMessage());
        }
        return ids;
    }

    /**
     * Hands the codec order saved by the codec priority screen to the stack (the defaults when
     * none is saved); codecs the screen does not offer are switched off.
     */
    public void syncPasswords() throws PjSipException {
        applyCodecPriorities();
    }

    private void applyCodecPriorities() throws PjSipException {
        List<CodecItem> codecs = getDefaultCodecs();
        String saved = prefs().getString("CODEC_PRIORITIES", "");
        if (!TextUtils.isEmpty(saved)) {
            codecs = Arrays.asList(App.getInstance().jsonMapper.fromJson(saved, CodecItem[].class));
        }
        for (CodecItem codec : getAvailableCodecs()) {
            pjsua.setCodecPriority(codec.codecId, 0);
        }
        for (CodecItem codec : codecs) {
            pjsua.setCodecPriority(codec.codecId, Math.max(codec.priority, 0));
        }
    }

    // ------------------------------------------------------------------ calls

    public void registerCallStateListener(CallInfoListener listener) {
        if (!callListeners.contains(listener)) {
            callListeners.add(listener);
        }
    }

    public void unregisterCallStateListener(CallInfoListener listener) {
        callListeners.remove(listener);
    }

    /**
     * Calls a number or extension through the PBX and returns the new call's id.
     */
    public int makeCall(String number, boolean isFromChat, boolean isConference) throws PjSipException {
        requireStack();
        if (accountId == -1) {
            addAccount();
        }
        Logger.debug(TAG, "makeCall " + number + " fromChat=" + isFromChat + " conference=" + isConference);
        int callId = pjsua.makeCall(accountId, sipUri(number.replace(" ", "")));
        activeCallId = callId;
        return callId;
    }

    public void answerCall(int callId) throws PjSipException {
        requireStack();
        BluetoothCallAudio.getInstance(this).stopRing();
        pjsua.answerCall(callId, 200);
        activeCallId = callId;
    }

    /**
     * Hangs up one call; an incoming call that is still ringing is declined.
     */
    public void hangupCall(int callId) throws PjSipException {
        requireStack();
        pjsua.hangupCall(callId, 0, null);
    }

    /**
     * Ends every call at once, even where the far side cannot be told (no network), and forgets
     * them; with notify the screens hear of each end.
     */
    public void forceHangup(boolean notify) {
        BluetoothCallAudio.getInstance(this).stopRingAndUnfocus();
        if (pjsua != null) {
            pjsua.callHangupAll();
        }
        for (CallInfo info : new ArrayList<>(calls.values())) {
            NotificationsManager.getInstance(this).cancelCallNotification(info.getCallId());
            if (notify) {
                EventBus.getDefault().post(new CallDisconnectedEvent(info.getId(), info.getLastStatus()));
            }
        }
        calls.clear();
        activeCallId = -1;
        callsChanged();
    }

    public void holdCall(int callId) throws PjSipException {
        requireStack();
        pjsua.callSetHold(callId, null);
    }

    public void resumeCall(int callId) throws PjSipException {
        requireStack();
        pjsua.callReinvite(callId);
    }

    /**
     * Puts every confirmed call that is not held yet on hold (a GSM call or another app takes the
     * audio).
     */
    public void holdAllCalls() {
        for (CallInfo info : calls.values()) {
            if (info.getInvState() == InvState.PJSIP_INV_STATE_CONFIRMED && !info.isLocalHold()) {
                try {
                    holdCall(info.getId());
                } catch (PjSipException e) {
                    Logger.error(TAG, "hold " + info.getId() + " failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Makes one call the one that is talked in: the other confirmed calls go on hold and this one
     * is resumed if it was held.
     */
    public void focusCall(int callId) throws PjSipException {
        requireStack();
        for (CallInfo info : getCalls()) {
            if (info.getId() != callId && info.getInvState() == InvState.PJSIP_INV_STATE_CONFIRMED && !info.isLocalHold()) {
                pjsua.callSetHold(info.getId(), null);
            }
        }
        CallInfo info = pjsua.callGetInfo(callId);
        if (info.isLocalHold()) {
            pjsua.callReinvite(callId);
        }
        activeCallId = callId;
    }

    public void setActiveCallId(int callId) {
        activeCallId = callId;
    }

    /**
     * Re-invites a call: the call is resumed and its media renegotiated.
     */
    public void reinviteCall(int callId) throws PjSipException {
        requireStack();
        pjsua.callReinvite(callId);
    }

    public void reinviteCurrentCall() throws PjSipException {
        if (activeCallId != -1) {
            reinviteCall(activeCallId);
        }
    }

    /**
     * Attended transfer: the far side of sourceCallId is connected to the far side of
     * targetCallId, and both calls here end.
     */
    public void transferCall(int sourceCallId, int targetCallId) throws PjSipException {
        requireStack();
        pjsua.transferReplaceCall(targetCallId, sourceCallId);
    }

    public void sendDtmf(int callId, String digits) throws PjSipException {
        requireStack();
        pjsua.callDialDtmf(callId, digits);
    }

    public CallInfo getCallInfo(int callId) throws PjSipException {
        requireStack();
        return pjsua.callGetInfo(callId);
    }

    /**
     * The calls the stack holds now, as it reports them.
     */
    public List<CallInfo> getCalls() throws PjSipException {
        List<CallInfo> list = new ArrayList<>();
        if (pjsua == null) {
            return list;
        }
        for (int id : pjsua.enumCalls()) {
            list.add(pjsua.callGetInfo(id));
        }
        return list;
    }

    public int getCallsCount() {
        return pjsua == null ? 0 : pjsua.callGetCount();
    }

    /**
     * The calls that have not ended, as last reported.
     */
    public List<CallInfo> getActiveCalls() {
        List<CallInfo> list = new ArrayList<>();
        for (CallInfo info : calls.values()) {
            if (info.getInvState() != InvState.PJSIP_INV_STATE_DISCONNECTED) {
                list.add(info);
            }
        }
        return list;
    }

    public int getActiveCallCount() {
        return getActiveCalls().size();
    }

    public int countConfirmedCalls() throws PjSipException {
        int count = 0;
        for (CallInfo info : getCalls()) {
            if (info.getInvState() == InvState.PJSIP_INV_STATE_CONFIRMED) {
                count++;
            }
        }
        return count;
    }

    public CallStats getCallStats(int callId) throws PjSipException {
        requireStack();
        return pjsua.getCallStats(callId);
    }

    public SrtpInfo getSrtpInfo(int callId) throws PjSipException {
        requireStack();
        return pjsua.getCallSrtpInfo(callId);
    }

    /**
     * The codec and statistics history of each call, by SIP Call-ID.
     */
    public Map<String, ShapeGroup> getRemoteNames() {
        return remoteNames;
    }

    /**
     * A GSM call rings or is up.
     */
    public boolean isInPhoneCall() {
        return phoneCallState != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * A GSM call is up.
     */
    public boolean isPhoneCallActive() {
        return phoneCallState == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    public BluetoothCallAudio getAudioRouter() {
        return BluetoothCallAudio.getInstance(this);
    }

    public void adjustMicLevel(float level) throws PjSipException {
        requireStack();
        pjsua.adjustMicLevel(0, level);
    }

    public void adjustSpeakerLevel(float level) throws PjSipException {
        requireStack();
        pjsua.adjustSpeakerLevel(0, level);
    }

    /**
     * While the phone rings, turning the ring volume down silences it (VolumeObserver).
     */
    public void onStartRinging() {
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    public void onStopRinging() {
        getContentResolver().unregisterContentObserver(volumeObserver);
    }

    private void requireStack() throws PjSipException {
        if (pjsua == null) {
            throw new PjSipException("pjsua is not running", 70013);
        }
    }

    // ------------------------------------------------------------------ PjsuaListener

    @Override
    public void onCallState(int accountId, CallInfo callInfo) {
        Logger.debug(TAG, "onCallState " + callInfo.getId() + " " + InvState.getName(callInfo.getInvState()));
        int callId = callInfo.getId();
        switch (callInfo.getInvState()) {
            case InvState.PJSIP_INV_STATE_CONFIRMED:
                answered.add(callId);
                BluetoothCallAudio.getInstance(this).stopRing();
                BluetoothCallAudio.getInstance(this).setAudioInCall();
                NotificationsManager.getInstance(this).showCallNotification(callInfo);
                calls.put(callId, callInfo);
                // the PBX's side of the call (its uid, recording, conference) for the call screen
                EventBus.getDefault().post(new PwEvents.FetchCalls());
                break;
            case InvState.PJSIP_INV_STATE_DISCONNECTED:
                calls.remove(callId);
                callEnded(callInfo);
                break;
            default:
                calls.put(callId, callInfo);
                break;
        }
        callsChanged();
        dispatchCallInfo(callInfo);
    }

    private void callEnded(CallInfo callInfo) {
        int callId = callInfo.getId();
        BluetoothCallAudio.getInstance(this).stopRing();
        NotificationsManager.getInstance(this).cancelCallNotification(callInfo.getCallId());
        if (callInfo.isIncoming() && !answered.contains(callId) && !completedElsewhere.contains(callId)) {
            NotificationsManager.getInstance(this).showMissedCallNotificationForCall(callInfo);
        }
        // Recents: 0 incoming, 1 outgoing, 2 missed.
        CallLogger.getInstance().logCall(callInfo, !callInfo.isIncoming() ? 1 : answered.contains(callId) ? 0 : 2);
        answered.remove(callId);
        completedElsewhere.remove(callId);
        remoteNames.remove(callInfo.getCallId());
        if (activeCallId == callId) {
            activeCallId = -1;
        }
        if (calls.isEmpty()) {
            BluetoothCallAudio.getInstance(this).unsetAudioInCall();
        }
        App.getInstance().callRegistry.getEndedCallIds().put(callInfo.getCallId(), callInfo.getLastStatus());
        EventBus.getDefault().post(new CallDisconnectedEvent(callId, callInfo.getLastStatus()));
    }

    /**
     * The proximity lock and the statistics sampling follow whether any call is confirmed.
     */
    private void callsChanged() {
        boolean confirmed = false;
        for (CallInfo info : calls.values()) {
            confirmed |= info.getInvState() == InvState.PJSIP_INV_STATE_CONFIRMED;
        }
        final boolean inCall = confirmed;
        handler.post(() -> {
            proximitySensorManager.updateCallState(inCall ? 1 : 0);
            if (inCall && !sampling) {
                sampling = true;
                handler.postDelayed(statsSampler, STATS_INTERVAL_MS);
            } else if (!inCall) {
                stopSampling();
            }
        });
    }

    private void stopSampling() {
        sampling = false;
        handler.removeCallbacks(statsSampler);
    }

    /**
     * Adds one point to the history of each confirmed call and posts the call again, so that the
     * quality and stats screens refresh: jitter, kbit/s and loss in both directions, and the
     * Opus bit rate.
     */
    private void sampleCallStats() {
        for (CallInfo info : calls.values()) {
            if (info.getInvState() != InvState.PJSIP_INV_STATE_CONFIRMED) {
                continue;
            }
            try {
                CallStats stats = pjsua.getCallStats(info.getId());
                CallStats.RtcpStreamStats tx = stats.getTxRtcpStreamStats();
                CallStats.RtcpStreamStats rx = stats.getRxRtcpStreamStats();
                ShapeGroup group = remoteNames.get(info.getCallId());
                if (group == null) {
                    group = new ShapeGroup(info.getCallId());
                    remoteNames.put(info.getCallId(), group);
                }
                String codec = stats.getCodecName() == null ? "" : stats.getCodecName();
                group.setCodecName(codec);
                if (tx != null && rx != null) {
                    group.getPoints().add(new ShapeGroup.ShapePoint(
                            (float) tx.getJitterLast(), (float) rx.getJitterLast(),
                            tx.getAvgBps() / 1000f, rx.getAvgBps() / 1000f,
                            (float) tx.getPacketLossPercentage(), (float) rx.getPacketLossPercentage(),
                            codec.contains("opus") ? tx.getAvgBps() / 1000f : 0f));
                }
                dispatchCallInfo(pjsua.callGetInfo(info.getId()));
            } catch (PjSipException e) {
                Logger.error(TAG, "getCallStats " + info.getId() + " failed: " + e.getMessage());
            }
        }
    }

    private void dispatchCallInfo(CallInfo callInfo) {
        handler.post(() -> {
            for (CallInfoListener listener : callListeners) {
                listener.onCallInfo(callInfo);
            }
        });
        EventBus.getDefault().post(callInfo);
    }

    @Override
    public void onRegState(int accountId, RegInfo regInfo) {
        RegInfo.CbParam param = regInfo.getCbParam();
        Logger.debug(TAG, "onRegState " + accountId + " " + param.getCode() + " " + param.getReason());
        boolean registered = param.getCode() / 100 == 2 && param.getExpiration() > 0 && !param.isUnReg();
        App.getInstance().connectionStatus.setSipState(registered, param.getCode(), param.getReason());
    }

    /**
     * A ringing call: declined as busy during a GSM call, otherwise it rings here and its
     * notification opens the incoming call screen.
     */
    @Override
    public void onIncomingCall(int accountId, int callId, CallInfo callInfo, String fromUri) {
        Logger.debug(TAG, "onIncomingCall " + callId + " from " + fromUri);
        calls.put(callId, callInfo);
        try {
            if (isInPhoneCall()) {
                pjsua.hangupCall(callId, 486, null);
                return;
            }
            pjsua.answerCall(callId, 180);
        } catch (PjSipException e) {
            Logger.error(TAG, "onIncomingCall " + callId + " failed: " + e.getMessage());
            return;
        }
        NotificationsManager.getInstance(this).showCallNotification(callInfo);
        if (getActiveCallCount() == 1) {
            BluetoothCallAudio.getInstance(this).startRing(callInfo.getRemoteInfo());
        } else {
            BluetoothCallAudio.getInstance(this).playInCallTone(0);
        }
        dispatchCallInfo(callInfo);
    }

    /**
     * Media that became active is connected to the sound device both ways.
     */
    @Override
    public void onCallMediaState(int callId, CallInfo callInfo) {
        calls.put(callId, callInfo);
        int slot = callInfo.getConfSlot();
        if (slot > 0 && !callInfo.isLocalHold()) {
            try {
                pjsua.confConnect(slot, 0);
                pjsua.confConnect(0, slot);
                pjsua.confAdjustRxLevel(slot, prefs().getFloat("SPEAKER_LEVEL", 1.0f));
                pjsua.confAdjustTxLevel(slot, prefs().getFloat("MIC_LEVEL", 1.0f));
            } catch (PjSipException e) {
                Logger.error(TAG, "connecting the media of " + callId + " failed: " + e.getMessage());
            }
        }
        dispatchCallInfo(callInfo);
    }

    @Override
    public void onCallTsxState(int callId, CallInfo callInfo) {
        calls.put(callId, callInfo);
        dispatchCallInfo(callInfo);
    }

    @Override
    public void onDisconnectedCallStats(int callId, CallStats callStats) {
        Logger.debug(TAG, "call " + callId + " ended: " + callStats.getCodecName() + ", " + callStats.getDuration() + " ms");
    }

    @Override
    public void onBitrateChanged(int callId) {
        CallInfo info = calls.get(callId);
        if (info != null) {
            dispatchCallInfo(info);
        }
    }

    @Override
    public void onCallCompletedElsewhere(int callId) {
        completedElsewhere.add(callId);
    }

    @Override
    public void onDtmf(int callId, int digitAscii) {
        Logger.debug(TAG, "DTMF from the far side of " + callId + ": " + (char) digitAscii);
    }

    @Override
    public void onIpChangeProgress(int ipChangeId, boolean success, IpChangeOpInfo ipChangeOpInfo) {
        Logger.debug(TAG, "onIpChangeProgress " + IpChangeOpType.getName(ipChangeId) + " " + success);
        networkType = ipChangeId;
        EventBus.getDefault().post(new IpChanged(ipChangeId));
    }

    // ------------------------------------------------------------------ requests from the screens

    /**
     * Blind transfer asked for by the transfer screen.
     */
    @Subscribe
    public void onEvent(CallTransferEvent event) {
        try {
            pjsua.transferCall(event.getCallId(), sipUri(event.getNumber()));
        } catch (PjSipException e) {
            Logger.error(TAG, "transfer " + event + " failed: " + e.getMessage());
        }
    }

    @Subscribe
    public void onEvent(SipReregisterEvent event) {
        reAddAccountAsync();
    }

    @Subscribe
    public void onEvent(ForceTcpEvent event) {
        restartPjsua(false);
    }

    /**
     * Asks the PBX to call the user's phone and then the number (a callback call).
     */
    @Subscribe
    public void onEvent(PwEvents.InitiateCallback event) {
        PwCommandBody body = new PwCommandBody("cmd_callback");
        body.setActionId("ACTION_CALLBACK");
        body.getBody().addProperty("number", event.number);
        send(body, PwResponse.class, new PwCommand.ResultCallback<PwResponse>() {
            @Override
            public void onError(Throwable t) {
                EventBus.getDefault().post(new CallbackResp(false, t.getMessage(), -1));
            }

            @Override
            public void onSuccess(PwResponse response) {
                EventBus.getDefault().post(new CallbackResp(response.isSuccess(), response.getMessage(), response.getErrorCode()));
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new PwEvents.CallbackSuccessful());
                }
            }
        });
    }

    /**
     * The call screen switches the call's audio to or away from the Bluetooth headset.
     */
    @Subscribe
    public void onEvent(BluetoothStateEvent event) {
        getAudioRouter().setBluetoothOn(event.isBluetoothOn());
    }

    @Subscribe
    public void onEvent(PwEvents.FetchCalls event) {
        fetchCalls();
    }

    /**
     * A chat or thread message that arrived while no open screen took it (ThreadActivity cancels
     * those of its own thread) is notified.
     */
    @Subscribe
    public void onEvent(PwEvents.NewChatMessageNotify event) {
        NotificationsManager.getInstance(this).showChatNotificationAsync(event.getChat(), event.getMessage(), false);
    }

    @Subscribe
    public void onEvent(PwEvents.NewThreadMessageNotify event) {
        NotificationsManager.getInstance(this).showThreadNotification(event.getChat(), event.getMessage(), event.getThread(), false);
    }

    // ------------------------------------------------------------------ the PBX session

    /** The session with the PBX, or null while there is none. */
    public PwConnection getConnection() {
        return connection;
    }

    /**
     * A command on the session with the PBX, or null while there is none.
     */
    public PwCommand preparePwCommand(PwCommandBody body, Class<?> responseClass) {
        PwConnection session = connection;
        return session == null ? null : session.createTypedRequest(body, responseClass);
    }

    private <T> void send(PwCommandBody body, Class<T> responseClass, PwCommand.ResultCallback<T> callback) {
        PwCommand command = preparePwCommand(body, responseClass);
        if (command == null) {
            callback.onError(new Throwable("Not connected"));
        } else {
            command.send(callback);
        }
    }

    /**
     * The session with the PBX is logged in and initialized.
     */
    public boolean isPwConnectionActive() {
        return connection != null && connection.isAtLeastState(PwConstants.INITIALIZED);
    }

    /**
     * The session waits for a second factor (or is gone): calls can't be handled.
     */
    public boolean isPwConnectionInactive() {
        return connection == null || connection.awaitingVerification;
    }

    /**
     * The calls, conferences and parked calls the PBX has now, into the call registry.
     */
    public void fetchCalls() {
        PwCommandBody body = new PwCommandBody("cmd_calls");
        body.setActionId("ACTION_CALLS");
        send(body, CallsResponse.class, new PwCommand.ResultCallback<CallsResponse>() {
            @Override
            public void onError(Throwable t) {
                Logger.error(TAG, "fetchCalls failed: " + t.getMessage());
                EventBus.getDefault().post(new PwEvents.ActiveCallsFetched());
            }

            @Override
            public void onSuccess(CallsResponse response) {
                callsFetched(response);
            }
        });
    }

    private void callsFetched(CallsResponse response) {
        App.getInstance().callRegistry.setCalls(response.getCalls());
        App.getInstance().conferenceRegistry.setConferences(new ArrayList<>(response.getConferences()));
        EventBus.getDefault().post(new PwEvents.ActiveCallsFetched().setCallsResponse(response));
    }

    /**
     * The caller ID numbers the user may present; the answer is posted as CallerIdNumbersResponse.
     */
    public void fetchCallerIdNumbers() {
        PwCommandBody body = new PwCommandBody("cmd_get_callerid_numbers");
        body.setActionId("ACTION_CALLERID_NUMBERS");
        send(body, CallerIdNumbersResponse.class, new PwCommand.ResultCallback<CallerIdNumbersResponse>() {
            @Override
            public void onError(Throwable t) {
                Logger.error(TAG, "fetchCallerIdNumbers failed: " + t.getMessage());
                EventBus.getDefault().post(new CallerIdNumbersResponse());
            }

            @Override
            public void onSuccess(CallerIdNumbersResponse response) {
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Turns do-not-disturb on or off at the PBX; the outcome is posted as DndSettingsUpdated.
     */
    public void setDnd(boolean dnd) {
        PwCommandBody body = new PwCommandBody("cmd_set_dnd");
        body.setActionId("ACTION_SET_DND");
        body.getBody().addProperty("dnd", dnd ? 1 : 0);
        send(body, PwResponse.class, new PwCommand.ResultCallback<PwResponse>() {
            @Override
            public void onError(Throwable t) {
                EventBus.getDefault().post(new PwEvents.DndSettingsUpdated().fail(t.getMessage()));
            }

            @Override
            public void onSuccess(PwResponse response) {
                EventBus.getDefault().post(response.isSuccess()
                        ? new PwEvents.DndSettingsUpdated().succeed()
                        : new PwEvents.DndSettingsUpdated().fail(response.getMessage()));
            }
        });
    }

    public void fetchParticipants(String sessionId, ParticipantsCallback callback) {
        PwCommandBody body = new PwCommandBody("chat_action_fetch_participants");
        body.setActionId("ACTION_FETCH_PARTICIPANTS_" + sessionId);
        body.getBody().addProperty("session_id", sessionId);
        send(body, FetchParticipantsResponse.class, new PwCommand.ResultCallback<FetchParticipantsResponse>() {
            @Override
            public void onError(Throwable t) {
                callback.onError();
            }

            @Override
            public void onSuccess(FetchParticipantsResponse response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.getParticipants());
                } else {
                    callback.onError();
                }
            }
        });
    }

    /**
     * A group chat whose participants are not stored yet (a new one, or one synced without them):
     * they are fetched and stored (the member list and the mention list read them), and the
     * group chat's icon is drawn again once they are known.
     */
    public void updateGroupIcon(long chatId, String sessionId) {
        Logger.debug(TAG, "updateGroupIcon " + chatId + " " + sessionId);
        EventBus.getDefault().post(new PwEvents.FetchParticipants(chatId, sessionId));
        app.util2.GroupChatIconUtils.INSTANCE.updateIconIfNeeded(this, chatId, App.roomDb.getGroupChatIconDao(), profile(), false);
    }

    /**
     * The chat history import reports here whether it went through; a failed one is posted as
     * ChatFileSyncFailed.
     */
    public void updateSyncIndicator(boolean synced) {
        Logger.debug(TAG, "updateSyncIndicator " + synced);
        if (!synced) {
            EventBus.getDefault().post(new PwEvents.ChatFileSyncFailed());
        }
    }

    public void dispatchEvent(Object event) {
        onMessage(event);
    }

    /**
     * The login succeeded: the profile now holds the SIP secret, so the account can register.
     */
    public void onLoginStatus(String status) {
        Logger.debug(TAG, "onLoginStatus " + status);
        App.getInstance().connectionStatus.setPwConnected();
        sipExecutor.execute(() -> {
            try {
                addAccount();
            } catch (PjSipException e) {
                Logger.error(TAG, "addAccount failed: " + e.getMessage());
            }
        });
    }

    /**
     * The PBX asked to log in again later: the session is dropped and opened anew.
     */
    public void onLoginRetry() {
        Logger.debug(TAG, "onLoginRetry");
        PwConnection session = connection;
        if (session != null) {
            session.disconnectAndNotify(() -> handler.postDelayed(() -> {
                if (connection == session) {
                    session.connect();
                }
            }, 5000));
        }
    }

    @Override
    public void onConnected() {
        Logger.debug(TAG, "onConnected");
        if (connection != null) {
            connection.login();
        }
    }

    /**
     * The answers of the init bundle: the calls and conferences go to the registries.
     */
    @Override
    public void onInitialized(List<JsonObject> initMessages) {
        Logger.debug(TAG, "onInitialized " + (initMessages == null ? 0 : initMessages.size()));
        if (initMessages == null) {
            return;
        }
        for (JsonObject message : initMessages) {
            requests.onInitAnswer(message);
            if (message.has("action") && "cmd_calls".equals(message.get("action").getAsString())) {
                callsFetched(App.getInstance().jsonMapper.fromJson(message, CallsResponse.class));
            }
        }
        // The init bundle brings the PBX's SIP ports: an account added before them registers again at the new address.
        if (accountId != -1 && !registrar().equals(accountRegistrar)) {
            reAddAccountAsync();
        }
        EventBus.getDefault().post(new PwEvents.InitDone());
    }

    @Override
    public void onConnectionError(Throwable t) {
        Logger.error(TAG, "onConnectionError " + t);
        App.getInstance().connectionStatus.setPwState(false, 0, String.valueOf(t.getMessage()));
    }

    @Override
    public void onDisconnected(boolean manual, Throwable t) {
        Logger.debug(TAG, "onDisconnected manual=" + manual);
        App.getInstance().connectionStatus.setPwDisconnected();
    }

    /**
     * Events of the PBX that have a registered class arrive here: chat events and the user's own
     * changes go to their handlers (PwEventRouter), the rest out on EventBus.
     */
    @Override
    public void onMessage(Object payload) {
        if (!PwEventRouter.route(payload)) {
            EventBus.getDefault().post(payload);
        }
    }

    // ------------------------------------------------------------------ stopping

    /**
     * Stops the service unless a call is up.
     */
    public void stopIfIdle() {
        if (getCallsCount() == 0) {
            Logger.debug(TAG, "stopIfIdle: stopping");
            stopSelf();
        }
    }

    public void stopForegroundNotification() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
    }
}
