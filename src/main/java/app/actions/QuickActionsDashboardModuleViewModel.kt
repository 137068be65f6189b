/*
 * Exposes three feature flags from ConferenceActions as LiveData for the quick-actions dashboard,
 * and passes each user action on to that repository. The init block starts one coroutine per flow
 * on viewModelScope. Each coroutine copies every emitted value into its MutableLiveData, and
 * collection stops when the ViewModel is cleared. sendSms is the only method that picks a path
 * itself rather than delegating directly.
 */
package app.actions

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts2.SmsCreateBottomSheet
import kotlinx.coroutines.launch

class QuickActionsDashboardModuleViewModel(private val quickActionsRepository: ConferenceActions) : ViewModel() {

    /**
     * Each flag starts with a non-null value (chat disabled, SMS and meetings off), so readers can
     * rely on a value before the first flow emission.
     */
    private val chatDisabled = MutableLiveData<Boolean>(true)
    private val smsEnabled = MutableLiveData<Boolean>(false)
    private val meetingEnabled = MutableLiveData<Boolean>(false)

    val chatDisabledLive: LiveData<Boolean> = chatDisabled
    val smsEnabledLive: LiveData<Boolean> = smsEnabled
    val meetingEnabledLive: LiveData<Boolean> = meetingEnabled

    init {
        consumeIsChatDisabled()
        consumeIsSmsEnabled()
        consumeIsMeetingEnabled()
    }

    private fun consumeIsChatDisabled() {
        // viewModelScope runs on the main dispatcher, so setting value directly here, rather than
        // using postValue, is allowed.
        viewModelScope.launch {
            quickActionsRepository.getChatDisabledFlow().collect {
                chatDisabled.value = it
            }
        }
    }

    private fun consumeIsMeetingEnabled() {
        viewModelScope.launch {
            quickActionsRepository.getMeetingEnabledFlow().collect {
                meetingEnabled.value = it
            }
        }
    }

    private fun consumeIsSmsEnabled() {
        viewModelScope.launch {
            quickActionsRepository.getSmsEnabledFlow().collect {
                smsEnabled.value = it
            }
        }
    }

    fun joinMeeting(fragment: Fragment) = quickActionsRepository.startMeeting(fragment)

    fun createNewChat(context: Context, data: Intent) = quickActionsRepository.handleChatResult(context, data)

    fun handleJoinResult(data: Intent) = quickActionsRepository.handleConferenceResult(data)

    /**
     * With conferencing enabled, the picked result goes to SmsCreateBottomSheet for composing;
     * otherwise the repository sends it straight from the fragment.
     */
    fun sendSms(fragment: Fragment, data: Intent) {
        if (quickActionsRepository.isConferenceEnabled()) {
            SmsCreateBottomSheet.newInstanceWithIntent(data).show(fragment.childFragmentManager, null)
        } else {
            quickActionsRepository.sendMessage(fragment, data)
        }
    }

    fun openGroupChat(fragment: Fragment, id: Long) = quickActionsRepository.openChat(fragment.requireContext(), id)

    fun startChatRequest(fragment: Fragment, requestCode: Int, isSelectable: Boolean) = quickActionsRepository.openGroupPicker(fragment, requestCode, isSelectable)

    fun startConferenceRequest(fragment: Fragment, requestCode: Int, isSelectable: Boolean) = quickActionsRepository.startConference(fragment, requestCode, isSelectable)

    fun startSmsRequest(fragment: Fragment, requestCode: Int) = quickActionsRepository.requestSms(fragment, requestCode)
}
