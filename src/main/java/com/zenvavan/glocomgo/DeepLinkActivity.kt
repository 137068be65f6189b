/*
 * Turns an incoming deep link into a call, a static conference join or a dynamic conference
 * creation, but only once the app's shared connection status reports a full connection. onCreate
 * picks the action from the intent URI and subscribes to that status; every status change is
 * mapped to a ConnectionState and handed, on the main coroutine scope, to a handler that updates
 * the text and cross-fades between the progress bar and the status icon. The connected handler
 * runs the chosen action, which hands off to OngoingCallActivity, posts a conference event, or
 * shows an error and finishes after a delay. Stopping the activity unsubscribes and finishes it.
 */
package com.zenvavan.glocomgo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util2.AppUtils
import app.util2.Logger
import app.util2.PhoneNumberUtils2
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.pjsip.call.CallInfo
import org.pjsip.utils.PjSipException
import java.util.Observable
import java.util.Observer

/**
 * Implements java.util.Observer so the shared connection status can call update() whenever it
 * changes.
 */
class DeepLinkActivity : AppCompatActivity(), Observer {

    private lateinit var connectingProgressBar: ProgressBar
    private lateinit var connectionStateTextView: TextView
    private lateinit var connectionSuccessImageView: ImageView
    // Animation duration from resources
    private var animationDuration = 0
    /**
     * Assigned in onCreate by resolveAction, which sets it on every branch, so it is always set
     * before onConnectedState reads it.
     */
    private lateinit var actionType: ActionType
    private var intentUri: Uri? = null

    private val TAG = DeepLinkActivity::class.java.simpleName
    /**
     * Query parameter names read from the deep link; numbersKey may occur several times in one
     * URI.
     */
    private val numberKey = "number"
    private val confNumberKey = "confNumber"
    private val numbersKey = "numbers"
    /**
     * Last state the UI was switched to; handlers compare against it so repeated identical updates
     * do no work. It starts as DISCONNECTED, so the first CONNECTED update runs the action.
     */
    private var connectionState = ConnectionState.DISCONNECTED

    /**
     * Main-dispatcher scope for UI work and the delayed finish; cancelled in onDestroy so no
     * pending finish runs on a destroyed activity.
     */
    private val coroutineScope = MainScope()

    private val callPattern = Regex(".*://call\\?.*")
    private val joinConfPattern = Regex(".*://join-conf\\?.*")
    private val createConfPattern = Regex(".*://create-conf\\?.*")

    /**
     * Simple listener that sets the view's visibility to GONE when the animation has ended.
     */
    class HideViewOnAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {

        // Hiding with GONE after the fade also removes the view from layout, not just from sight.
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link)

        connectingProgressBar = findViewById(R.id.deep_link_connecting_progress_bar)
        connectionStateTextView = findViewById(R.id.deep_link_connecting_state_text_view)
        connectionSuccessImageView = findViewById(R.id.deep_link_connecting_success_image_view)

