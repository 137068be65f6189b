/*
 * Keeps one WebSocket connection to a meeting server, logs in over it, and turns what the server
 * sends into either replies to earlier requests or meeting events. OkHttp callbacks hand every
 * message and state change to one single-thread executor, so they are handled in the order they
 * arrive. Login runs in a fixed order: on open the client asks for a nonce, the server's
 * WebAuthCipher reply is answered with a login or token request, and a successful AuthResponse
 * marks the client CONNECTED and sends any queued requests. Requests made before that point wait
 * in pendingRequests, and their replies are routed by actionId through responseListeners. Start,
 * invite and add-participant events also fetch the meeting and show a notification, while end,
 * delete and delete-participant events cancel one.
 */
package com.zenvavan.glocomgo.meetingconnector

import android.content.Context
import app.action.ActionParser
import app.action.ActionRequest
import app.action.AuthResponse
import app.action.WebAuthCipher
import app.meeting2.AddParticipantMultiEvent
import app.meeting2.CreateEvent
import app.meeting2.DeleteEvent
import app.meeting2.DeleteParticipantEvent
import app.meeting2.EndEvent
import app.meeting2.InviteEvent
import app.meeting2.MeetingEvent
import app.meeting2.MeetingEventParser
import app.meeting2.StartEvent
import app.meeting3.MeetingNotification
import app.meeting4.Meeting
import notify.NotificationsManager
import app.util2.IpAddressMatcher
import app.util2.Logger
import app.util2.TimeLabelProvider
import com.zenvavan.glocomgo.pw.model.Profile
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import meetingrequest.ActionMessage
import meetingrequest.GetNonceRequest
import meetingrequest.GetRequest
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Nothing connects until connectWithCredentials or connectWithApiToken has built a request; until
 * then, and again after disconnect, tryConnect does nothing.
 */
