/*
 * Holds the state of the contact screen. Search text enters through setQuery into a StateFlow, is
 * debounced, and is then copied into `query`, which switchMap turns into a new paged list from the
 * repository. refreshContacts runs a sync and publishes its result through syncStatus. The
 * remaining calls pass through to the repository or the scheduler helper.
 */
package app.solsabex

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.contacts.solsabex.SolsaBexHelper
import solsabex.SyncScheduler as SolsaBexUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class SolsaBexViewModel(
    private val repository: PhoneBookSource,
    private val utils: SolsaBexUtils
) : ViewModel() {

    private val query = MutableLiveData("")
    private val syncState = MutableLiveData<SolsaBexHelper.SyncResult>()

    private val queryFlow = MutableStateFlow("")

    var listVisible = true

    /**
     * Each new `query` value replaces the observed paged list with a fresh one from
     * searchContacts.
     */
    val contacts = query.switchMap { query -> repository.searchContacts(query) }

    init {
        // Applies the typed search text only after it has been stable for 500 ms
        viewModelScope.launch {
            queryFlow.debounce(500)
                .collect { currentQuery ->
                    if (currentQuery != query.value) {
                        query.value = currentQuery
                    }
                }
        }
    }

    fun saveToPhoneBook(context: Context, number: String, name: String) {
        utils.saveToPhoneBook(context, number, name)
    }

    fun dialNumber(context: Context, number: String, name: String) {
        utils.dialNumber(context, number, name)
    }

    fun openContactDetails(context: Context, contactId: Long) {
        // When the repository gives null, nothing is opened.
        repository.observeContact(contactId)?.let {
            utils.openContactDetails(context, it)
        }
    }

    fun refreshContacts(): Job = viewModelScope.launch {
        // viewModelScope runs on the main thread, so the sync result can be set directly with
        // value.
        syncState.value = repository.syncContacts()
    }

    fun setQuery(query: String) {
        queryFlow.value = query
    }

    val syncStatus: LiveData<SolsaBexHelper.SyncResult> = syncState
}
