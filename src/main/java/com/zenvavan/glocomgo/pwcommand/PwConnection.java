/*
 * Keeps one TLS session to the server that carries one JSON object per line. connect() opens or
 * resolves the socket on a two-thread pool, and that same task then blocks in listen() until the
 * stream ends. Chat traffic is queued and drained on a single-thread executor; other messages are
 * dispatched on the reading thread, either to registered event classes or to the shared listener
 * registry. login() and initializeSession() send commands through the current SocketWriter and
 * raise connectionState through the PwConstants values. Failures drop the state to DISCONNECTED
 * and, unless the disconnect was manual, may schedule connect() again after 3 s.
 */
package com.zenvavan.glocomgo.pwcommand;

import org.minidns.record.SRV;
import com.google.gson.JsonElement;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.JsonArray;
import com.google.gson.GsonBuilder;
import kotlin.Pair;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ConnectionStateNotifier;
import com.zenvavan.glocomgo.PwConnectionSocketHelper;
import com.zenvavan.glocomgo.pw.events.FeaturesEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.ChatFetchedMessageTypeModelDeserializer;
import com.zenvavan.glocomgo.pw.model.LoginResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo6play.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import okhttp3.OkHttpClient;

import app.credentials.CredentialsCrypto;
import app.login.TwoFactorRequired;
import app.util2.AppUtils;
import app.util2.HttpClientFactory;
import app.util2.KeyGenerationHelper;
import app.util2.Logger;
import app.util2.Sha256Hasher;
import app.util2.SocketParameters;
import app.util2.SocketParametersBuilder;
import app.util2.StringTransformer;

import phonebook.CentralPhoneBookApi;
import phonebook.TokenInterceptor;

import failover.Failover;

public class PwConnection {
    private static final String TAG = "s";
    private MessageHandler messageHandler;
    private ExecutorService singleExecutor;
    /**
     * Unbounded queue of chat messages from listen(), drained in arrival order by processQueue()
     * and emptied by stopListening().
     */
    private LinkedBlockingQueue<JsonObject> incomingQueue;
    /**
     * Set by pauseListening() to halt draining after the current message; processQueue() checks it
     * before each take.
     */
    private AtomicBoolean stopped;
    /**
     * Future of the most recently submitted processQueue() task on singleExecutor; stopListening()
     * cancels it.
     */
    private Future listenFuture;
    /**
     * True from when a drain is submitted until processQueue() finds the queue empty or stopped.
     * It is read and written only under this object's lock, so ensureListening() does not submit a
     * second drain while one is pending.
     */
    private boolean drainRunning;
    /**
     * Receives every message that dispatchEvent() does not claim and is also passed to each
     * command created here; listen() cancels its timeouts when it exits.
     */
    private ListenerRegistry unhandledHandler;
    /**
     * Resolves the SRV records for the profile's last server domain and returns the record paired
     * with a socket.
     */
    private Failover srvResolver = new Failover();
    /**
     * Bound to the constructing thread's Looper; it runs reconnectRunnable 3 s after
     * reconnectOnException().
     */
    private Handler reconnectHandler;
    /**
     * Holds one of the PwConstants values; their numeric order is what isAtLeastState() compares.
     */
    private int connectionState;
    /**
     * Set when the login reply needs TFA or carries error code 182, 183, 185 or 188; cleared on a
     * successful non-TFA login and on the other failure codes.
     */
    public boolean awaitingVerification;
    /**
     * App-wide Gson, used to parse each incoming line and to build typed event objects.
     */
    private Gson jsonConverter;

    /**
     * connect() posts onConnected, onConnectionError and onDisconnected to callbackHandler;
     * onInitialized is called from the init command's success callback with
     * InitResponse.getInitResponses().
     */
    public interface ConnectionListener {

        void onInitialized(List<JsonObject> initMessages);

        void onConnected();

        void onConnectionError(Throwable t);

        /**
         * manual is read from manualDisconnect when the posted callback runs, so it is true after
         * disconnectAndNotify() or markManualDisconnect().
         */
        void onDisconnected(boolean manual, Throwable t);

    }

    /**
     * Receives the typed event objects that dispatchEvent() builds for event names registered
     * through registerEventClass().
     */
    public interface MessageHandler {

        void onMessage(Object payload);

    }

    /**
     * Runs on callbackHandler after disconnectAndNotify() has closed the socket and reset the
     * state.
     */
    public interface DoneCallback {

        void onDone();

    }

    /**
     * Thrown by listen() whenever its read loop ends without a certificate error, so connect()
     * treats every exit from listen() as a disconnect.
     */
    public class SocketDisconnectedException extends Exception {
        public SocketDisconnectedException(String msg) {
            super(msg);
        }
    }

    private ConnectionListener connectionListener;