class ConnectorWebSocketClient(
    private val ipAddressMatcher: IpAddressMatcher,
    private val commonNotificationsManager: NotificationsManager,
    private val pwpProxyApiTokenHelper: TimeLabelProvider,
    private val applicationContext: Context,
    private val profile: Profile,
) {

    companion object {
        private const val TAG = "ConnectorWSClient"
    }

    /**
     * Filled by the connect methods and read when the server's WebAuthCipher arrives; the login
     * branch needs the pair that matches the profile's SSO setting.
     */
    private var userEmail: String? = null
    private var userPassword: String? = null
    private var apiToken: String? = null
    private var deviceUid: String? = null

    private var serverAddress: String? = null
    private var webSocket: WebSocket? = null
    private lateinit var okHttpClient: OkHttpClient
    private var request: Request? = null

    /**
     * Runs the notification fetches on the IO dispatcher; it is replaced on each openConnection
     * and cancelled by disconnect, which also stops any fetch still waiting for a reply.
     */
    private var coroutineScope: CoroutineScope? = null

    private val gson = GsonBuilder().create()
    private val messageParser = ActionParser()
    private val eventParser = MeetingEventParser()

    /**
     * Holds a ConnectionState ordinal so the OkHttp threads, the executor and callers can read and
     * set it without a lock; notifySocketStateChanged copies each change to the listeners and to
     * connectionStateFlow.
     */
    private val connectionState = AtomicInteger(ConnectionState.CLOSED.ordinal)

    /**
     * These flows have no replay or buffer, so emit waits until every current subscriber has taken
     * the event and drops it at once when there are none.
     */
    private val startEventFlow = MutableSharedFlow<StartEvent>()
    private val endEventFlow = MutableSharedFlow<EndEvent>()
    private val deleteEventFlow = MutableSharedFlow<DeleteEvent>()
    private val createEventFlow = MutableSharedFlow<CreateEvent>()
    private val inviteEventFlow = MutableSharedFlow<InviteEvent>()
    private val addParticipantMultiEventFlow = MutableSharedFlow<AddParticipantMultiEvent>()
    private val deleteParticipantEventFlow = MutableSharedFlow<DeleteParticipantEvent>()

    /**
     * Keyed by the request's actionId; a reply whose actionId has no entry here is dropped.
     */
    val responseListeners = ConcurrentHashMap<String, ResponseListener>()
    /**
     * Requests sent while the client is not CONNECTED wait here until flushPendingQueue runs after
     * a successful login.
     */
    val pendingRequests = ConcurrentLinkedQueue<ActionMessage>()

    val startEvents: SharedFlow<StartEvent> = startEventFlow.asSharedFlow()
    val endEvents: SharedFlow<EndEvent> = endEventFlow.asSharedFlow()
    val deleteEvents: SharedFlow<DeleteEvent> = deleteEventFlow.asSharedFlow()
    val createEvents: SharedFlow<CreateEvent> = createEventFlow.asSharedFlow()
    val inviteEvents: SharedFlow<InviteEvent> = inviteEventFlow.asSharedFlow()
    val addParticipantMultiEvents: SharedFlow<AddParticipantMultiEvent> = addParticipantMultiEventFlow.asSharedFlow()
    val deleteParticipantEvents: SharedFlow<DeleteParticipantEvent> = deleteParticipantEventFlow.asSharedFlow()

    val connectionStateFlow = MutableStateFlow(ConnectionState.CLOSED)

    /**
     * Keyed by the listener's hashCode, so two listeners with equal hash codes replace each other.
     */
    private val stateListeners = ConcurrentHashMap<Int, StateListener>()

    /**
     * Every socket callback is moved onto this one thread, so message handling, state notices and
     * reconnects never run at the same time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Allows five automatic reconnects: getAndDecrement returns 5, 4, 3, 2 and 1 before the check
     * fails, so a sixth failure in a row leaves the counter at -1 with no retry, and a successful
     * open sets it back to 5.
     */
    private val reconnectCounter = AtomicInteger(5)

    interface StateListener {
        fun onStateChanged(state: ConnectionState)
    }

    enum class ConnectionState {
        OPEN,
        CONNECTING,
        AUTHENTICATING,
        CONNECTED,
        CLOSING,
        CLOSED,
    }

    interface ResponseListener {
        fun onResponse(responseJson: JsonElement, gson: Gson)
    }

    inner class SocketListener : WebSocketListener() {

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)

            Logger.d(TAG, "Web socket closing $code:$reason")

            // CLOSING counts as reconnectable in tryConnect, just as CLOSED does.
            connectionState.set(ConnectionState.CLOSING.ordinal)

            // Answers the server's close frame with the normal code 1000, so the close handshake
            // finishes and onClosed follows.
            webSocket.close(1000, null)

            executor.execute {
                notifySocketStateChanged(ConnectionState.CLOSING)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)

            t.printStackTrace()

            connectionState.set(ConnectionState.CLOSED.ordinal)

            executor.execute {
                notifySocketStateChanged(ConnectionState.CLOSED)
            }

            val isReconnectCounterGreaterThanZero = reconnectCounter.getAndDecrement() > 0

            Logger.d(
                TAG,
                "Web socket failure $response. Reconnect counter is greater than 0 $isReconnectCounterGreaterThanZero",
            )

            // A host name that cannot be resolved is not retried, though it still uses up one
            // count.
            if (t !is UnknownHostException && isReconnectCounterGreaterThanZero) {
                executor.execute {
                    tryConnect()
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)

            executor.execute {
                handleIncomingMessage(text)
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)

            executor.execute {
                handleIncomingMessage(bytes.string(Charset.defaultCharset()))
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)

            Logger.d(TAG, "Web socket open $response")

            connectionState.set(ConnectionState.OPEN.ordinal)

            // A connection that opens gives back the full retry budget for later drops.
            reconnectCounter.set(5)

            executor.execute {
                notifySocketStateChanged(ConnectionState.OPEN)

                // Runs after the OPEN notice on the same executor, so listeners see OPEN before
                // AUTHENTICATING.
                sendAuthentication(webSocket)
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)

            Logger.d(TAG, "Web socket closed $code:$reason")

            connectionState.set(ConnectionState.CLOSED.ordinal)

            executor.execute {
                notifySocketStateChanged(ConnectionState.CLOSED)

                // After disconnect the request is null, so this tryConnect does nothing even
                // though a count is used up.
                if (reconnectCounter.getAndDecrement() > 0) {
                    tryConnect()
                }
            }
        }
    }

    private fun handleIncomingMessage(message: String) {
        Logger.i(TAG, "Got a message from web socket $message")

        // A message is read as a reply to an action first, then as a meeting event; a message that
        // fits neither is logged and dropped.
        val action = messageParser.parseAction(gson, message)

        if (action != null) {
            handleResponse(action)
        } else {
            val event = eventParser.parseEvent(gson, message)

            if (event != null) {
                handleEvent(event)
            }
        }
    }

    private fun handleEvent(event: MeetingEvent) {
        Logger.d(TAG, "Handle event")

        when (event) {
            is StartEvent -> {
                // Blocks the executor until every subscriber has the event, so later messages wait
                // behind slow collectors.
                runBlocking {
                    startEventFlow.emit(event)
                }
                // The fetch can wait up to 30 seconds, so it runs on coroutineScope and not on the
                // executor; with no scope, no notification is shown.
                coroutineScope?.launch {
                    sendEventNotification(event)
                }
            }

            is EndEvent -> {
                runBlocking {
                    endEventFlow.emit(event)
                }
                commonNotificationsManager.cancelNotificationDeferred(event.meetingId)
            }

            is DeleteEvent -> {
                runBlocking {
                    deleteEventFlow.emit(event)
                }
                commonNotificationsManager.cancelNotificationDeferred(event.meetingId)
            }

            is CreateEvent -> {
                runBlocking {
                    createEventFlow.emit(event)
                }
            }

            is InviteEvent -> {
                runBlocking {
                    inviteEventFlow.emit(event)
                }
                coroutineScope?.launch {
                    sendEventNotification(event)
                }
            }

            is AddParticipantMultiEvent -> {
                runBlocking {
                    addParticipantMultiEventFlow.emit(event)
                }
                // The event reaches every subscriber, but a notification appears only when the
                // event matches this profile's extension.
                if (event.matchesExtension(profile.extension)) {
                    coroutineScope?.launch {
                        sendEventNotification(event)
                    }
                }
            }

            is DeleteParticipantEvent -> {
                runBlocking {
                    deleteParticipantEventFlow.emit(event)
                }
                // Only the removal of this profile's own extension cancels the meeting
                // notification.
                if (event.extension == profile.extension) {
                    commonNotificationsManager.cancelNotificationDeferred(event.meetingId)
                }
            }
        }
    }

    private fun handleResponse(action: ActionRequest) {
        Logger.d(TAG, "Handle response")

        when (action) {
            is WebAuthCipher -> {
                val logonRequest = run {
                    Logger.d(TAG, "Logging in")
                    // With SSO enabled the token comes from pwpProxyApiTokenHelper and deviceUid
                    // from connectWithApiToken; without it, the email and password from
                    // connectWithCredentials are used, and a missing value throws on the executor.
                    if (profile.ssoCredentials.isEnabled) {
                        val apiToken = pwpProxyApiTokenHelper.apiToken
                        action.buildApiTokenRequest(apiToken, deviceUid!!, gson)
                    } else {
                        action.buildLoginRequest(userEmail!!, userPassword!!, gson)
                    }
                }

                Logger.i(TAG, "Sending login request to web socket")
                sendText(logonRequest)
            }

            is AuthResponse -> {
                // Only success equal to 1 counts; any other value closes the socket through
                // disconnect, which also stops reconnects.
                if (action.success == 1) {
                    Logger.d(TAG, "Connected")

                    connectionState.set(ConnectionState.CONNECTED.ordinal)
                    notifySocketStateChanged(ConnectionState.CONNECTED)
                    flushPendingQueue()
                } else {
                    disconnect()
                }
            }

            else -> {
                // Every other reply goes to the listener registered under its actionId and must
                // carry a payload.
                responseListeners[action.actionId]?.onResponse(action.payload!!, gson)
            }
        }
    }

    private fun notifySocketStateChanged(state: ConnectionState) {
        // Listeners are called on the caller's thread before the StateFlow is updated; a StateFlow
        // emit never suspends, so runBlocking returns at once.
        stateListeners.values.forEach { it.onStateChanged(state) }
        runBlocking {
            connectionStateFlow.emit(state)
        }
    }

    private suspend fun sendEventNotification(event: MeetingEvent) {
        val meetingRequest = GetRequest(event.meetingId)

        // Starts a connection if the socket is closed, so the queued GetRequest has a chance to be
        // sent after login.
        tryConnect()
        // Gives up after 30000 ms and returns null, and then no notification is shown.
        val meeting = withTimeoutOrNull(30000) {
            suspendCancellableCoroutine<Meeting?> { continuation ->
                Logger.i(TAG, "Enqueuing request $meetingRequest")

                // On timeout or scope cancellation the listener and the queued request are
                // removed, so a late reply finds no listener and a later flush does not send the
                // request.
                continuation.invokeOnCancellation {
                    Logger.i(
                        TAG,
                        "Request with ${meetingRequest.actionId} cancelled",
                    )

                    val removedRequestListener =
                        responseListeners.remove(meetingRequest.actionId)
                    val removedFromQueue = pendingRequests.remove(meetingRequest)

                    Logger.i(
                        TAG,
                        "invokeOnCancellation: Request removed from map $removedRequestListener. Request removed from queue $removedFromQueue.",
                    )
                }

                responseListeners[meetingRequest.actionId] =
                    object : ResponseListener {
                        override fun onResponse(responseJson: JsonElement, gson: Gson) {
                            // The listener removes itself first, so each actionId gets at most one
                            // reply.
                            val removedRequestListener =
                                responseListeners.remove(meetingRequest.actionId)
                            val removedFromQueue = pendingRequests.remove(meetingRequest)

                            Logger.i(
                                TAG,
                                "onResponse: Request removed from map $removedRequestListener. Request removed from queue $removedFromQueue.",
                            )

                            try {
                                Logger.i(
                                    TAG,
                                    "Received json response for ${meetingRequest.actionId} : $responseJson",
                                )

                                val responseType = object : TypeToken<Meeting>() {
                                }.type
                                val response: Meeting = gson.fromJson(responseJson, responseType)

                                // The coroutine may already have been cancelled by the timeout,
                                // and resuming it then would be an error.
                                if (continuation.isActive) {
                                    Logger.i(
                                        TAG,
                                        "Coroutine for request with action id : ${meetingRequest.actionId} is active. Resuming..",
                                    )

                                    continuation.resume(response)
                                }
                            } catch (e: JsonParseException) {
                                Logger.e(
                                    TAG,
                                    "Unable to convert json response for request with action id : ${meetingRequest.actionId}",
                                )

                                // A reply that cannot be parsed as a Meeting resumes with null, so
                                // the caller stops waiting.
                                if (continuation.isActive) {
                                    continuation.resume(null)
                                }
                            }
                        }
                    }

                sendRequest(meetingRequest)
            }
        }

        if (meeting != null) {
            val meetingNotification = MeetingNotification(
                meeting.id,
                meeting.name,
                meeting.utcDateTime,
                meeting.hostExtension,
                meeting.description,
            )

            commonNotificationsManager.showMeetingNotificationAsync(meetingNotification)
        }
    }

    private fun openConnection(serverAddress: String) {
        // A bare IPv4 address gets plain ws, and any other host gets wss, both on the ignoows
        // path.
        request = if (ipAddressMatcher.matchesIpv4(serverAddress)) {
            Request.Builder()
                .url("ws://$serverAddress/ignoows").build()
        } else {
            Request.Builder()
                .url("wss://$serverAddress/ignoows").build()
        }

        // Cancels the previous connection's notification fetches before the new scope replaces it.
        if (coroutineScope?.isActive == true) {
            coroutineScope?.cancel()
        }

        // OkHttp's own retry is turned off, so reconnects come only from the counter in
        // SocketListener.
        okHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .build()
        okHttpClient.dispatcher.cancelAll()
        coroutineScope = CoroutineScope(Dispatchers.IO)

        tryConnect()
    }

    private fun sendText(text: String) {
        val result = webSocket?.send(text)

        // The result is null when there is no socket and false when OkHttp refuses the message;
        // either way it is only logged.
        Logger.d(TAG, "Writing message to web socket succes $result")
        Logger.i(TAG, "Writing message success $result.")
    }

    private fun sendAuthentication(webSocket: WebSocket) {
        Logger.i(TAG, "Authenticating...")
        Logger.d(TAG, "Authenticating")

        // Unlike sendText, this writes the nonce request straight to the socket that just opened.
        connectionState.set(ConnectionState.AUTHENTICATING.ordinal)
        notifySocketStateChanged(ConnectionState.AUTHENTICATING)
        val getNonce = GetNonceRequest()

        val nonceString = gson.toJson(getNonce).toString()

        // The server's reply comes back through handleResponse as a WebAuthCipher, which sends the
        // login request.
        webSocket.send(nonceString)
    }

    private fun flushPendingQueue() {
        Logger.d(TAG, "Execute queue")

        for (request in pendingRequests) {
            // remove returns false when sendRequest's re-check or a cancelled fetch already took
            // the request, so each request is sent at most once.
            val result = pendingRequests.remove(request)
            if (!result) continue

            Logger.i(TAG, "Execute from queue $request")

            val jRequest = gson.toJson(request)
            sendText(jRequest)

            Logger.i(TAG, "Removed from queue $result")
        }
    }

    fun connectWithCredentials(
        userEmail: String,
        userPassword: String,
        serverAddress: String,
    ) {
        Logger.d(TAG, "Initialize connectorwsclient")

        this.userEmail = userEmail
        this.userPassword = userPassword
        this.serverAddress = serverAddress

        openConnection(serverAddress)
    }

    fun connectWithApiToken(
        apiToken: String,
        deviceUid: String,
        serverAddress: String,
    ) {
        Logger.d(TAG, "Initialize connectorwsclient with api token")

        this.apiToken = apiToken
        this.deviceUid = deviceUid
        this.serverAddress = serverAddress

        openConnection(serverAddress)
    }

    /** The app container's name for connectWithCredentials. */
    fun connect(userEmail: String, userPassword: String, serverAddress: String) =
        connectWithCredentials(userEmail, userPassword, serverAddress)

    /**
     * With SSO the token request names the device, not the user: it is sent and keyed with the
     * device uid that the SSO session logged in to the PBX with.
     */
    fun connectWithSso(userName: String, apiToken: String, serverAddress: String) =
        connectWithApiToken(apiToken, profile.ssoCredentials.deviceUid, serverAddress)

    /**
     * Lets callers push a locally made EndEvent into the same endEvents stream that server events
     * use.
     */
    suspend fun emitEndEvent(meetingId: String) {
        endEventFlow.emit(
            EndEvent(meetingId),
        )
    }

    fun removeStateListener(listener: StateListener) {
        // Removes whatever listener is stored under this hash code, even if it is a different
        // object.
        stateListeners.remove(listener.hashCode())
    }

    fun addStateListener(listener: StateListener) {
        stateListeners[listener.hashCode()] = listener
    }

    fun tryConnect() {
        synchronized(this@ConnectorWebSocketClient) {
            Logger.d(TAG, "Try connect web socket")

            // A null request means no connect call has run yet or disconnect has run since.
            if (request == null) {
                // NO OP
            } else if (connectionState.get() == ConnectionState.CLOSED.ordinal || connectionState.get() == ConnectionState.CLOSING.ordinal) {
                Logger.d(TAG, "Connect web socket")

                // Set inside the lock before the socket is created, so a second tryConnect sees
                // CONNECTING and does not open another socket.
                connectionState.set(ConnectionState.CONNECTING.ordinal)
                notifySocketStateChanged(ConnectionState.CONNECTING)
                // Each attempt gets a new SocketListener, and its callbacks drive the OPEN,
                // AUTHENTICATING and CONNECTED steps.
                webSocket = okHttpClient.newWebSocket(request!!, SocketListener())
            } else {
                // NO OP
            }
        }
    }

    fun disconnect() {
        Logger.i(TAG, "Disconnect")

        synchronized(this@ConnectorWebSocketClient) {
            Logger.d(TAG, "Disconnect web socket")

            // Cleared first, so the onClosing and onClosed callbacks that follow cannot reconnect.
            request = null

            webSocket?.close(1000, null)

            // Stops any notification fetch still waiting for a reply.
            if (coroutineScope?.isActive == true) {
                coroutineScope?.cancel()
            }
        }
    }

    fun sendRequest(request: ActionMessage) {
        // Once logged in, the request is written at once; before that it waits for
        // flushPendingQueue.
        if (connectionState.get() == ConnectionState.CONNECTED.ordinal) {
            val jRequest = gson.toJson(request)
            sendText(jRequest)
        } else {
            pendingRequests.add(request)
            // If login finished between the first check and the add, the flush may already be
            // over; the re-check sends the request, and remove lets only one of this path and the
            // flush send it.
            if (connectionState.get() == ConnectionState.CONNECTED.ordinal && pendingRequests.remove(request)) {
                sendText(gson.toJson(request))
            }
        }
    }
}
