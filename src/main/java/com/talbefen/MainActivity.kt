/*
 * Hosts a meeting inside a React Native screen and connects it to native services. onCreate starts
 * the session, builds the broadcast pending intents, and reads preferences and the launching
 * intent into meetingParams. It then starts an asynchronous join check before super.onCreate hands
 * meetingParams to React as launch options. While the activity is started, EventBus events either
 * change local mute, video, screen-sharing and picture-in-picture state, which rebuilds the
 * picture-in-picture actions, or are forwarded to ConferencesViewModel on the IO dispatcher, with
 * some results sent back to JavaScript as device events. Several paths, including onDestroy, tell
 * JavaScript to leave through the "gracefullyLeaveMeeting" event.
 */
package com.talbefen

import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Rational
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.core.app.RemoteActionCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.Constants
import com.zenvavan.glocomgo.NoOpHolderK
import com.zenvavan.glocomgo.broadcastreceivers.MeetingPictureInPictureBroadcastReceiver
import com.zenvavan.glocomgo.ui.meeting.AddMeetingParticipantsActivity
import com.zenvavan.glocomgo6play.R
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.modules.core.DeviceEventManagerModule
import conferences.ConferencesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import meetingevents.AddParticipantsToMeeting
import meetingevents.AssignCoOrganizer
import meetingevents.EnableMeetingPip
import meetingevents.KickParticipantFromMeeting
import meetingevents.MuteAllParticipantsInMeeting
import meetingevents.MuteChanged
import meetingevents.MuteParticipantInMeeting
import meetingevents.RemoveParticipantFromMeeting
import meetingevents.ReturnFromGuestLogin
import meetingevents.ScreenSharingActive
import meetingevents.SwitchMeetingPrivacy
import meetingevents.VideoChanged
import app.meeting4.BaseModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.meeting.request.RequestParticipant

class MainActivity : ReactActivity() {

    /**
     * Builds the explicit intents that open this screen. Neither sets an action, so onCreate
     * routes both to handleIntent rather than handleLinkIntent.
     */
    companion object IntentFactory {
        /**
         * handleIntent reads these four extras back under the same keys. A join check runs there
         * only when both number and email are non-empty.
         */
        fun createIntent(context: Context, meetingId: String, meetingNumber: String,
                         email: String, displayName: String): Intent =
                Intent(context, MainActivity::class.java).apply {
                    putExtra("EXTRA_MEETING_ID", meetingId)
                    putExtra("EXTRA_MEETING_NUMBER", meetingNumber)
                    putExtra("EXTRA_EMAIL", email)
                    putExtra("EXTRA_DISPLAY_NAME", displayName)
                }

        /**
         * Only the guest flag is set, so handleIntent marks the launch as a guest one and, lacking
         * number and email, skips the join check.
         */
        fun createGuestIntent(context: Context): Intent =
                Intent(context, MainActivity::class.java).apply {
                    putExtra("EXTRA_GUEST", true)
                }
    }

    /**
     * Set from the launch intent or from the profile. Guests are ignored by the add-participants
     * and privacy handlers and never start a call in the active call holder.
     */
    private var isGuest = false
    /**
     * Gates tryEnterPictureInPicture and stays false until an EnableMeetingPip event changes it.
     */
    private var pipEnabled = false
    /**
     * Chooses the picture-in-picture aspect ratio: 2:1 while sharing, 3:5 otherwise.
     */
    private var screenSharing = false
    /**
     * muted and cameraOff start true and are overwritten in onCreate from the same preferences the
     * settings bundle reads. They then follow MuteChanged and VideoChanged events and pick the
     * labels and icons of the picture-in-picture actions.
     */
    private var muted = true
    private var cameraOff = true
    /**
     * Filled only from the launch extra in handleIntent; the link path leaves it unchanged. It is
     * compared against AddParticipantsToMeeting events and passed to updateParticipants.
     */
    private var meetingId = ""

