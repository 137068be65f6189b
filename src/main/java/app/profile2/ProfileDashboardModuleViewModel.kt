/*
 * Turns six profile flows from the repository into LiveData for the UI to observe. The init block
 * starts one coroutine per flow, and each coroutine copies every emitted value into its private
 * MutableLiveData. Only the read-only LiveData views are exposed to observers.
 */
package app.profile2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ProfileDashboardModuleViewModel(
    private val repository: ProfileFlows
) : ViewModel() {

    /**
     * These fields are declared above init so they already hold their objects when the collectors
     * start. If they were moved below init, a flow that emits at once would write to a null field.
     */
    private val _avatar = MutableLiveData<String>()
    private val _name = MutableLiveData<String>()
    private val _extension = MutableLiveData<String>()
    private val _presenceStatusCode = MutableLiveData<Int>()
    private val _presenceText = MutableLiveData<String>()
    private val _presenceStatusIcon = MutableLiveData<Int>()

    init {
        consumeUserAvatar()
        consumeUserExtension()
        consumeUserName()
        consumeUserExtension()
        consumeUserPresenceStatusCode()
        consumeUserPresenceText()
        consumeUserPresenceStatusIcon()
    }

    private fun consumeUserAvatar() {
        // Every collector runs in viewModelScope on the main dispatcher, so setting value is
        // allowed there. The coroutines stop when the ViewModel is cleared.
        viewModelScope.launch {
            repository.getAvatarFlow()
                .collect {
                _avatar.value = it;
            }
        }
    }

    private fun consumeUserExtension() {
        viewModelScope.launch {
            repository.getExtensionFlow()
                .collect {
                // The extension is wrapped in parentheses, so an emitted 204 is shown as "(204)".
                _extension.value = "($it)";
            }
        }
    }

    private fun consumeUserName() {
        viewModelScope.launch {
            repository.getNameFlow().collect {
                _name.value = it;
            }
        }
    }

    private fun consumeUserPresenceStatusCode() {
        viewModelScope.launch {
            repository.getStatusCodeFlow().collect {
                _presenceStatusCode.value = it;
            }
        }
    }

    private fun consumeUserPresenceStatusIcon() {
        viewModelScope.launch {
            repository.getStatusIconFlow().collect {
                _presenceStatusIcon.value = it;
            }
        }
    }

    private fun consumeUserPresenceText() {
        viewModelScope.launch {
            repository.getStatusTextFlow().collect {
                _presenceText.value = it;
            }
        }
    }

    /**
     * These properties run after init but point to the same objects, so values that were collected
     * earlier are still visible through them.
     */
    val avatar: LiveData<String> = _avatar
    val extension: LiveData<String> = _extension
    val name: LiveData<String> = _name
    val presenceStatusCode: LiveData<Int> = _presenceStatusCode
    val presenceStatusIcon: LiveData<Int> = _presenceStatusIcon
    val presenceText: LiveData<String> = _presenceText
}
