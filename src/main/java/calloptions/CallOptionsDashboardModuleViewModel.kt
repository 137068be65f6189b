/*
 * Exposes call-option state for a dashboard screen by mirroring a repository's flows into
 * LiveData. On creation it registers the repository, asks it to load callback, forwarding and
 * caller-ID values, and then launches one collector per flow in viewModelScope. Each collector
 * copies every emission into a private MutableLiveData behind a read-only LiveData. The other
 * properties pass repository values through on each read. Clearing the view model unregisters the
 * repository.
 */
package calloptions

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notify.ConnectionStatus
import app.util2.Logger
import com.zenvavan.glocomgo.pwcommand.PwService
import com.zenvavan.glocomgo.pw.model.DashboardResponse
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.Voicemail as VoicemailRecord
import kotlinx.coroutines.launch

/**
 * Besides the mirrored LiveData, every getter reads the repository at access time, so two reads of
 * the same property can return different values.
 */
class CallOptionsDashboardModuleViewModel(
    private val repository: CallOptionsRepository
) : ViewModel() {

    val settingsStore: ConnectionStatus
        get() = repository.connectionStatus

    val dashboardResponse: DashboardResponse?
        get() = repository.dashboardResponse

    /**
     * Each mirror starts as an empty string or false, and observers see that value until the
     * matching flow first emits.
     */
    private val callbackInfoText = MutableLiveData("")
    val callbackInfoTextLive: LiveData<String> = callbackInfoText

    private val callbackSwitchCheck = MutableLiveData(false)
    val callbackSwitchCheckLive: LiveData<Boolean> = callbackSwitchCheck

    private val callbackSwitchEnabled = MutableLiveData(false)
    val callbackSwitchEnabledLive: LiveData<Boolean> = callbackSwitchEnabled

    private val forwardingEnhancedEnabled = MutableLiveData(false)
    val forwardingEnhancedEnabledLive: LiveData<Boolean> = forwardingEnhancedEnabled

    private val callForwardingText = MutableLiveData("")
    val callForwardingTextLive: LiveData<String> = callForwardingText

    private val callForwardingState = MutableLiveData(false)
    val callForwardingStateLive: LiveData<Boolean> = callForwardingState

    private val callerIdBlocked = MutableLiveData(false)
    val callerIdBlockedLive: LiveData<Boolean> = callerIdBlocked

    private val callerIdNumber = MutableLiveData("")
    val callerIdNumberLive: LiveData<String> = callerIdNumber

    // Runs after the LiveData fields above are set, since the collectors write into them.
    init {
        // Paired with unregister in onCleared, so each view model instance registers once for its
        // lifetime.
        repository.register()
        // profile is a getter with no backing field, so reading it here is valid even though it is
        // declared further down. Only the count of the profile's phone numbers is passed on.
        repository.updateCallbackNumber(profile.phoneNumbers.size)
        repository.loadUseCallbackAlways()
        repository.loadForwardingEnabled()
        repository.refreshForwarding()
        repository.loadCallerIdNumber()
        repository.loadCallerIdBlocked()
        // Each consume call launches its own coroutine and returns at once, so the init block
        // never waits on a flow.
        consumeCallbackInfoText()
        consumeForceCallback()
        consumeIsCallbackSwitchEnabled()
        consumeForwardingEnhancedEnabled()
        consumeCallForwardingText()
        consumeCallForwardingState()
        consumeCallerIdNumber()
        consumeCallerIdBlocked()
    }

    val badgeCountLive: LiveData<Int>
        get() = repository.newVoicemailCountLive

    val sharedPreferences: SharedPreferences
        get() = repository.prefs

    val profile: Profile
        get() = repository.profile

    val pwService: PwService?
        get() = repository.pwService

    val localContactsLive: LiveData<List<VoicemailRecord>>
        get() = repository.voicemailAmountLive

    /**
     * This is read from the connection status at access time and is not observed, so callers must
     * read it again to see a change.
     */
    val isCallbackEnabled: Boolean
        get() = repository.connectionStatus.isPwConnected

    val profileDisplayName: String
        get() = profile.extension

    val profileNumber: String
        get() = profile.name

    /** The user's own extension, which stands for "no caller ID number". */
    fun profileExtension(): String = profile.extension

    /** The user's name, shown as the label of the own extension. */
    fun profileName(): String = profile.name

    /**
     * Setting value must happen on the main thread. viewModelScope uses
     * Dispatchers.Main.immediate, so every collector here writes from there.
     */
    private fun consumeCallbackInfoText() = viewModelScope.launch {
        repository.callbackNumberFlow.collect {
            callbackInfoText.value = it
        }
    }

    /**
     * Logs on every emission, including repeats of the same value.
     */
    private fun consumeForceCallback() = viewModelScope.launch {
        repository.useCallbackAlwaysFlow.collect {
            Logger.log(TAG, "collecting callback switch check")
            callbackSwitchCheck.value = it
        }
    }

    private fun consumeIsCallbackSwitchEnabled() = viewModelScope.launch {
        repository.callbackEnabledFlow.collect {
            Logger.log(TAG, "collecting callback switch enabled")
            callbackSwitchEnabled.value = it
        }
    }

    private fun consumeForwardingEnhancedEnabled() = viewModelScope.launch {
        repository.forwardingEnabledFlow.collect {
            forwardingEnhancedEnabled.value = it
        }
    }

    private fun consumeCallForwardingText() = viewModelScope.launch {
        repository.forwardingNumberFlow.collect {
            callForwardingText.value = it
        }
    }

    private fun consumeCallForwardingState() = viewModelScope.launch {
        repository.forwardingActiveFlow.collect {
            callForwardingState.value = it
        }
    }

    private fun consumeCallerIdNumber() = viewModelScope.launch {
        repository.callerIdNumberFlow.collect {
            callerIdNumber.value = it
        }
    }

    private fun consumeCallerIdBlocked() = viewModelScope.launch {
        repository.callerIdBlockedFlow.collect {
            callerIdBlocked.value = it
        }
    }

    /**
     * Unregisters before super.onCleared. The collector coroutines are cancelled with
     * viewModelScope when the view model is cleared.
     */
    override fun onCleared() {
        repository.unregister()
        super.onCleared()
    }

    private companion object {
        /**
         * Log tag used only by the two callback-switch collectors.
         */
        const val TAG = "CallOptionsViewModel"
    }

}
