/*
 * Keeps the call-options state as read-only state flows (callback number, forced callback,
 * forwarding and caller ID) and fills them from preferences, the PBX config's enhanced-service
 * flags and dashboard data. Between register and unregister, EventBus events delivered on the main
 * thread drive the load and update methods. A successful forwarding change posts a dashboard
 * fetch, and the fetched data comes back through onDashboardDataUpdated into refreshForwarding.
 * Voicemail data is handed through as LiveData straight from the DAO.
 */
package calloptions

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pwcommand.PwService
import com.zenvavan.glocomgo.pw.model.DashboardResponse
import com.zenvavan.glocomgo.pw.model.PbxwareConfig
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.VoicemailDao
import com.zenvavan.glocomgo.roomdb.Voicemail as VoicemailRecord
import com.zenvavan.glocomgo6play.R
import app.callbacks.UiCallbacks as AnalyticsRepository
import app.notify.ConnectionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.Logger

class CallOptionsRepository(
    private val app: App,
    val profile: Profile,
    val prefs: SharedPreferences,
    val connectionStatus: ConnectionStatus,
    val dashboardResponse: DashboardResponse?,
    val pwService: PwService?,
    private val eventBus: EventBus,
    private val pbxwareConfig: PbxwareConfig,
    private val voicemailDao: VoicemailDao,
    private val analyticsRepository: AnalyticsRepository
) {

    companion object {
        private const val TAG = "CallOptionsRepo"
    }

    /**
     * Every flow starts empty or false, and nothing runs at construction. They hold real values
     * only after the load and update methods are called or a matching event arrives.
     */
    private val _callbackNumber = MutableStateFlow("")
    val callbackNumberFlow = _callbackNumber.asStateFlow()

    private val _useCallbackAlways = MutableStateFlow(false)
    val useCallbackAlwaysFlow = _useCallbackAlways.asStateFlow()

    private val _callbackEnabled = MutableStateFlow(false)
    val callbackEnabledFlow = _callbackEnabled.asStateFlow()

    private val _forwardingEnabled = MutableStateFlow(false)
    val forwardingEnabledFlow = _forwardingEnabled.asStateFlow()

    private val _forwardingNumber = MutableStateFlow("")
    val forwardingNumberFlow = _forwardingNumber.asStateFlow()

    private val _forwardingActive = MutableStateFlow(false)
    val forwardingActiveFlow = _forwardingActive.asStateFlow()

    private val _callerIdBlocked = MutableStateFlow(false)
    val callerIdBlockedFlow = _callerIdBlocked.asStateFlow()

    private val _callerIdNumber = MutableStateFlow("")
    val callerIdNumberFlow = _callerIdNumber.asStateFlow()

    /**
     * Unlike loadForwardingEnabled, this leaves _forwardingEnabled as it is and only updates the
     * number and active flag. The default app.dashboard is read again at each call.
     */
    fun refreshForwarding(response: DashboardResponse? = app.dashboard) {
        val enabled = pbxwareConfig.isEnhancedServiceEnabled("call_forward")
        updateForwardingState(enabled, response)
    }

    val voicemailAmountLive: LiveData<List<VoicemailRecord>>
        get() {
            // Each read of this property calls the DAO again, with a fixed amount of 2, and
            // returns whatever LiveData it gives for that call.
            val amount = 2
            return voicemailDao.getAmountLive(amount)
        }

    val newVoicemailCountLive: LiveData<Int>
        get() {
            return voicemailDao.getNewVoicemailCountLive()
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDashboardDataUpdated(event: PwEvents.DashboardDataFetched) {
        // A failed fetch leaves the forwarding flows holding their last values.
        if (!event.isSuccess) {
            return
        }
        refreshForwarding(event.response)
    }

    /** A forwarding change that the PBX took: the dashboard is fetched again, and its data refreshes the forwarding. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallForwardingSettingsUpdated(event: PwEvents.CallForwardingSettingsUpdated) {
        // Only successful changes trigger a fetch, so a rejected change never refreshes the shown
        // forwarding state.
        if (event.success) eventBus.post(PwEvents.FetchDashboardData())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallbackPhonesChangedEvent(event: PwEvents.CallbackPhonesChangedEvent) {
        updateCallbackNumber(event.phonesCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallerIdNumberChanged(event: PwEvents.CallerIdNumberChanged) {
        Logger.log(TAG, "onCallerIdNumberChanged: ")
        if (event.logAnalytics) {
            Logger.log(TAG, "Analytics: call_caller_id_updated")
            analyticsRepository.logCallerIdUpdated()
        }
        // Reloading runs whether or not analytics is logged, so the flow picks up the new stored
        // number either way.
        loadCallerIdNumber()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForceCallbackChange(event: PwEvents.CallbackForcedChanged) {
        Logger.log("ForceCallback", "onForceCallbackChange")
        loadUseCallbackAlways()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnhancedServicesUpdated(event: PwEvents.EnhancedServicesUpdated) {
        Logger.log(TAG, "onEnhancedServicesUpdated")
        loadForwardingEnabled()
        loadCallerIdBlocked()
    }

    fun register() {
        // The isRegistered check makes repeated calls harmless, since EventBus throws when the
        // same subscriber registers twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    fun unregister() {
        // Unregistering an object that is not registered is skipped, so unregister may run without
        // a prior register.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }


    fun updateCallbackNumber(phonesCount: Int) {
        Logger.log(TAG, "emitting switch enabled")

        // This reads app.profile, not the injected profile, so the two may differ.
        val phoneNumber = app.profile.phoneNumber

        // A profile number wins over the count. For example, with an empty number and phonesCount
        // 3, the text says no callback number is selected and the switch is off. With count 0, it
        // says no number is defined.
        when {
            !phoneNumber.isNullOrEmpty() -> {
                _callbackNumber.value = phoneNumber
                _callbackEnabled.value = true
            }

            phonesCount > 0 -> {
                _callbackNumber.value = app.getString(R.string.callback_number_is_not_selected)
                _callbackEnabled.value = false
            }

            else -> {
                _callbackNumber.value = app.getString(R.string.no_number_defined)
                _callbackEnabled.value = false
            }
        }
    }

    fun loadCallerIdBlocked() {
        val enhancedEnabled = pbxwareConfig.isEnhancedServiceEnabled("callerid")
        Logger.log(TAG, "loadCallerIdBlockedEnhancedEnabled: enhancedEnabled: $enhancedEnabled")
        // The blocked flag simply mirrors whether the callerid enhanced service is enabled.
        _callerIdBlocked.value = enhancedEnabled
    }

    fun loadCallerIdNumber() {
        // A missing key returns the default "" and so takes the fallback branch below.
        val value = prefs.getString("CALLER_ID_NUMBER", "")
        Logger.log(TAG, "loadCallerIdNumber: $value")

        if (value != null) {
            when {
                value.isEmpty() -> {
                    // Fall back to the user's own extension when no caller ID is stored yet
                    prefs.edit().putString("CALLER_ID_NUMBER", profile.extension).apply()
                    // The extension is written to prefs so that later loads read it as a stored
                    // value.
                    _callerIdNumber.value = profile.extension
                }

                else -> {
                    _callerIdNumber.value = value
                }
            }
        }
    }

    fun loadUseCallbackAlways() {
        // This uses app.prefs, not the injected prefs used for the caller ID.
        val prefsVal = app.prefs.getBoolean("useCallbackAlways", false)
        _useCallbackAlways.value = prefsVal
    }

    fun loadForwardingEnabled() {
        Logger.log(TAG, "loadForwardingEnhancedEnabled: ")
        val enabled = pbxwareConfig.isEnhancedServiceEnabled("call_forward")
        _forwardingEnabled.value = enabled
        updateForwardingState(enabled, app.dashboard)
    }

    private fun updateForwardingState(enabled: Boolean, response: DashboardResponse?) {
        // Disabled wins over any dashboard data. The number is replaced with the not-enabled text
        // and forwarding is marked inactive even if the response says it is on.
        if (!enabled) {
            _forwardingNumber.value = app.getString(R.string.not_enabled_enhanced_services)
            _forwardingActive.value = false
            return
        }
        // With no dashboard yet, the number and active flag keep their previous values.
        if (response == null) {
            return
        }
        _forwardingActive.value = response.isCallForwarding
        val forwardingNumber = response.callForwardingNumber
        // For example, an enabled response with forwarding on and an empty number sets active true
        // and shows the set-call-forwarding prompt instead of a number.
        if (forwardingNumber.isNullOrEmpty()) {
            _forwardingNumber.value = app.getString(R.string.set_call_forwarding)
        } else {
            _forwardingNumber.value = forwardingNumber
        }
    }


}
