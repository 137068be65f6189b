/*
 * Gives the conference screen a combined, ordered list of conferences and a refreshing flag as
 * LiveData, fed from the repository's flows. Creating it starts collecting in viewModelScope and
 * registers repository events, and clearing it unregisters them. The instant and static flows are
 * merged so that busy static conferences come first, then instant ones, then static ones with no
 * participants. The remaining methods pass UI requests straight through to the repository.
 */
package app.conference

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ConferencesViewModel(
    private val repository: ConferencesContract
) : ViewModel() {

    val conferences: LiveData<List<ConferenceModel>>
        get() = mutableConferences
    val isRefreshing: LiveData<Boolean> get() = mutableRefreshing
    /**
     * Declared above the init block so the LiveData exists before loadConferences and
     * loadRefreshingState can post to it.
     */
    private val mutableConferences = MutableLiveData<List<ConferenceModel>>(listOf())
    private val mutableRefreshing = MutableLiveData<Boolean>(false)

    /**
     * Collection starts before registerEvents. Whatever registerEvents sets up is undone in
     * onCleared.
     */
    init {
        loadConferences()
        loadRefreshingState()
        repository.registerEvents()
    }

    /**
     * combine emits only after both flows have emitted once, and then again on every emission from
     * either flow, rebuilding the whole list each time.
     */
    private fun loadConferences() = viewModelScope.launch {
        repository.getConferences()
            .combine(repository.getStaticConferences()) { instanceConferences, staticConferences ->
                val prioritizedConfsWithParticipants =
                    staticConferences.filter { it.participantCount >= 1 }
                val nonPrioritizedConfsWithParticipants =
                    staticConferences.filter { it.participantCount == 0 }

                // When conferences are not visible, only instant conferences that hasParticipant
                // accepts for the current user's id and extension are kept.
                val instanceConferencesFiltered: List<ConferenceModel> =
                    if (!repository.isConferencesVisible()) {
                        instanceConferences.filter {
                            it.hasParticipant(
                                repository.getUserId(),
                                repository.getUserExtension()
                            )
                        }
                    } else {
                        instanceConferences
                    }

                // Example: static A with 2 participants, static B with 0, and instant X give [A,
                // X, B].
                prioritizedConfsWithParticipants + instanceConferencesFiltered + nonPrioritizedConfsWithParticipants
            }
            .collect { combinedList ->
                mutableConferences.postValue(combinedList)
            }
    }

    /**
     * postValue hands the value to the main thread, and if several values are posted before it
     * runs, only the last one is delivered.
     */
    private fun loadRefreshingState() = viewModelScope.launch {
        repository.getLoadingState().collect { isLoading ->
            mutableRefreshing.postValue(isLoading)
        }
    }

    /**
     * viewModelScope is cancelled on clear, which stops both collectors; unregisterEvents pairs
     * with the registerEvents call made in init.
     */
    override fun onCleared() {
        repository.unregisterEvents()
        super.onCleared()
    }

    fun startConferenceForResult(fragment: Fragment, requestCode: Int) {
        repository.openConferenceForResult(fragment, requestCode)
    }

    fun handleConferenceCreated(data: Intent) {
        repository.handleConferenceResult(data)
    }

    fun handleConferenceUpdated(data: Intent) {
        repository.handleCreateResult(data)
    }

    fun isConnected(): Boolean {
        return repository.tryRestartService()
    }

    fun joinConference(ctx: Context, conference: ConferenceModel) {
        repository.openConferenceInfo(ctx, conference)
    }

    fun canJoinConference(ctx: Context, conference: ConferenceModel): Boolean {
        return repository.joinConference(ctx, conference)
    }

    fun shareConference(ctx: Context, conference: ConferenceModel) {
        repository.openConferenceChat(ctx, conference.uid)
    }

    fun launchCallForResult(fragment: Fragment, requestCode: Int, video: Boolean) {
        repository.openCreateConference(fragment, requestCode, video)
    }
}