    /**
     * Payload sent to React: guest flag, number, email, display name, brand and the nested
     * settings bundle.
     */
    private val meetingParams = Bundle()
    private val launchProps = Bundle()
    private val settingsBundle = Bundle()
    /**
     * These are lateinit and set by createPendingIntents in onCreate, which must run before any
     * picture-in-picture params are built.
     */
    private lateinit var microphonePendingIntent: PendingIntent
    private lateinit var videoPendingIntent: PendingIntent
    private lateinit var leaveMeetingPendingIntent: PendingIntent
    private lateinit var viewModelFactory: ConferencesViewModel.Factory
    /**
     * The factory is created in onCreate, so the lazy viewModel must not be touched before then.
     * Its first use is inside the join coroutine.
     */
    private val viewModel: ConferencesViewModel by viewModels { viewModelFactory }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the activity
     * result API requires. The picked participants go to updateParticipants.
     */
    private val addParticipantsLauncher = registerForActivityResult(AddMeetingParticipantsActivity.Companion.ParticipantsResultContract()) {
        updateParticipants(it)
    }

    override fun getMainComponentName(): String = "gloCOMTalbeFen"

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        // fabricEnabled selects whether the new-architecture renderer is used.
        return object : DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled) {
            // The meeting parameters are handed to the React app as "integration_payload".
            override fun getLaunchOptions() : Bundle {
                // React reads the launch options while loading the app during super.onCreate, so
                // meetingParams has to be complete by then, which is why onCreate fills it first.
                launchProps.putBundle("integration_payload", meetingParams)
                return launchProps
            }
        }
    }

    /**
     * Subscribers receive events only between onStart and onStop, while registered, and each runs
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddParticipantsToMeeting(addParticipantsToMeeting: AddParticipantsToMeeting) {
        if(isGuest){
            return
        }
        // Only the meeting this screen was opened for, matched by meetingId, opens the participant
        // picker.
        if(addParticipantsToMeeting.meetingId == meetingId){
            addParticipantsLauncher.launch(meetingId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAssignCoOrganizer(assignCoOrganizer: AssignCoOrganizer) {
        // Each forwarding handler runs its view model call on the IO dispatcher within
        // lifecycleScope, so the call is cancelled when the activity is destroyed. No result is
        // reported back.
        lifecycleScope.launch (Dispatchers.IO){
            viewModel.assignCoOrganizer(assignCoOrganizer.meetingId, assignCoOrganizer.participantId, assignCoOrganizer.coOrganizer)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEnableMeetingPip(enableMeetingPip: EnableMeetingPip) {
        pipEnabled = enableMeetingPip.enabled
        // Params are refreshed only while already in picture-in-picture; otherwise the flag
        // matters only at the next tryEnterPictureInPicture.
        if(isInPictureInPictureMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updatePictureInPictureParams()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGracefullyLeaveMeeting(gracefullyLeaveMeetingEvent: NoOpHolderK) {
        // The event payload is unused; it only triggers the leave signal.
        emitGracefullyLeaveMeeting()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleKickParticipantFromMeeting(kickParticipantFromMeeting: KickParticipantFromMeeting) {
        lifecycleScope.launch (Dispatchers.IO){
            viewModel.kickParticipant(kickParticipantFromMeeting.meetingId, kickParticipantFromMeeting.participantId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMuteAllParticipantsInMeeting(muteAllParticipantsInMeeting: MuteAllParticipantsInMeeting) {
        lifecycleScope.launch (Dispatchers.IO){
            viewModel.muteAllParticipants(muteAllParticipantsInMeeting.meetingId, muteAllParticipantsInMeeting.participantId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMuteChanged(muteChanged: MuteChanged) {
        // Params are refreshed on Android O and later even outside picture-in-picture, so the
        // actions already match the state when the window next appears.
        muted = muteChanged.muted
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updatePictureInPictureParams()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMuteParticipantInMeeting(muteParticipantInMeeting: MuteParticipantInMeeting) {
        lifecycleScope.launch (Dispatchers.IO){
            viewModel.muteParticipant(muteParticipantInMeeting.meetingId, muteParticipantInMeeting.participantId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRemoveParticipantFromMeeting(removeParticipantFromMeeting: RemoveParticipantFromMeeting) {
        lifecycleScope.launch (Dispatchers.IO){
            viewModel.removeParticipant(removeParticipantFromMeeting.meetingId, removeParticipantFromMeeting.participantId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleReturnFromGuestLogin(returnFromGuestLogin: ReturnFromGuestLogin) {
        // Finishing leads to onDestroy, which emits the leave signal and releases the session.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenSharingActive(screenSharingActive: ScreenSharingActive) {
        screenSharing = screenSharingActive.active
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updatePictureInPictureParams()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSwitchMeetingPrivacy(switchMeetingPrivacy: SwitchMeetingPrivacy) {
        if(isGuest){
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // The result of the switch goes to JavaScript as "meetingPrivacyChanged". The emit
            // happens on the main thread, and when no React context exists the event is dropped.
            val privacy = viewModel.switchMeetingPrivacy(switchMeetingPrivacy.meetingId, switchMeetingPrivacy.isPublic)
            withContext(Dispatchers.Main) {
                val reactContext = App.getInstance().reactNativeHost.reactInstanceManager.currentReactContext
                reactContext?.let { it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("meetingPrivacyChanged", privacy) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVideoChanged(videoChanged: VideoChanged) {
        cameraOff = videoChanged.cameraOff
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updatePictureInPictureParams()
        }
    }

    /**
     * The constants carry mutable fields set through apply in checkIfUserCanJoinMeeting, so a
     * value stays on a constant until the next assignment. FAILURE never has them set there. On
     * SUCCESS, reason is the joined meeting's id.
     */
    enum class JoinResult(var reason: String? = null, var message: String = "") {
        SUCCESS,
        UNAUTHORIZED,
        FAILURE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Other calls are put on hold before the meeting session starts; a null pwService skips
        // this step.
        App.getInstance().pwService?.holdAllCalls()
        App.getInstance().sessionController.startSession()
        viewModelFactory = ConferencesViewModel.Factory(App.getInstance().sessionController.meetingConnector)
        createPendingIntents()
        prepareBundles()

        // An intent with no action comes from IntentFactory. Any intent with an action takes the
        // link path, which reads the meeting details from the data URI's query parameters.
        if (intent.action == null) {
            handleIntent()
        } else {
            handleLinkIntent()
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Uses the same keys and defaults as loadPreferenceSettings, so the first
        // picture-in-picture labels match the settings sent to React.
        muted = prefs.getBoolean("MEETING_MUTE_MICROPHONE", true)
        cameraOff = prefs.getBoolean("MEETING_TURN_OFF_VIDEO", true)
        // Passing null means no saved state is restored. By this point meetingParams is complete
        // for getLaunchOptions.
        super.onCreate(null)
    }

    override fun onDestroy() {
        // Signals leaving before the session is released.
        emitGracefullyLeaveMeeting()
        App.getInstance().sessionController.releaseSession()
        super.onDestroy()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Leaving picture-in-picture while the lifecycle is only CREATED means the activity is
        // stopped rather than returning to the foreground. That happens when the window is closed,
        // so the meeting is left.
        if(!isInPictureInPictureMode && lifecycle.currentState == Lifecycle.State.CREATED) {
            emitGracefullyLeaveMeeting()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration pairs with unregister in onStop. In picture-in-picture the activity stays
        // started, so events still arrive.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onUserLeaveHint() {
        // Called when the user navigates away from the activity, for example by pressing home.
        tryEnterPictureInPicture()
    }

    /**
     * Does nothing while pipEnabled is false. When the app op or the system feature is missing,
     * the user gets a toast and the meeting is left instead of continuing in the background.
     */
    fun tryEnterPictureInPicture() {
        if (!pipEnabled) {
            return
        }
        if (isPictureInPictureAllowed() && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before Android O only the parameterless API exists, so no actions or aspect
                // ratio are set.
                enterPictureInPictureMode()
            } else {
                enterPictureInPictureMode(buildPictureInPictureParams())
            }
        } else {
            Toast.makeText(this, R.string.picture_in_picture_mode_disabled, Toast.LENGTH_LONG).show()
            emitGracefullyLeaveMeeting()
        }
    }

    private fun isPictureInPictureAllowed(): Boolean {
        // The app op check exists only from Android O on, so earlier versions are treated as
        // allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName)
        // Any mode other than MODE_ALLOWED, for example the user turning the permission off,
        // counts as not allowed.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    override fun onPictureInPictureModeChanged(
            isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Runs only on entering picture-in-picture. JavaScript receives the new size as
        // "width:height" in dp; for example, a 240 by 400 dp window sends "240:400".
        if (isInPictureInPictureMode) {
            App.getInstance().reactNativeHost.reactInstanceManager.currentReactContext?.let {
                it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit(
                                "pipSizeChanged", "${newConfig.screenWidthDp}:${newConfig.screenHeightDp}"
                        )
            }
        }
    }

    /**
     * Attaches settingsBundle and the brand key to meetingParams; prepareBundles loads the
     * settings first.
     */
    private fun addSettingsBundle() {
        meetingParams.apply {
            putBundle("settings", settingsBundle)
            putString("brand", getBrand())
        }
    }

    private fun loadPreferenceSettings() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        settingsBundle.apply {
            // When a preference is unset, video is off, the microphone is muted and the speaker
            // stays enabled.
            putBoolean("turnOffVideo", prefs.getBoolean("MEETING_TURN_OFF_VIDEO", true))
            putBoolean("muteMicrophone", prefs.getBoolean("MEETING_MUTE_MICROPHONE", true))
            putBoolean("disableSpeaker", prefs.getBoolean("MEETING_DISABLE_SPEAKER", false))
        }
    }

    private fun prepareBundles() {
        loadPreferenceSettings()
        addSettingsBundle()
    }

    private fun handleIntent() {
        with(intent) {
            // A missing meeting id becomes an empty string.
            meetingId = getStringExtra("EXTRA_MEETING_ID") ?: ""
            isGuest = getBooleanExtra("EXTRA_GUEST", false)
            val meetingNumber = getStringExtra("EXTRA_MEETING_NUMBER")
            val email = getStringExtra("EXTRA_EMAIL")
            val displayName = getStringExtra("EXTRA_DISPLAY_NAME")

            // Guest is written only when true; absent extras write no key at all.
            if (isGuest) meetingParams.putBoolean("guest", true)
            meetingNumber?.let { meetingParams.putString("number", it) }
            email?.let { meetingParams.putString("email", it) }
            displayName?.let { meetingParams.putString("displayName", it) }

            // Both number and email must be non-empty for the join check; otherwise the React app
            // starts without a native join check.
            if (!meetingNumber.isNullOrEmpty() && !email.isNullOrEmpty()) {
                // lifecycleScope runs on the main thread, and the coroutine suspends in the view
                // model join while onCreate continues.
                lifecycleScope.launch {
                    val joinResult = checkIfUserCanJoinMeeting(meetingNumber, email)
                    when (joinResult) {
                        JoinResult.SUCCESS -> {
                            // Guests that pass the check start no call. A member starts the call
                            // with the id from the launch extra, not the one returned by the join.
                            if (!isGuest)
                                App.getInstance().sessionController.activeCallHolder.startCall(
                                        meetingId, meetingNumber, email, displayName ?: ""
                                )
                        }
                        // Both failure results clear the active call holder, and on this path the
                        // screen stays open.
                        JoinResult.UNAUTHORIZED -> {
                            with(App.getInstance().sessionController.activeCallHolder) {
                                clear()
                            }
                        }
                        JoinResult.FAILURE -> {
                            with(App.getInstance().sessionController.activeCallHolder) {
                                clear()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handleLinkIntent() {
        with(intent) {
            // Guest status comes from the profile, not from an extra, and the guest flag is always
            // written, true or false.
            isGuest = App.getInstance().profile.isGuest
            val email: String?
            val displayName: String?
            if (App.getInstance().profile.isGuest) {
                // Guests take email and name from the link's query parameters; members use their
                // profile.
                email = data?.getQueryParameter("email")
                displayName = data?.getQueryParameter("name")
            } else {
                email = App.getInstance().profile.email
                displayName = App.getInstance().profile.name
            }
            val meetingNumber = data?.getQueryParameter("number")

            meetingNumber?.let { meetingParams.putString("number", it) }
            email?.let { meetingParams.putString("email", it) }
            displayName?.let { meetingParams.putString("displayName", it) }
            meetingParams.putBoolean("guest", isGuest)
            if (!meetingNumber.isNullOrEmpty() && !email.isNullOrEmpty()) {
                lifecycleScope.launch {
                    val joinResult = checkIfUserCanJoinMeeting(meetingNumber, email)
                    when (joinResult) {
                        JoinResult.SUCCESS -> {
                            if (!isGuest) with(App.getInstance().sessionController.activeCallHolder) {
                                // reason holds the joined meeting's id, or "" when the join
                                // result gave none.
                                startCall(
                                        joinResult.reason ?: "", meetingNumber, email, displayName
                                        ?: "")
                            }
                        }
                        // The message comes from the retried join's error. The toast is shown, the
                        // screen is finished and the call holder is cleared.
                        JoinResult.UNAUTHORIZED -> {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(baseContext, joinResult.message, Toast.LENGTH_SHORT).show()
                                finish()
                                with(App.getInstance().sessionController.activeCallHolder) {
                                    clear()
                                }
                            }
                        }
                        JoinResult.FAILURE -> {
                            with(App.getInstance().sessionController.activeCallHolder) {
                                clear()
                            }
                        }
                    }
                }
            }
        }
    }

    // An unauthorized first attempt is retried once before giving up.
    private suspend fun checkIfUserCanJoinMeeting(meetingNumber: String?, email: String?): JoinResult {
        // A null result, or one with no error message, counts as SUCCESS. Only an unauthorized
        // status triggers the single retry. A success sets reason to the joined meeting id.
        var result = viewModel.joinMeeting(meetingNumber, email)
        // Example: if the first reply is unauthorized and the retry has no error message, the
        // result is SUCCESS with reason set to the retry's meetingId. If the first reply has any
        // other status and an error message, the result is FAILURE, and reason and message are
        // left as they were.
        when (result?.outcome?.status) {
            BaseModel.Status.RESPONSE_UNAUTHORIZED -> {
                result = viewModel.retryJoinMeeting(meetingNumber, email)
                val errorMessage = result?.getErrorMessage(baseContext)
                return if (errorMessage != null) {
                    JoinResult.UNAUTHORIZED.apply {
                        this.reason = result?.meetingId
                        this.message = errorMessage
                    }
                } else {
                    JoinResult.SUCCESS.apply { this.reason = result?.meetingId }
                }
            }
            else -> return if (result?.getErrorMessage(baseContext) != null) {
                JoinResult.FAILURE
            } else {
                JoinResult.SUCCESS.apply { this.reason = result?.meetingId }
            }
        }
    }

    /**
     * Public so other components can trigger it; does nothing when React has no current context.
     */
    fun emitGracefullyLeaveMeeting() {
        App.getInstance().reactNativeHost.reactInstanceManager.currentReactContext?.let {
            it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit("gracefullyLeaveMeeting", null)
        }
    }

    /** Brings the picture-in-picture window's actions up to date while the meeting runs in it. */
    fun refresh() {
        if (isInPictureInPictureMode) updatePictureInPictureParams()
    }

    private fun updatePictureInPictureParams() {
        // Devices without the picture-in-picture feature skip the update.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return
        setPictureInPictureParams(buildPictureInPictureParams())
    }

    /**
     * The view model update runs on IO, then "reloadParticipants" is emitted to JavaScript.
     * Nothing is emitted without a React context.
     */
    private fun updateParticipants(result: List<RequestParticipant>) {
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.updateParticipants(meetingId, result)
            withContext(Dispatchers.Main) {
                val reactContext = App.getInstance().reactNativeHost.reactInstanceManager.currentReactContext
                reactContext?.let { it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("reloadParticipants", null) }
            }
        }
    }

    private fun createPendingIntents() {
        // The current time, truncated to an Int, seeds the request codes. Offsets of 10 and 20
        // keep the three broadcasts distinct, and FLAG_CANCEL_CURRENT replaces any earlier intent
        // with the same code.
        val requestCode = System.currentTimeMillis().toInt()
        microphonePendingIntent = PendingIntent.getBroadcast(this, requestCode, MeetingPictureInPictureBroadcastReceiver.createIntent(this, MeetingPictureInPictureBroadcastReceiver.Type.MICROPHONE),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        videoPendingIntent = PendingIntent.getBroadcast(this, requestCode + 10, MeetingPictureInPictureBroadcastReceiver.createIntent(this, MeetingPictureInPictureBroadcastReceiver.Type.VIDEO),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        leaveMeetingPendingIntent = PendingIntent.getBroadcast(this, requestCode + 20, MeetingPictureInPictureBroadcastReceiver.createIntent(this, MeetingPictureInPictureBroadcastReceiver.Type.LEAVE),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createRemoteActions(): List<RemoteAction> {
        // The list order sets the order of the picture-in-picture buttons: microphone, camera,
        // leave.
        return listOf(
                createMicrophoneAction().toRemoteAction(),
                createCameraAction().toRemoteAction(),
                createLeaveMeetingAction().toRemoteAction()
        )
    }

    private fun createMicrophoneAction(): RemoteActionCompat {
        var title = ""
        var description = ""
        val icon: IconCompat
        // The label and icon follow the current state: when muted, the unmute string and the
        // mic-off icon are shown. The same pending intent serves both states, so only the visuals
        // change.
        if (muted) {
            title = getString(R.string.unmute)
            description = getString(R.string.unmute)
            icon = IconCompat.createWithResource(this, R.drawable.meeting_pip_micoff)
        } else {
            title = getString(R.string.mute)
            description = getString(R.string.mute)
            icon = IconCompat.createWithResource(this, R.drawable.meeting_pip_micon)
        }
        return RemoteActionCompat(icon, title, description, microphonePendingIntent)
    }

    private fun createCameraAction(): RemoteActionCompat {
        var title = ""
        var description = ""
        // Follows the microphone scheme: when the camera is off, the turn-on string and the
        // video-off icon are shown.
        val icon = if (cameraOff) {
            title = getString(R.string.turn_camera_on)
            description = getString(R.string.turn_camera_on)
            IconCompat.createWithResource(this, R.drawable.meeting_pip_video_off)
        } else {
            title = getString(R.string.turn_camera_off)
            description = getString(R.string.turn_camera_off)
            IconCompat.createWithResource(this, R.drawable.meeting_pip_videoon)
        }
        return RemoteActionCompat(icon, title, description, videoPendingIntent)
    }

    private fun createLeaveMeetingAction(): RemoteActionCompat {
        val icon = IconCompat.createWithResource(this, R.drawable.ic_call_end_white_24dp)
        val title = getString(R.string.leave_meeting)
        val description = getString(R.string.leave_meeting)
        return RemoteActionCompat(icon, title, description, leaveMeetingPendingIntent)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildPictureInPictureParams(): PictureInPictureParams {
        val pipBuilder = PictureInPictureParams.Builder()
        // Example: while sharing, the window is a 2:1 landscape shape; otherwise it is a 3:5
        // portrait shape.
        pipBuilder.setAspectRatio(when (screenSharing) {
            true -> Rational(2, 1)
            false -> Rational(3, 5)
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android S on, the system enters picture-in-picture with these params by itself
            // when the user leaves.
            pipBuilder.setAutoEnterEnabled(true)
        }
        pipBuilder.setActions(createRemoteActions())
        return pipBuilder.build()
    }

    /**
     * Maps Constants.INITIAL_INDEX to the brand key sent to React; any index not listed falls back
     * to "glocom".
     */
    private fun getBrand(): String {
        return when (Constants.INITIAL_INDEX) {
            1 -> "communicator"
            2 -> "snet"
            6 -> "ringfree"
            7 -> "ipvoice"
            8 -> "lcr"
            9 -> "dave"
            10 -> "commsx"
            11 -> "ombrex"
            12 -> "phonesysmeet"
            13 -> "voipoffice"
            else -> "glocom"
        }
    }
}
