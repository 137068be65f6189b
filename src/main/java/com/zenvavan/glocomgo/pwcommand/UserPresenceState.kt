/*
 * Holds the user's identity, presence, feature flags and meeting, dialer and sync settings. Each
 * one is a private mutable state flow behind a read-only view. Setters write single values,
 * updateUserPresence writes a batch, and resetDefaults restores five dialer and sync fields. The
 * feature flags are also mirrored into LiveData, which several accessors hand out under different
 * names. A StateFlow drops a write equal to its current value, so setting a field to what it
 * already holds notifies no collector.
 */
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

    /**
     * Presence codes read 0 until setPresenceState, setPresenceDetail or updateUserPresence writes
     * them.
     */
    private val presenceState = MutableStateFlow(0)
    val presenceStateFlow = presenceState.asStateFlow()

    private val presenceDetail = MutableStateFlow(0)
    val presenceDetailFlow = presenceDetail.asStateFlow()

    private val chatDisabled = MutableStateFlow(false)
    val chatDisabledFlow = chatDisabled.asStateFlow()

    private val smsPermissionsEnabled = MutableStateFlow(false)
    val smsPermissionsEnabledFlow = smsPermissionsEnabled.asStateFlow()

    /**
     * Stays Long.MAX_VALUE until `setFeatureFlags` is first called.
     */
    private val featureFlags = MutableStateFlow(Long.MAX_VALUE)
    val featureFlagsFlow = featureFlags.asStateFlow()

    /**
     * LiveData copy of `featureFlags` for observers that need LiveData.
     */
    private val featureFlagsLive = MutableLiveData(Long.MAX_VALUE)
    /**
     * A cast, not a copy: observers of featureFlagsLiveData see each value that setFeatureFlags
     * sets on featureFlagsLive.
     */
    val featureFlagsLiveData = featureFlagsLive as LiveData<Long>

    /** The feature flags as the chat's permission checks read them. */
    val liveData: LiveData<Long> get() = featureFlagsLiveData

    /**
     * get, liveData, getProfileId, observeUserId and observeFlags all return this same
     * feature-flag LiveData, whatever their names suggest.
     */
    fun get(): LiveData<Long> = featureFlagsLiveData

    /** The same feature flags, as the share screen's permission checks read them. */
    fun getProfileId(): LiveData<Long> = featureFlagsLiveData

    /** The same feature flags, as the media screen's message details read them. */
    fun observeUserId(): LiveData<Long> = featureFlagsLiveData

    /** The same feature flags, as the chat screen's permission checks read them. */
    fun observeFlags(): LiveData<Long> = featureFlagsLiveData

    // pw
    private val missedCallCount = MutableStateFlow(0)
    val missedCallCountFlow = missedCallCount.asStateFlow()

    private val meetingEnabled = MutableStateFlow(false)
    val meetingEnabledFlow = meetingEnabled.asStateFlow()

    private val meetingEnabledModified = MutableStateFlow(false)
    val meetingEnabledModifiedFlow = meetingEnabledModified.asStateFlow()

    private val meetingEnabledInLicense = MutableStateFlow(false)
    val meetingEnabledInLicenseFlow = meetingEnabledInLicense.asStateFlow()

    private val meetingMultipleOrganizers = MutableStateFlow(false)
    /**
     * This view is private, as are meetingChatHistoryEnabledFlow and
     * modifiedMessagesSyncPresentFlow. Their values can be set from outside but cannot be read
     * through this class.
     */
    private val meetingMultipleOrganizersFlow = meetingMultipleOrganizers.asStateFlow()

    private val meetingChatHistoryEnabled = MutableStateFlow(false)
    private val meetingChatHistoryEnabledFlow = meetingChatHistoryEnabled.asStateFlow()

    /**
     * The three dialer sources start true, the same values that resetDefaults restores.
     */
    private val dialerExtensionSourceEnabled = MutableStateFlow(true)
    val dialerExtensionSourceEnabledFlow = dialerExtensionSourceEnabled.asStateFlow()

    private val dialerLocalPhoneBookSourceEnabled = MutableStateFlow(true)
    val dialerLocalPhoneBookSourceEnabledFlow = dialerLocalPhoneBookSourceEnabled.asStateFlow()

    private val dialerSolsaBexSourceEnabled = MutableStateFlow(true)
    val dialerSolsaBexSourceEnabledFlow = dialerSolsaBexSourceEnabled.asStateFlow()

    /**
     * Starts false, as resetDefaults sets it again.
     */
    private val smsSyncServicePresent = MutableStateFlow(false)
    val smsSyncServicePresentFlow = smsSyncServicePresent.asStateFlow()

    private val modifiedMessagesSyncPresent = MutableStateFlow(false)
    private val modifiedMessagesSyncPresentFlow = modifiedMessagesSyncPresent.asStateFlow()

    /** Whether meetings are enabled (Profile.setMeetingEnabled), as the chat info screen reads it. */
    fun getState(): StateFlow<Boolean> = meetingEnabledFlow

    fun setMeetingEnabledModified(meetingEnabledModified: Boolean) {
        this.meetingEnabledModified.value = meetingEnabledModified
    }

    fun setMeetingMultipleOrganizers(meetingMultipleOrganizers: Boolean) {
        this.meetingMultipleOrganizers.value = meetingMultipleOrganizers
    }

    // multi value
    fun setMissedCallCount(missedCallCount: Int) {
        this.missedCallCount.value = missedCallCount
    }

    fun setDialerSolsaBexSourceEnabled(dialerSolsaBexSourceEnabled: Boolean) {
        this.dialerSolsaBexSourceEnabled.value = dialerSolsaBexSourceEnabled
    }

    fun setDialerExtensionSourceEnabled(dialerExtensionSourceEnabled: Boolean) {
        this.dialerExtensionSourceEnabled.value = dialerExtensionSourceEnabled
    }

    fun setDialerLocalPhoneBookSourceEnabled(dialerLocalPhoneBookSourceEnabled: Boolean) {
        this.dialerLocalPhoneBookSourceEnabled.value = dialerLocalPhoneBookSourceEnabled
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
     * The feature flags, meeting flags, dialer sources and message sync are left as they were.
     */
    fun updateUserPresence(
        userExtension: String,
        userAvatar: String,
        userName: String,
        currentState: Int,
        detail: Int,
        presenceStatusText: String,
        chatDisabled: Boolean,
        smsPermissionsEnabled: Boolean,
        missedCallCount: Int,
        smsSyncServicePresent: Boolean
    ) {
        // currentState and detail land in presenceState and presenceDetail, the same flows that
        // setPresenceState and setPresenceDetail write.
        this.userExtension.value = userExtension
        this.userAvatar.value = userAvatar
        this.userName.value = userName
        presenceState.value = currentState
        presenceDetail.value = detail
        this.presenceStatusText.value = presenceStatusText
        this.chatDisabled.value = chatDisabled
        this.smsPermissionsEnabled.value = smsPermissionsEnabled
        this.missedCallCount.value = missedCallCount
        this.smsSyncServicePresent.value = smsSyncServicePresent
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

    fun setFeatureFlags(featureFlags: Long) {
        // The StateFlow is written first and the LiveData second, so a StateFlow collector can see
        // the new value before LiveData observers do. LiveData.setValue must run on the main
        // thread, so this method must be called there too.
        this.featureFlags.value = featureFlags
        featureFlagsLive.value = featureFlags
    }

    fun setChatDisabled(chatDisabled: Boolean) {
        this.chatDisabled.value = chatDisabled
    }

    fun setModifiedMessagesSyncPresent(modifiedMessagesSyncPresent: Boolean) {
        this.modifiedMessagesSyncPresent.value = modifiedMessagesSyncPresent
    }

    fun setSmsPermissionsEnabled(smsPermissionsEnabled: Boolean) {
        this.smsPermissionsEnabled.value = smsPermissionsEnabled
    }

    fun setSmsSyncServicePresent(smsSyncServicePresent: Boolean) {
        this.smsSyncServicePresent.value = smsSyncServicePresent
    }

    fun setMeetingChatHistoryEnabled(meetingChatHistoryEnabled: Boolean) {
        this.meetingChatHistoryEnabled.value = meetingChatHistoryEnabled
    }

    fun setMeetingEnabled(meetingEnabled: Boolean) {
        this.meetingEnabled.value = meetingEnabled
    }

    fun setMeetingEnabledInLicense(meetingEnabledInLicense: Boolean) {
        this.meetingEnabledInLicense.value = meetingEnabledInLicense
    }

    /**
     * Restores only the five dialer and sync fields to their starting values. User, presence,
     * feature flags, missed calls, chat, SMS permission and meeting fields keep what they hold.
     */
    fun resetDefaults() {
        dialerExtensionSourceEnabled.value = true
        dialerSolsaBexSourceEnabled.value = true
        dialerLocalPhoneBookSourceEnabled.value = true
        smsSyncServicePresent.value = false
        modifiedMessagesSyncPresent.value = false
    }
}
