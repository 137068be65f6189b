/*
 * Mirrors three on/off flags for dialer contact sources from the repository into read-only
 * LiveData for the UI, and passes user toggles back to the repository. Each flag reads true until
 * its flow first emits. Three coroutines in viewModelScope collect the flows until the ViewModel
 * is cleared.
 */
package app.settings.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class PhoneSettingsDialerContactSourcesViewModel(
        private val repository: ProfileSettings,
) : ViewModel() {

    /**
     * Starts at true, so observers see the source as enabled before the repository's first value
     * arrives.
     */
    private val extensionSourceEnabled: MutableLiveData<Boolean> = MutableLiveData(true)
    private val localPhoneBookSourceEnabled: MutableLiveData<Boolean> = MutableLiveData(true)
    private val solsaBexSourceEnabled: MutableLiveData<Boolean> = MutableLiveData(true)

    val extensionSourceLiveData: LiveData<Boolean> = extensionSourceEnabled
    val localPhoneBookSourceLiveData: LiveData<Boolean> = localPhoneBookSourceEnabled
    val solsaBexSourceLiveData: LiveData<Boolean> = solsaBexSourceEnabled

    init {
        viewModelScope.launch {
            repository.observeExtensionSourceEnabled()
                    .collect {
                        extensionSourceEnabled.postValue(it)
                    }
        }

        viewModelScope.launch {
            repository.observeLocalPhoneBookSourceEnabled()
                    .collect {
                        localPhoneBookSourceEnabled.postValue(it)
                    }
        }

        viewModelScope.launch {
            repository.observeSolsaBexSourceEnabled()
                    .collect {
                        solsaBexSourceEnabled.postValue(it)
                    }
        }
    }

    /**
     * Does not touch the LiveData itself; the new value only shows up once the repository's
     * observe flow emits it.
     */
    fun setExtensionSourceEnabled(enabled: Boolean) {
        repository.setExtensionSourceEnabled(enabled)
    }

    fun setSolsaBexSourceEnabled(enabled: Boolean) {
        repository.setSolsaBexSourceEnabled(enabled)
    }

    fun setLocalPhoneBookSourceEnabled(enabled: Boolean) {
        repository.setLocalPhoneBookSourceEnabled(enabled)
    }
}