    /**
     * Target and port from the last SRV lookup; used only when the socket returned by that lookup
     * is not usable and a new one must be opened.
     */
    private String host;
    private int port;
    /**
     * Maps an event name to a class and is filled by registerEventClass(); login() registers
     * chat_event_features before it authenticates.
     */
    private HashMap<String, Class> eventClasses = new HashMap<>();
    /**
     * Set by disconnect() and markManualDisconnect(), cleared by connect(). It ends the listen
     * loop at its next check and makes reconnectOnException() do nothing.
     */
    private boolean manualDisconnect;
    /**
     * Either passed to the constructor or produced by connectSocket(); it is reused as long as it
     * stays connected and open.
     */
    private SSLSocket socket;
    /**
     * Writer over the current socket, replaced on each connectSocket(); each request captures
     * whatever value it holds when the request is created.
     */
    private SocketWriter requestPipe;
    /**
     * Two threads: the task from connect() holds one while it blocks in listen(), which leaves the
     * other free for disconnectAndNotify().
     */
    private Executor executor;
    /**
     * Thread on which listener callbacks and DoneCallbacks run; it is also handed to every
     * command.
     */
    private Handler callbackHandler;

    /**
     * Kept as a single instance so that removeCallbacks() in disconnectAndNotify() can cancel a
     * pending reconnect.
     */
    private Runnable reconnectRunnable = new ReconnectRunnable();

    /**
     * Entering DISCONNECTED also resets ChatManager's import flag and its recent requests, so
     * every path that drops the connection clears that chat state.
     */
    private void setConnectionState(int newState) {
        Logger.e(TAG, "SetCOnnectionState:" + newState);
        if (newState == PwConstants.DISCONNECTED) {
            ChatManager.getInstance().setImportInProgress(false);
            ChatManager.getInstance().clearRecentRequests();
        }
        connectionState = newState;
    }

    /**
     * Wraps a socket opened elsewhere; connectSocket() keeps using it while it is connected and
     * open, and only does an SRV lookup once it is not.
     */
    public PwConnection(SSLSocket socket, ConnectionListener connectionListener,
                        MessageHandler messageHandler,
                        Handler mHandler) {
        this(connectionListener, messageHandler, mHandler);
        this.socket = socket;
        Logger.d(TAG, "Creating pw connection with " + "socket: " + socket + " from " + Arrays.toString(new Exception().getStackTrace()));
    }

    /**
     * reconnectHandler is bound to the calling thread's Looper, so delayed reconnects run on that
     * thread; the connection starts in DISCONNECTED with empty queues and fresh executors.
     */
    public PwConnection(ConnectionListener connectionListener, MessageHandler messageHandler, Handler mHandler) {
        Logger.d(TAG, "Creating pw connection from" + Arrays.toString(new Exception().getStackTrace()));
        synchronized (this) {
            setConnectionState(PwConstants.DISCONNECTED);
        }
        this.messageHandler = messageHandler;
        this.callbackHandler = mHandler;
        this.connectionListener = connectionListener;
        // new Handler() throws on a thread that has no Looper, hence the prepare.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        reconnectHandler = new Handler();
        singleExecutor = Executors.newSingleThreadExecutor();
        stopped = new AtomicBoolean(false);
        incomingQueue = new LinkedBlockingQueue<JsonObject>();
        Logger.d(TAG, "PwConnection: Creating new executor pool");
        executor = Executors.newFixedThreadPool(2);
        unhandledHandler = new ListenerRegistry();
        new GsonBuilder().registerTypeAdapter(BaseFetchedChatMessage.class, new ChatFetchedMessageTypeModelDeserializer());
        jsonConverter = App.getInstance().jsonMapper;
    }

