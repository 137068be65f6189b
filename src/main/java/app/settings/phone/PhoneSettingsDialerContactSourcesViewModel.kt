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
     * Each source reads true until its repository flow first emits.
     */
    private val contactsSourceEnabled: MutableLiveData<Boolean> = MutableLiveData(true)
    private val phoneSourceEnabled: MutableLiveData<Boolean> = MutableLiveData(true)
    private val simSourceEnabled: MutableLiveData<Boolean> = MutableLiveData(true)

    val contactsSourceLiveData: LiveData<Boolean> = contactsSourceEnabled
    val phoneSourceLiveData: LiveData<Boolean> = phoneSourceEnabled
    val simSourceLiveData: LiveData<Boolean> = simSourceEnabled

    /**
     * Each flow gets its own coroutine because collect suspends while the flow stays open, so
     * collecting them in sequence would not reach the later ones.
     */
    init {
        viewModelScope.launch {
            repository.observeContactsSourceEnabled()
                    .collect {
                        contactsSourceEnabled.postValue(it)
                    }
        }

        viewModelScope.launch {
            repository.observePhoneSourceEnabled()
                    .collect {
                        phoneSourceEnabled.postValue(it)
                    }
        }

        viewModelScope.launch {
            repository.observeSimSourceEnabled()
                    .collect {
                        simSourceEnabled.postValue(it)
                    }
        }
    }

    /**
     * Writes only to the repository. The LiveData changes only through the matching observe flow
     * collected in init.
     */
    fun setContactsSourceEnabled(enabled: Boolean) {
        repository.setContactsSourceEnabled(enabled)
    }

    fun setSimSourceEnabled(enabled: Boolean) {
        repository.setSimSourceEnabled(enabled)
    }

    fun setPhoneSourceEnabled(enabled: Boolean) {
        repository.setPhoneSourceEnabled(enabled)
    }
}
