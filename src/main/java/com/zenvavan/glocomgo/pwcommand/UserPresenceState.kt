package com.zenvavan.glocomgo.pwcommand

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class UserPresenceState() {
    // user
    private val userExtension = MutableStateFlow("")
    val userExtensionFlow = userExtension.asStateFlow()

    private val userAvatar = MutableStateFlow("")
    val userAvatarFlow = userAvatar.asStateFlow()

    private val userName = MutableStateFlow("")
    val userNameFlow = userName.asStateFlow()

    // presence state
    private val presenceStatusText = MutableStateFlow("")
    val presenceStatusTextFlow = presenceStatusText.asStateFlow()

    private val presenceState = MutableStateFlow(0)
    val presenceStateFlow = presenceState.asStateFlow()

    private val presenceDetail = MutableStateFlow(0)
    val presenceDetailFlow = presenceDetail.asStateFlow()

    private val connected = MutableStateFlow(false)
    val connectedFlow = connected.asStateFlow()

    private val registered = MutableStateFlow(false)
    val registeredFlow = registered.asStateFlow()

    /**
     * Stays Long.MAX_VALUE until `setTimestamp` is first called.
     */
    private val timestamp = MutableStateFlow(Long.MAX_VALUE)
    val timestampFlow = timestamp.asStateFlow()

    /**
     * LiveData copy of `timestamp` for observers that need LiveData.
     */
    private val timestampLive = MutableLiveData(Long.MAX_VALUE)
    /**
     * The cast only narrows the type. Observers share the same object.
     */
    val timestampLiveData = timestampLive as LiveData<Long>

    /** The feature flags (what `setTimestamp` holds) as the chat's permission checks read them. */
    val liveData: LiveData<Long> get() = timestampLiveData

    fun get(): LiveData<Long> = timestampLiveData

    /** The same feature flags, as the share screen's permission checks read them. */
    fun getProfileId(): LiveData<Long> = timestampLiveData

    /** The same feature flags, as the media screen's message details read them. */
    fun observeUserId(): LiveData<Long> = timestampLiveData

    /** The same feature flags, as the chat screen's permission checks read them. */
    fun observeFlags(): LiveData<Long> = timestampLiveData

    // pw
    private val presenceFlags = MutableStateFlow(0)
    val presenceFlagsFlow = presenceFlags.asStateFlow()

    private val busy = MutableStateFlow(false)
    val busyFlow = busy.asStateFlow()

    private val away = MutableStateFlow(false)
    val awayFlow = away.asStateFlow()

    private val muted = MutableStateFlow(false)
    val mutedFlow = muted.asStateFlow()

    private val onCall = MutableStateFlow(false)
    private val onCallFlow = onCall.asStateFlow()

    private val visible = MutableStateFlow(false)
    private val visibleFlow = visible.asStateFlow()

    private val autoAnswer = MutableStateFlow(true)
    val autoAnswerFlow = autoAnswer.asStateFlow()

    private val notifications = MutableStateFlow(true)
    val notificationsFlow = notifications.asStateFlow()

    private val sounds = MutableStateFlow(true)
    val soundsFlow = sounds.asStateFlow()

    private val recording = MutableStateFlow(false)
    val recordingFlow = recording.asStateFlow()

    private val videoEnabled = MutableStateFlow(false)
    private val videoEnabledFlow = videoEnabled.asStateFlow()

    /** Whether meetings are enabled (Profile.setMeetingEnabled), as the chat info screen reads it. */
    fun getState(): StateFlow<Boolean> = busyFlow

    fun setAway(away: Boolean) {
        this.away.value = away
    }

    fun setOnCall(onCall: Boolean) {
        this.onCall.value = onCall
    }

    // multi value
    fun setPresenceFlags(presenceFlags: Int) {
        this.presenceFlags.value = presenceFlags
    }

    fun setSounds(sounds: Boolean) {
        this.sounds.value = sounds
    }

    fun setAutoAnswer(autoAnswer: Boolean) {
        this.autoAnswer.value = autoAnswer
    }

    fun setNotifications(notifications: Boolean) {
        this.notifications.value = notifications
    }

    fun setPresenceState(presenceState: Int) {
        this.presenceState.value = presenceState
    }

    fun setPresenceDetail(presenceDetail: Int) {
        this.presenceDetail.value = presenceDetail
    }

    fun setPresenceStatusText(presenceText: String) {
        this.presenceStatusText.value = presenceText
    }

    /**
     * Sets ten fields one at a time. Collectors may see a mix of old and new values in between.
     * Timestamp, busy, away, muted, on-call and the toggles are left as they were.
     */
    fun updateUserPresence(
        userExtension: String,
        userAvatar: String,
        userName: String,
        currentState: Int,
        detail: Int,
        presenceStatusText: String,
        connected: Boolean,
        registered: Boolean,
        presenceFlags: Int,
        recording: Boolean
    ) {
        this.userExtension.value = userExtension
        this.userAvatar.value = userAvatar
        this.userName.value = userName
        presenceState.value = currentState
        presenceDetail.value = detail
        this.presenceStatusText.value = presenceStatusText
        this.connected.value = connected
        this.registered.value = registered
        this.presenceFlags.value = presenceFlags
        this.recording.value = recording
    }

    fun setUserAvatar(userAvatar: String) {
        this.userAvatar.value = userAvatar
    }

    fun setUserExtension(userExtension: String) {
        this.userExtension.value = userExtension
    }

    fun setUserName(userName: String) {
        this.userName.value = userName
    }

    /**
     * StateFlow skips a value equal to the current one. Setting `value` on MutableLiveData must
     * happen on the main thread and always notifies observers.
     */
    fun setTimestamp(timestamp: Long) {
        this.timestamp.value = timestamp
        timestampLive.value = timestamp
    }

    fun setConnected(connected: Boolean) {
        this.connected.value = connected
    }

    fun setVideoEnabled(videoEnabled: Boolean) {
        this.videoEnabled.value = videoEnabled
    }

    fun setRegistered(registered: Boolean) {
        this.registered.value = registered
    }

    fun setRecording(recording: Boolean) {
        this.recording.value = recording
    }

    fun setVisible(visible: Boolean) {
        this.visible.value = visible
    }

    fun setBusy(busy: Boolean) {
        this.busy.value = busy
    }

    fun setMuted(muted: Boolean) {
        this.muted.value = muted
    }

    /**
     * Restores only these five fields to their initial values. User and presence fields are kept.
     */
    fun resetDefaults() {
        autoAnswer.value = true
        sounds.value = true
        notifications.value = true
        recording.value = false
        videoEnabled.value = false
    }
}