    /**
     * Blocks the calling thread reading newline-delimited JSON until manualDisconnect is set, the
     * stream ends or a read fails. It never returns normally: it always ends in
     * SocketDisconnectedException or CertificateChainException.
     */
    private void listen() throws Exception, PwConnectionSocketHelper.CertificateChainException {
        InputStream inputStream;
        // A failed TLS handshake surfaces on the first access to the stream and is reported as a
        // certificate error rather than as a disconnect.
        try {
            inputStream = socket.getInputStream();
        } catch (SSLHandshakeException e) {
            throw new PwConnectionSocketHelper.CertificateChainException();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

        String line = null;
        while (!manualDisconnect) {
            try {
                line = in.readLine();
            } catch (SSLHandshakeException e) {
                throw new PwConnectionSocketHelper.CertificateChainException();
            } catch (IOException e) {
                Logger.e(TAG, "Socket IO exception while reding");
                e.printStackTrace();
                break;
            }
            // readLine() returns null when the peer has closed the stream.
            if (line == null) {
                break;
            }
            try {
                JsonObject jsonResponse = jsonConverter.fromJson(line, JsonElement.class).getAsJsonObject();
                // A missing action or event field becomes null, so either field alone can route a
                // line.
                String action = jsonResponse.has("action") ? jsonResponse.get("action").getAsString() : null;
                String event = jsonResponse.has("event") ? jsonResponse.get("event").getAsString() : null;
                // chat messages are queued and handled on the single executor
                if ((action != null && action.startsWith("chat_") && !action.equals("chat_action_sync") && !action.equals("chat_action_sessions"))
                        || (event != null && event.startsWith("chat_"))) {

                    // For example, event chat_event_features or any chat_ action is queued, while
                    // chat_action_sync, chat_action_sessions and all non-chat lines go to
                    // handleMessage() on this thread. Queued messages can therefore be handled
                    // after later non-chat ones.
                    enqueue(jsonResponse);

                } else {
                    handleMessage(jsonResponse);
                }
            } catch (Exception e) {
                // A line that fails to parse or dispatch is logged and skipped, and the loop keeps
                // reading.
                Logger.e(TAG, "Error processing response:\n" + line);
                e.printStackTrace();
            }
        }

        // Drops queued chat messages that were not yet handled and cancels the drain task.
        stopListening();
        if (unhandledHandler != null) {
            // Pending command timeouts are cancelled, because no reply can arrive on this socket
            // any more.
            unhandledHandler.cancelAllTimeouts();
        }

        Logger.d(TAG, "startListening: while exited; manualDisconnect " + manualDisconnect + " line:" + line);
        throw new SocketDisconnectedException("Socket disconnected or is null");
    }

    /**
     * Runs connect() from reconnectHandler. connect() does nothing unless the state is
     * DISCONNECTED, so a late reconnect after a newer connect has no effect.
     */
    private class ReconnectRunnable implements Runnable {
        @Override
        public void run() {
            Logger.d(TAG, "ReconnectRunnable running...");
            connect();
        }
    }

    /**
     * Submits a processQueue() drain to singleExecutor unless one is already submitted and
     * unfinished; called after every enqueue and on resume.
     */
    private void ensureListening() {
        synchronized (this) {
            if (listenFuture == null || listenFuture.isCancelled() || listenFuture.isDone() || !drainRunning) {
                drainRunning = true;
                listenFuture = singleExecutor.submit(() -> processQueue());
            }
        }
    }

    /**
     * Runs on an executor thread and may block on DNS and TLS. First, an unusable socket is
     * replaced by the one from the SRV lookup. If that socket is also unusable, a fresh one is
     * opened to the SRV target, and its hostname is checked unless the profile allows all
     * certificates.
     */
    private void connectSocket() throws PwConnectionSocketHelper.CertificateChainException, Exception {
        Logger.d(TAG, "connectSocket");
        if (socket == null || socket.isClosed() || !socket.isConnected()) {
            Logger.d(TAG, "ConnectSocket Socket is null or closed, doing srv lookup");
            Pair srvRecord = srvResolver.resolveSrvRecords(App.getInstance().profile.getLastServerDomainName(), App.getInstance().profile, App.getInstance().pwService);
            Logger.d(TAG, "ConnectSocket resolveSRVRecords returned " + srvRecord);
            host = ((SRV) srvRecord.getFirst()).target.toString();
            port = ((SRV) srvRecord.getFirst()).port;
            // The resolver's socket replaces the old one here; the next block opens a new one only
            // if this one is closed or not connected.
            socket = (SSLSocket) srvRecord.getSecond();
        }

        if (socket == null || !socket.isConnected() || socket.isClosed()) {
            PwConnectionSocketHelper pwConnectionSocketHelper = new PwConnectionSocketHelper(host, port);
            SocketParameters socketParameters = new SocketParametersBuilder().build(App.getInstance().profile);
            socket = pwConnectionSocketHelper.createSocketBlocking(
                    socketParameters.getUseHttpsPortCertificates(),
                    socketParameters.getAllowAllCertificates(),
                    true);
            // A hostname mismatch closes the new socket and is treated like a bad certificate
            // chain, so connect() posts CertificateErrorEvent instead of retrying.
            if (App.getInstance().profile.isAllowAllCertificates() || pwConnectionSocketHelper.verifyHostname(socket.getSession())) {
                requestPipe = new SocketWriter(socket);
            } else {
                socket.close();
                throw new PwConnectionSocketHelper.CertificateChainException();
            }
        } else {
            Logger.d(TAG, "ConnectSocket Socket is not null creating pw request pipe");
            requestPipe = new SocketWriter(socket);
        }

        Logger.d(TAG, "connectSocket for: " + this + " requestPipe is:" + requestPipe);
    }

    /**
     * manualDisconnect is set before the close, so the read failure the close causes in listen()
     * counts as intentional and reconnectOnException() skips the retry.
     */
    private void disconnect() {
        manualDisconnect = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a successful non-TFA login. One init command carries every startup query as an
     * entry in its actions array, and the reply arrives as a single InitResponse. An error drops
     * the state to DISCONNECTED and schedules a reconnect; success moves to INITIALIZED and passes
     * the list of replies to the listener.
     */
    private void initializeSession() {
        setConnectionState(PwConstants.INITIALIZING);

        PwCommandBody initRequest = new PwCommandBody("init");

        JsonArray arr = new JsonArray();
        JsonObject meetme = new JsonObject();
        meetme.addProperty("action", "cmd_meetme_list");
        arr.add(meetme);

        JsonObject extensions = new JsonObject();
        // The stored checksum is sent only when the profile exists and extensions are already
        // cached; otherwise an empty string is sent.
        String checkSum = App.getInstance().profile != null &&
                App.getInstance().extensionsById != null &&
                App.getInstance().extensionsById.size() > 0 ? App.getInstance().profile.getExtensionsPwChecksum() : "";
        extensions.addProperty("action", "extensions");
        extensions.addProperty("checksum", checkSum);
        arr.add(extensions);

        JsonObject vmList = new JsonObject();
        vmList.addProperty("action", "cmd_vm_list");
        arr.add(vmList);

        JsonObject sysInfoRequest = new JsonObject();
        sysInfoRequest.addProperty("action", "sys_info");
        arr.add(sysInfoRequest);

        JsonObject sysFeaturesRequest = new JsonObject();
        sysFeaturesRequest.addProperty("action", "cmd_sys_features");
        arr.add(sysFeaturesRequest);

        JsonObject pbxwareConfig = new JsonObject();
        pbxwareConfig.addProperty("action", "cmd_pbxware_config");
        arr.add(pbxwareConfig);

        JsonObject dashboardDataRequest = new JsonObject();
        dashboardDataRequest.addProperty("action", "cmd_get_dashboard_data");
        arr.add(dashboardDataRequest);

        JsonObject servicesRequest = new JsonObject();
        servicesRequest.addProperty("action", "cmd_get_enhanced_services");
        arr.add(servicesRequest);

        JsonObject actionCallsRequest = new JsonObject();
        actionCallsRequest.addProperty("action", "cmd_calls");
        arr.add(actionCallsRequest);

        JsonObject smsPermissionsRequest = new JsonObject();
        smsPermissionsRequest.addProperty("action", "cmd_get_sms_permissions");
        arr.add(smsPermissionsRequest);

        JsonObject mobilePhonesRequest = new JsonObject();
        mobilePhonesRequest.addProperty("action", "cmd_get_mobile_phones");
        arr.add(mobilePhonesRequest);

        JsonObject historyRequest = new JsonObject();
        historyRequest.addProperty("action", "cmd_get_call_history");
        // Call history is requested from the last recents sync timestamp, with a limit of 200.
        historyRequest.addProperty("last_fetch", App.getInstance().profile.getRecentsSyncTimestamp());
        historyRequest.addProperty("limit", 200);
        arr.add(historyRequest);

        initRequest.getBody().add("actions", arr);

        Logger.d(TAG, "body: " + initRequest);

        // Uses requestPipe as it stands now, which is the writer created by the latest
        // connectSocket().
        InitSession call = createRequest(initRequest);
        call.send(new PwCommand.ResultCallback<InitResponse>() {
            @Override
            public void onError(Throwable t) {
                Logger.e(TAG, "handleInit: ACTION_INIT call.enqueue onError " + t);
                setConnectionState(PwConstants.DISCONNECTED);
                reconnectOnException(new Exception(t.getMessage()));
            }

            @Override
            public void onSuccess(InitResponse initResponse) {
                Logger.i(TAG, "handleInit:ACTION_INIT onCompleted: " + initResponse);
                setConnectionState(PwConstants.INITIALIZED);
                connectionListener.onInitialized(initResponse.getInitResponses());

                App.getInstance().sessionController.getConnectionStateNotifier().post(
                        ConnectionStateNotifier.ConnectionState.INIT_COMPLETE
                );
            }
        });
    }

    /**
     * Returns true only for payloads whose type is event and whose event name is registered, after
     * converting the payload to that class and passing it to messageHandler. Every other payload
     * returns false, and handleMessage() forwards it.
     */
    private boolean dispatchEvent(JsonObject payload) {
        // For auth, tfa_auth and sso_auth payloads, a deep copy with secret replaced by ***** is
        // logged; the payload itself stays unchanged.
        if (payload.has("action") && (payload.get("action").getAsString().equals("auth") || payload.get("action").getAsString().equals("tfa_auth") || payload.get("action").getAsString().equals("sso_auth")) && payload.has("secret")) {
            JsonObject clone = payload.deepCopy();
            clone.remove("secret");
            clone.addProperty("secret", "*****");
            Logger.d(TAG, "handlePwEvent " + clone);
        } else {
            Logger.d(TAG, "handlePwEvent " + payload);
        }

        if (payload.has("action")) {
            String action = payload.get("action").getAsString();
            if ("sms_action_send_sms".equals(action) || "sms_action_create_session".equals(action)) {
                Logger.d(TAG, "handlePwEvent: ");
            }
        }

        if (payload.has("type") && payload.get("type").getAsString().equals("event")) {
            String event = payload.get("event").getAsString();
            if (eventClasses.containsKey(event)) {
                messageHandler.onMessage(jsonConverter.fromJson(payload, eventClasses.get(event)));
                return true;
            }
            Logger.d(TAG, "no eventListener registered for " + event);
        }
        return false;
    }

    /**
     * Runs on the reading thread for inline messages and on singleExecutor for queued chat
     * messages.
     */
    private void handleMessage(JsonObject payload) {
        if (!dispatchEvent(payload)) {
            unhandledHandler.notifyListeners(payload);
        }
    }

    /**
     * Drains until the queue is empty or pauseListening() sets stopped. take() normally returns at
     * once because emptiness is checked first; an interrupt from stopListening()'s cancel ends the
     * drain.
     */
    private void processQueue() {
        JsonObject event;
        while (incomingQueue != null && !incomingQueue.isEmpty() && !isStopped()) {
            try {
                event = incomingQueue.take();
                if (event != null) {
                    handleMessage(event);
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        // This re-check runs under the same lock as ensureListening(). A message enqueued after
        // the loop saw an empty queue is either picked up by a drain resubmitted here, or finds
        // drainRunning false and starts a new one.
        synchronized (this) {
            if (incomingQueue != null && !incomingQueue.isEmpty() && !isStopped()) {
                listenFuture = singleExecutor.submit(() -> processQueue());
            } else {
                drainRunning = false;
            }
        }
    }

    /**
     * Requests capture requestPipe, unhandledHandler and callbackHandler when they are created, so
     * a request built before connectSocket() holds the earlier writer, which is null on a fresh
     * instance.
     */
    public InitSession createRequest(PwCommandBody command) {
        return new InitSession(requestPipe, unhandledHandler, command, callbackHandler);
    }

    /**
     * clazzType is the class the reply is converted to for the ResultCallback, as LoginResponse is
     * in login().
     */
    public PwCommand createTypedRequest(PwCommandBody command, Class clazzType) {
        return new PwCommand(requestPipe, unhandledHandler, command, clazzType, callbackHandler);
    }

    /**
     * Ignored while the state is AUTHING or higher, so overlapping calls send only one auth
     * command. The action is sso_auth when SSO is enabled, else tfa_auth when a stored auth token
     * exists, else auth with the decrypted password.
     */
    public void login() {
        Logger.d(TAG, "login");
        synchronized (this) {
            if (isAtLeastState(PwConstants.AUTHING)) {
                Logger.e(TAG, "login: authenticated or waiting for auth response. State: " + connectionState);
                return;
            }
            setConnectionState(PwConstants.AUTHING);
        }

        registerEventClass("chat_event_features", FeaturesEvent.class);
        StringTransformer sha256Hasher = new Sha256Hasher();
        String tfaSecret = App.getInstance().profile.getAuthToken();

        boolean isSso = App.getInstance().profile.getSsoCredentials().isEnabled();

        final PwCommandBody authBody;
        if (isSso) {
            authBody = new PwCommandBody("sso_auth");
        } else {
            if (TextUtils.isEmpty(tfaSecret)) {
                authBody = new PwCommandBody("auth");
            } else {
                authBody = new PwCommandBody("tfa_auth");
            }
        }

        String deviceUid;
        if (isSso) {
            deviceUid = App.getInstance().profile.getSsoCredentials().getDeviceUid();
        } else {
            // Without SSO, the device id is the Sha256Hasher hash of the device uid, the decrypted
            // email and the server address joined by dots; with SSO, the stored device uid is
            // reused.
            deviceUid = sha256Hasher.convert(App.getInstance().sessionController.getDeviceInfo().getDeviceUid() + "." + CredentialsCrypto.INSTANCE.getDecryptedEmail() + "." + App.getInstance().profile.getServerAddress());
        }

        authBody.getBody().addProperty("device_uid", deviceUid);
        authBody.getBody().addProperty("device_name", App.getInstance().sessionController.getDeviceInfo().getDeviceName());
        authBody.getBody().addProperty("supported_features", App.getInstance().sessionController.getFeatures().getBits());
        authBody.getBody().addProperty("utc_timestamp", AppUtils.computeExpiry(0L));
        if (!isSso) {
            String email = CredentialsCrypto.INSTANCE.getDecryptedEmail();
            authBody.getBody().addProperty("email", email);

            if (TextUtils.isEmpty(tfaSecret)) {
                String password = CredentialsCrypto.INSTANCE.getDecryptedPassword();
                authBody.getBody().addProperty("password", password);
            } else {
                // The TFA token is a keyed hash of "token.timestamp", with the token as the key.
                // The timestamp is the current time in seconds plus 60 and is sent as a string: at
                // 1000 s it is 1060, and the key is "<token>.1060".
                Long timestamp = System.currentTimeMillis() / 1000L + 60L;
                String key = App.getInstance().profile.getAuthToken() + "." + timestamp;
                String tfaToken = sha256Hasher.convertWithKey(key, App.getInstance().profile.getAuthToken());
                authBody.getBody().addProperty("tfa_token", tfaToken);
                authBody.getBody().addProperty("timestamp", timestamp.toString());
            }
        } else {
            // SSO follows the same scheme with the SSO token, but its timestamp comes from
            // AppUtils.computeExpiry(65) and is sent as a number.
            long timestamp = AppUtils.computeExpiry(65L);
            String key = App.getInstance().profile.getSsoCredentials().getToken() + "." + timestamp;
            String ssoToken = sha256Hasher.convertWithKey(key, App.getInstance().profile.getSsoCredentials().getToken());
            authBody.getBody().addProperty("sso_token", ssoToken);
            authBody.getBody().addProperty("timestamp", timestamp);
        }
        authBody.getBody().addProperty("client_type", "glocom_android");
        authBody.getBody().addProperty("client_name", AppUtils.getAppTitleWithVersion());
        authBody.getBody().addProperty("client_build_number", 378);
        authBody.getBody().addProperty("internal_version", "7");
        authBody.getBody().addProperty("chat_protocol_version", 1);
        authBody.getBody().addProperty("edition", 8);

        JsonObject events = new JsonObject();
        JsonArray eventList = new JsonArray();
        eventList.add("event_conf_talking");
        eventList.add("extension_hint");
        events.add("list", eventList);
        events.addProperty("allow", 0);
        authBody.getBody().add("events", events);

        PwCommand call = createTypedRequest(authBody, LoginResponse.class);

        call.send(new PwCommand.ResultCallback<LoginResponse>() {

            // Builds the phone-book API client with TokenInterceptor for the profile's server
            // address and stores it in the session's ApiHolder; it runs on an app executor after
            // SSO logins.
            private void configureClient() {
                OkHttpClient client = HttpClientFactory.builder()
                        .addInterceptor(new TokenInterceptor())
                        .build();

                CentralPhoneBookApi api = CentralPhoneBookApi.Companion.create(App.getInstance().profile.getServerAddress(), client);
                App.getInstance().sessionController.getApiHolder().setApi(api);
            }

            @Override
            public void onError(Throwable t) {
                Logger.e(TAG, "login: ACTION_AUTH call.enqueue onError " + t);
                setConnectionState(PwConstants.DISCONNECTED);
                reconnectOnException(new Exception(t.getMessage()));
            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {

                // The secret is kept locally and masked on the response before it is logged. The
                // same object is posted on EventBus at the end, so subscribers only see *****.
                final String secret = loginResponse.getSecret();
                loginResponse.setSecret("*****");

                Logger.d(TAG, "ACTION_AUTH call.enqueue onCompleted: " + loginResponse);
                if (loginResponse.isSuccess()) {
                    App.getInstance().statusNotifier.clearStatus();
                    setConnectionState(PwConstants.AUTHED);

                    long loginTime = App.getInstance().profile.getLoginTime();

                    // An existing login time is kept across later logins; only a stored value of 0
                    // is replaced by the current time.
                    if (loginTime == 0) {
                        loginTime = System.currentTimeMillis();
                    }

                    App.getInstance().profile.setUserId(loginResponse.getChatUserId())
                            .setExtension(loginResponse.getExtension())
                            .setSecret(secret)
                            .setPbxVersionAndCheck(loginResponse.getPbxwareVersion())
                            .setProtocolVersion(String.valueOf(loginResponse.getProtocolVersion()))
                            .setTenantCode(loginResponse.getTenantCode())
                            .setDisplayMessageText(loginResponse.getDisplayMessageText())
                            .setDisplayMessageCode(loginResponse.getDisplayMessageCode())
                            .setLoginTime(loginTime);

                    if (authBody.getActionName().equals("sso_auth")) {
                        if (App.getInstance().profile.getSsoCredentials() != null && !TextUtils.isEmpty(loginResponse.getApiToken())) {
                            App.getInstance().profile.getSsoCredentials().setToken(loginResponse.getApiToken());
                        }

                        if (!TextUtils.isEmpty(loginResponse.getEmail())) {
                            // A key pair is generated only when either key is missing, and the
                            // email is then saved inside the key callback together with the
                            // profile; otherwise the email is saved at once.
                            if (TextUtils.isEmpty(App.getInstance().profile.getPublicKey()) || App.getInstance().profile.getPrivateKey() == null) {
                                KeyGenerationHelper.generateKeyPair(App.getInstance(), new KeyGenerationHelper.KeyGenerationCallback() {
                                    @Override
                                    public void onError(Throwable t) {

                                    }

                                    @Override
                                    public void onKeyGenerated(String publicKeyHex, PrivateKey privateKey) {
                                        App.getInstance().profile.setPublicKey(publicKeyHex);
                                        App.getInstance().profile.setPrivateKey(privateKey);

                                        CredentialsCrypto.INSTANCE.saveEmail(loginResponse.getEmail());

                                        App.getInstance().profile.save();
                                    }
                                });
                            } else {
                                CredentialsCrypto.INSTANCE.saveEmail(loginResponse.getEmail());
                            }
                        }
                    }

                    App.getInstance().profile.getSsoCredentials().getOrCreateDeviceUid(App.getInstance().sessionController.getDeviceInfo().getDeviceUid(),
                            sha256Hasher);

                    App.getInstance().profile.save();

                    // A TFA challenge arrives as a success reply. The connection is closed as
                    // manual so no reconnect follows, and the login events receive
                    // TwoFactorRequired. Those events are cleared again unless biometric
                    // authentication is enabled.
                    if (loginResponse.isTfaRequired()) {
                        awaitingVerification = true;
                        disconnectAndNotify(null);
                        App.getInstance().sessionController.getLoginEvents().post(new TwoFactorRequired(true, loginResponse.getErrorCode()));
                        if (!App.getInstance().prefs.getBoolean("BIOMETRIC_AUTHENTICATION", false)) {
                            App.getInstance().sessionController.getLoginEvents().clear();
                        }
                    } else {
                        awaitingVerification = false;
                        // Logged in again after a logout: pushes are handled again.
                        App.getInstance().prefs.edit().putBoolean("appQuit", false).apply();

                        if (App.getInstance().pwService != null) {
                            App.getInstance().pwService.onLoginStatus("onLoginResponse");
                        }

                        EventBus.getDefault().post(new PwEvents.LoginSuccessful());
                        // The meeting server's socket logs in with the same credentials (or SSO token).
                        App.getInstance().sessionController.connectConnectorWebSocket();

                        App.getInstance().sessionController.getLoginEvents().post(null);

                        // Init is sent only after the state is AUTHED and the listeners and the
                        // login events have been notified.
                        initializeSession();

                        if (App.getInstance().profile.getSsoCredentials().isEnabled()) {
                            App.getInstance().getExecutorProvider().getExecutor().execute(() -> configureClient());
                        }
                    }
                } else {
                    // A failed login reply does not schedule a reconnect. Codes 182, 183, 185 and
                    // 188 close the connection as manual and return before the final EventBus
                    // post; 188 logs out, and the others post TwoFactorRequired.
                    setConnectionState(PwConstants.DISCONNECTED);
                    if (loginResponse.getErrorCode() == 182 || loginResponse.getErrorCode() == 183 ||
                            loginResponse.getErrorCode() == 185 ||
                            loginResponse.getErrorCode() == 188) {
                        awaitingVerification = true;
                        disconnectAndNotify(null);
                        if (loginResponse.getErrorCode() == 188) {
                            App.getInstance().logout(null, loginResponse.getErrorCode());
                        } else {
                            App.getInstance().sessionController.getLoginEvents().post(new TwoFactorRequired(true, loginResponse.getErrorCode()));
                            if (!App.getInstance().prefs.getBoolean("BIOMETRIC_AUTHENTICATION", false)) {
                                App.getInstance().sessionController.getLoginEvents().clear();
                            }
                        }
                        return;
                    }

                    awaitingVerification = false;

                    // Codes 186, 187 and 197 each return without the final EventBus post: 186 logs
                    // out, while 187 and 197 show a status.
                    if (loginResponse.getErrorCode() == 186) {
                        App.getInstance().logout(null, 186);
                        return;
                    }
                    if (loginResponse.getErrorCode() == 187) {
                        App.getInstance().statusNotifier.showStatus(false, loginResponse.getErrorCode(), loginResponse.getMessage());
                        return;
                    }
                    if (loginResponse.getErrorCode() == 197) {
                        App.getInstance().statusNotifier.showStatus(false,
                                loginResponse.getErrorCode(),
                                App.getInstance().getApplicationContext().getString(R.string.time_out_of_sync_error_message));
                        return;
                    }

                    // Every remaining code shows the server message first. Then 110 shows it again
                    // with its code, 102 asks the service to retry, and 103 switches to the
                    // connecting status.
                    App.getInstance().statusNotifier.showStatus(false, 0, loginResponse.getMessage());
                    if (loginResponse.getErrorCode() == 102) {
                        if (App.getInstance().pwService != null) {
                            App.getInstance().pwService.onLoginRetry();
                        }
                    }

                    if (loginResponse.getErrorCode() == 110) {
                        App.getInstance().statusNotifier.showStatus(false, loginResponse.getErrorCode(), loginResponse.getMessage());
                    }

                    if (loginResponse.getErrorCode() == 103) {
                        App.getInstance().statusNotifier.showConnecting();
                    }
                }
                // Reached for successful logins and for failure codes not handled above.
                EventBus.getDefault().post(loginResponse);
            }
        });
    }

    /**
     * Unless the disconnect was manual, shows the error and, only while the network is available,
     * schedules connect() after 3000 ms; with no network, nothing is scheduled.
     */
    public void reconnectOnException(Exception e) {
        if (!manualDisconnect) {
            Logger.d(TAG, "reconnectOnException: " + e.getMessage());
            e.printStackTrace();
            App.getInstance().statusNotifier.showStatus(false, 0, e.getMessage());
            if (App.getInstance().isNetworkAvailable()) {
                reconnectHandler.postDelayed(reconnectRunnable, 3000);
            }
        }
    }

    /**
     * A later registration for the same name replaces the earlier one; it applies to events read
     * after the call.
     */
    public void registerEventClass(String eventName, Class clazz) {
        eventClasses.put(eventName, clazz);
    }

    /**
     * Drops unhandled chat messages and cancels the drain task with interruption; listen() calls
     * this when its read loop ends.
     */
    public synchronized void stopListening() {
        incomingQueue.clear();
        stopped.set(false);
        if (listenFuture != null) {
            listenFuture.cancel(true);
        }
    }

    /**
     * Clears the pause flag and restarts draining any messages queued while paused.
     */
    public void resumeListening() {
        stopped.set(false);
        ensureListening();
    }

    /**
     * The queue was created without a capacity limit, so add() returns true; the drain is started
     * or kept running after each add.
     */
    public boolean enqueue(JsonObject o) throws IllegalStateException {
        boolean isSuccessful = incomingQueue.add(o);
        ensureListening();
        return isSuccessful;
    }

    /**
     * Marks the next socket loss as intentional without closing the socket: listen() stops at its
     * next loop check, and no reconnect follows.
     */
    public void markManualDisconnect() {
        manualDisconnect = true;
    }

    public synchronized boolean isStopped() {
        return stopped.get();
    }

    /**
     * Proceeds only from DISCONNECTED, and the check and the switch to CONNECTING share the lock,
     * so concurrent calls start just one attempt. The background task connects, reports on
     * callbackHandler, and then stays in listen() until the socket ends.
     */
    public void connect() {
        Logger.d(TAG, "Calling connect");
        synchronized (this) {
            if (connectionState != PwConstants.DISCONNECTED) {
                Logger.d(TAG, "connect: connecting or is connected.  State: " + connectionState);
                return;
            }
            setConnectionState(PwConstants.CONNECTING);
            manualDisconnect = false;
        }

        App.getInstance().statusNotifier.showConnecting();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    connectSocket();
                    setConnectionState(PwConstants.CONNECTED);
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectionListener.onConnected();
                            App.getInstance().sessionController.getConnectionStateNotifier().post(
                                    ConnectionStateNotifier.ConnectionState.CONNECTED
                            );
                        }
                    });
                } catch (PwConnectionSocketHelper.CertificateChainException certificateException) {
                    // Certificate failures post CertificateErrorEvent and are never retried.
                    setConnectionState(PwConstants.DISCONNECTED);
                    EventBus.getDefault().post(new CertificateErrorEvent());
                    return;
                } catch (Exception exception) {
                    // Other connect failures are reported to the listener and retried through
                    // reconnectOnException().
                    setConnectionState(PwConstants.DISCONNECTED);
                    Logger.d(TAG, "connectAndInit: Could not connect");
                    exception.printStackTrace();
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectionListener.onConnectionError(exception);
                            App.getInstance().sessionController.getConnectionStateNotifier().post(
                                    ConnectionStateNotifier.ConnectionState.CONNECTION_ERROR
                            );
                            reconnectOnException(exception);
                        }
                    });
                    return;
                }

