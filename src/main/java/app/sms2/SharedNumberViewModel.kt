/*
 * Loads one SMS conversation by its session id and the records the repository returns for that
 * conversation's number. The work runs on the IO dispatcher, and the results are published through
 * two read-only LiveData values that the bottom sheet observes.
 */
package app.sms2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mms.SmsConversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SharedNumberViewModel(private val repository: SmsConversationSource) : ViewModel() {
    private val conversationData = MutableLiveData<SmsConversation>()
    private val extensionsData = MutableLiveData<List<SharedNumberExtensionViewModel>>()

    val conversation: LiveData<SmsConversation> = conversationData
    val sharedExtensions: LiveData<List<SharedNumberExtensionViewModel>> = extensionsData

    fun fetchSmsConversationDetails(smsConversationSessionId: String) {
        // The work runs off the main thread, so results are published with postValue and not
        // setValue.
        viewModelScope.launch (Dispatchers.IO) {
            val mmsConversation = repository.findConversation(smsConversationSessionId)
            // If no conversation is found, the list stays null and neither LiveData receives a
            // value.
            val extensionsList = mmsConversation?.let { repository.getMessagesByNumber(it.number) }

            mmsConversation?.let {
                conversationData.postValue(it)
            }

            extensionsList?.let { extensions ->
                val mappedExtensions =
                    extensions.map { ext ->
                        SharedNumberExtensionViewModel(ext.extension, ext.name, ext.avatar)
                    }

                extensionsData.postValue(mappedExtensions)
            }
        }
    }
}