        // Retrieve and cache the system's default "medium" animation time.
        animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime)

        intentUri = intent.data
        // The action is resolved before subscribing, so it is known by the time the first
        // connection state is applied.
        resolveAction(intentUri)

        App.getInstance().connectionStatus.addObserver(this)
        refreshConnectionState()
    }

    override fun onStart() {
        super.onStart()
        // Registered again on each start and removed on each stop, so status updates only reach a
        // visible activity; the state is re-read because changes made while stopped were not
        // delivered.
        App.getInstance().connectionStatus.addObserver(this)
        refreshConnectionState()
    }

    override fun onStop() {
        super.onStop()
        App.getInstance().connectionStatus.deleteObserver(this)
        // The activity does not outlive being hidden, for example once OngoingCallActivity covers
        // it.
        finish()
    }

    override fun onDestroy() {
        coroutineScope.cancel()
        super.onDestroy()
    }

    private fun crossFadeViews(viewToFadeIn: View, viewToFadeOut: View?) {

        // Alpha is reset to 0 and the view made visible first so the fade-in starts from
        // transparent even if the view was GONE.
        viewToFadeIn.alpha = 0f
        viewToFadeIn.visibility = View.VISIBLE
        viewToFadeIn.animate()
            .alpha(1f)
            .setDuration(animationDuration.toLong())
            .setListener(null)

        viewToFadeOut?.animate()
            ?.alpha(0f)
            ?.setDuration(animationDuration.toLong())
            ?.setListener(HideViewOnAnimationEndListener(viewToFadeOut))
    }

    /**
     * May be called from whatever thread notifies the observable; applyConnectionState moves the
     * UI work onto the main thread.
     */
    override fun update(observable: Observable?, o: Any?) {
        refreshConnectionState()
    }

    // Picks the action to perform from the deep link path
    private fun resolveAction(uri: Uri?) {
        uri?.let { data ->
            if (data.toString().matches(callPattern)) {
                Logger.d(TAG, "DeepLink call")
                actionType = ActionType.CALL
            } else if (data.toString().matches(joinConfPattern)) {
                Logger.d(TAG, "DeepLink join-conf")
                actionType = ActionType.JOIN_STATIC_CONF
            } else if (data.toString().matches(createConfPattern)) {
                Logger.d(TAG, "DeepLink create-conf")
                actionType = ActionType.CREATE_DYNAMIC_CONF
            } else {
                Log.e(TAG, "DeepLink invalid path prefix")
                actionType = ActionType.NO_ACTION
            }
        } ?: run {
            Log.e(TAG, "DeepLink no path prefix")
            actionType = ActionType.NO_ACTION
        }
    }

    /**
     * Each handler runs in its own coroutine on the main dispatcher, so it is posted to the main
     * thread rather than run inline.
     */
    private fun applyConnectionState(state: ConnectionState) {
        when (state) {
            ConnectionState.NO_NETWORK -> coroutineScope.launch { showNoNetworkState() }
            ConnectionState.PW_CONNECTING -> coroutineScope.launch { onConnectingState() }
            ConnectionState.CONNECTED -> coroutineScope.launch { onConnectedState() }
            ConnectionState.DISCONNECTED -> coroutineScope.launch {
                showConnectionError(getString(R.string.pw_connection_error))
            }
            ConnectionState.NOT_LOGGED_IN -> coroutineScope.launch {
                showConnectionError(getString(R.string.app_logged_out))
            }
        }
    }

    /**
     * Checks run in priority order: error code 0 with one of the two network messages gives
     * NO_NETWORK; code 0 or -1 while logged out gives NOT_LOGGED_IN; code -1 while connecting
     * gives PW_CONNECTING; code -1 with both connections up and no disconnect flag gives
     * CONNECTED; any other code gives DISCONNECTED. For example code -1 with isPwConnected true
     * but isSipConnected false matches none, and the screen is left unchanged.
     */
    private fun refreshConnectionState() {
        val connectionObj = App.getInstance().connectionStatus
        Logger.d(TAG, "Updating connection state with $connectionObj")
        if (connectionObj.pwErrorCode == 0 &&
            (connectionObj.pwErrorMessage == "Network not available"
                || connectionObj.sipErrorMessage == "Network is disconnected")
        ) {
            applyConnectionState(ConnectionState.NO_NETWORK)
        } else if ((connectionObj.pwErrorCode == 0 || connectionObj.pwErrorCode == -1) &&
            !App.getInstance().profile.isLoggedIn
        ) {
            applyConnectionState(ConnectionState.NOT_LOGGED_IN)
        } else {
            if (connectionObj.pwErrorCode == -1 && connectionObj.isPwConnecting) {
                applyConnectionState(ConnectionState.PW_CONNECTING)
            } else if (connectionObj.pwErrorCode == -1
                && connectionObj.isPwConnected
                && connectionObj.isSipConnected
                && !connectionObj.isPwDisconnected
            ) {
                applyConnectionState(ConnectionState.CONNECTED)
            } else if (connectionObj.pwErrorCode != -1) {
                applyConnectionState(ConnectionState.DISCONNECTED)
            }
        }
    }

    private fun onConnectedState() {
        // The guard keeps the action from running twice while the state stays CONNECTED.
        if (connectionState != ConnectionState.CONNECTED) {
            connectionState = ConnectionState.CONNECTED
            connectionStateTextView.text = getString(R.string.connected)
            // A deep link is not acted on while another call is active.
            if (App.getInstance().pwService.activeCallCount > 0) {
                // if call exists
                showErrorAndFinish(getString(R.string.already_in_call))
            } else {
                when (actionType) {
                    ActionType.CALL -> startCall(intentUri)
                    ActionType.JOIN_STATIC_CONF -> joinStaticConference(intentUri)
                    ActionType.CREATE_DYNAMIC_CONF -> createDynamicConference(intentUri)
                    ActionType.NO_ACTION -> closeActivity()
                }
            }
        }
    }

    /**
     * Start call.
     */
    private fun startCall(uri: Uri?) {
        // The status text is set even when the URI is null, in which case nothing else happens.
        setStatusText(getString(R.string.calling))
        if (uri == null) return

        uri.getQueryParameter(numberKey)?.let { number ->
            val useCallback = App.getInstance().prefs.getBoolean("useCallbackAlways", false)
            if (useCallback) {
                // Only on devices with telephony does a callback require the profile to have a
                // formatted number.
                if (App.getInstance().hasTelephony()) {
                    val profileNumber = App.getInstance().profile.formattedNumber
                    if (profileNumber.isEmpty()) {
                        showErrorAndFinish(getString(R.string.missing_phone_number_message))
                        return
                    }
                }
                startActivity(OngoingCallActivity.createMakeCallIntent(
                    this, number, "", true, false))
                finish()
            } else {
                startActivity(OngoingCallActivity.createMakeCallIntent(
                    this, number, "", false, false))
                finish()
            }
        } ?: run {
            showErrorAndFinish(getString(R.string.couldnt_extract_number))
        }
    }

    private fun setStatusText(text: String) {
        connectionStateTextView.text = text
    }

    /**
     * Join static conference.
     */
    private fun joinStaticConference(uri: Uri?) {
        // Looks the conference up by its number; an unknown number is reported as ended. If the
        // user's profile number is already a participant, an active call to that conference is
        // reopened, and otherwise a new conference call is placed. A PjSipException from reading
        // active calls or starting the screen shows an error.
        setStatusText(getString(R.string.connecting_to_static_conf))
        if (uri == null) return

        uri.getQueryParameter(confNumberKey)?.let { confNumber ->
            val conference = App.getInstance().conferenceRegistry.findConference(confNumber)
            Logger.d(TAG, "Got conference $conference")
            if (conference != null) {
                val pref = App.getInstance().prefs
                val viaCallback = pref.getBoolean("useCallbackAlways", false)
                if (conference.hasParticipant(App.getInstance().profile.number)) {
                    Logger.d(TAG, "Already in conf")
                    var isShowingOngoing = false
                    try {
                        val calls: List<CallInfo> = App.getInstance().pwService.activeCalls
                        Logger.d(TAG, "Got calls $calls")
                        for (call in calls) {
                            Logger.d(TAG, "Session $call")
                            // Remote info is compared with the country prefix stripped, and
                            // against the registry's conference number rather than the raw query
                            // value.
                            if (AppUtils.stripCountryPrefix(call.remoteInfo) == conference.number) {
                                Logger.d(TAG, "StaticConf show ongoing call ")
                                startActivity(
                                    OngoingCallActivity.createOngoingCallIntent(this, call.id))
                                finish()
                                isShowingOngoing = true
                            }
                        }
                        // No local call matched, so the participation is on another device and a
                        // new call to the conference is placed.
                        if (!isShowingOngoing) {
                            Logger.d(TAG, "StaticConf already in conf on other phone")
                            startActivity(OngoingCallActivity.createMakeCallIntent(
                                this, confNumber, conference.name, viaCallback, true))
                            finish()
                        }
                    } catch (e: PjSipException) {
                        e.printStackTrace()
                        showErrorAndFinish(getString(R.string.error_starting_conference))
                    }
                } else {
                    Logger.d(TAG, "StaticConf make a call")
                    startActivity(OngoingCallActivity.createMakeCallIntent(
                        this, confNumber, conference.name, viaCallback, true))
                    finish()
                }
            } else {
                showErrorAndFinish(getString(R.string.conference_ended))
            }
        } ?: run {
            showErrorAndFinish(getString(R.string.error_starting_conference))
        }
    }

    /**
     * Create dynamic conference.
     */
    private fun createDynamicConference(uri: Uri?) {
        // Nothing happens beyond the status text when the URI is null.
        setStatusText(getString(R.string.creating_dynamic_conf))
        uri?.let {
            Logger.d(TAG, "Creating dynamic conference")
            val numbers: List<String> = uri.getQueryParameters(numbersKey)
            Logger.d(TAG, "numbers $numbers")
            val validNumbers: MutableList<String?> = ArrayList()
            for (number in numbers) {
                if (number.length > 1) {
                    validNumbers.add(number)
                }
            }
            val filteredNumbers: MutableList<String?> = ArrayList()
            val pref = App.getInstance().prefs
            val autoFormattingEnabled = pref.getBoolean("AUTO_NUMBER_FORMATTING", false)
            for (number in validNumbers.filterNotNull()) { // Check if we need to format numbers
                if (autoFormattingEnabled) {
                    // With auto formatting on, only numbers longer than the user's own number,
                    // without "*", and possible for the profile's country get country-specific
                    // normalization; the rest fall back to plain normalization.
                    if (number.length > App.getInstance().profile.number.length
                        && !number.contains("*")
                        && PhoneNumberUtils2.isPossible(number, App.getInstance().profile.countryCode)) {
                        // normalize number for formatting if possible
                        if (App.getInstance().profile.phoneFormat != 0) {
                            val normalizedNumber = PhoneNumberUtils2.normalizeForCountry(
                                number,
                                App.getInstance().profile.countryCode,
                                App.getInstance().profile.phoneFormat)
                            Logger.d(TAG, "Formatted number: $normalizedNumber")
                            // Blank normalization results are left out of the participant list.
                            if (!normalizedNumber.isBlank() && normalizedNumber.isNotEmpty()) {
                                filteredNumbers.add(normalizedNumber)
                            }
                        }
                    } else {
                        val result = PhoneNumberUtils2.normalize(number)
                        if (!result.isBlank() && result.isNotEmpty()) {
                            val item = PhoneNumberUtils2.normalize(number)
                            filteredNumbers.add(item)
                        }
                    }
                } else {
                    val result = PhoneNumberUtils2.normalize(number)
                    if (!result.isBlank() && result.isNotEmpty()) {
                        val item = PhoneNumberUtils2.normalize(number)
                        filteredNumbers.add(item)
                    }
                }
            }
            Logger.d(TAG, "Dynamic conference participants numbers $filteredNumbers")
            // The conference is posted as dynamic with an empty name; creating it is left to
            // whichever EventBus subscriber handles StartConference, and nothing here waits for a
            // result.
            val event = PwEvents.StartConference()
            event.participants = filteredNumbers
            event.name = ""
            event.dynamic = true
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Show simple error.
     */
    private fun showConnectionError(message: String?) {
        // The stored state is set to DISCONNECTED for both the network error and the logged-out
        // message, so a later CONNECTED update still runs the action. There is no guard, so each
        // update repeats the fade.
        connectionState = ConnectionState.DISCONNECTED
        connectionSuccessImageView.setImageResource(R.drawable.ic_red_error_24)
        connectionStateTextView.text = message
        // The progress bar is faded out only if it is showing; otherwise just the icon fades in.
        if (connectingProgressBar.visibility == View.VISIBLE) {
            crossFadeViews(connectionSuccessImageView, connectingProgressBar)
        } else {
            crossFadeViews(connectionSuccessImageView, null)
        }
    }

    /**
     * Show final error and finish activity.
     */
    private fun showErrorAndFinish(message: String?) {
        // Unlike showConnectionError, the stored state is left unchanged; the finish runs three
        // seconds later unless the scope is cancelled first.
        connectionSuccessImageView.setImageResource(R.drawable.ic_red_error_24)
        connectionStateTextView.text = message
        if (connectingProgressBar.visibility == View.VISIBLE) {
            crossFadeViews(connectionSuccessImageView, connectingProgressBar)
        } else {
            crossFadeViews(connectionSuccessImageView, null)
        }
        coroutineScope.launch {
            delay(3000L)
            finish()
        }
    }

    private fun closeActivity() {
        // Used for NO_ACTION: a link with no recognised path just closes the screen.
        finish()
    }

    private fun showNoNetworkState() {
        if (connectionState != ConnectionState.NO_NETWORK) {
            connectionState = ConnectionState.NO_NETWORK
            // A yellow warning icon, not the red error one, marks the wait for network.
            connectionSuccessImageView.setImageResource(R.drawable.ic_warning_yellow)
            if (connectingProgressBar.visibility == View.VISIBLE) {
                crossFadeViews(connectionSuccessImageView, connectingProgressBar)
            } else {
                crossFadeViews(connectionSuccessImageView, null)
            }
            connectionStateTextView.text = getString(R.string.waiting_for_network)
        }
    }

    private fun onConnectingState() {
        if (connectionState != ConnectionState.PW_CONNECTING) {
            connectionState = ConnectionState.PW_CONNECTING
            // Shows the progress bar and fades the status icon out; the icon ends up GONE through
            // its hide listener.
            crossFadeViews(connectingProgressBar, connectionSuccessImageView)
            connectionStateTextView.text = getString(R.string.connecting_please_wait)
        }
    }

    /**
     * One entry per recognised link path plus NO_ACTION for null or unmatched URIs.
     */
    private enum class ActionType {
        CALL, CREATE_DYNAMIC_CONF, JOIN_STATIC_CONF, NO_ACTION
    }

    /**
     * NOT_LOGGED_IN is only used to choose a handler; its handler stores DISCONNECTED, so
     * connectionState never holds it.
     */
    private enum class ConnectionState {
        NO_NETWORK, PW_CONNECTING, CONNECTED, DISCONNECTED, NOT_LOGGED_IN
    }
}