                try {
                    // listen() only ends by throwing, so this catch handles every disconnect.
                    listen();
                } catch (Exception e) {
                    Logger.d(TAG, "Socket disconnected");
                    // Closing the socket here lets the next connectSocket() see it as unusable and
                    // resolve again.
                    if (socket != null && !socket.isClosed()) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    e.printStackTrace();
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setConnectionState(PwConstants.DISCONNECTED);
                            connectionListener.onDisconnected(manualDisconnect, e);
                            App.getInstance().sessionController.getConnectionStateNotifier().post(
                                    ConnectionStateNotifier.ConnectionState.DISCONNECTED
                            );
                            // A certificate error while reading closes the connection as manual
                            // and posts CertificateErrorEvent; any other kind of end is retried.
                            if (e instanceof PwConnectionSocketHelper.CertificateChainException) {
                                disconnectAndNotify(null);
                                EventBus.getDefault().post(new CertificateErrorEvent());
                            } else {
                                reconnectOnException(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on executor: closes the socket as manual, cancels a pending reconnect, resets the
     * state, then runs callback on callbackHandler. The close makes a running listen() end, which
     * still posts onDisconnected with manual set to true.
     */
    public void disconnectAndNotify(DoneCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
                if (reconnectHandler != null) {
                    reconnectHandler.removeCallbacks(reconnectRunnable);
                }
                setConnectionState(PwConstants.DISCONNECTED);
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                });
            }
        });
    }

    /**
     * Relies on the PwConstants numbering; for example, isAtLeastState(AUTHING) is true for
     * AUTHING (3), AUTHED (4), INITIALIZING (5) and INITIALIZED (6).
     */
    public boolean isAtLeastState(int state) {
        return connectionState >= state;
    }

    /**
     * Halts the chat drain after the current message without dropping queued ones, which
     * resumeListening() later handles; it also resets ChatManager's import flag.
     */
    public void pauseListening() {
        ChatManager.getInstance().setImportInProgress(false);
        this.stopped.set(true);
    }
}
