/*
 * Turns the repository's flows of recent calls and conferences into LiveData for the list screen,
 * and passes the user's call actions back to the repository. The init block starts two collectors
 * in viewModelScope. One rebuilds the whole list of RecentCallViewModel rows on each emission and
 * caches each raw call by number in groupedCalls. The other indexes conferences by number. The
 * call actions pass along the latest conference map, and editAndCall swaps the row for its cached
 * raw call.
 */
package app.calls.recent

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvavan.glocomgo.pw.model.Conference
import com.zenvavan.glocomgo.roomdb.RecentWithCount
import kotlinx.coroutines.launch
import com.google.gson.Gson
import recent.RecentCallActions
import app.util2.ChatDateFormatter

class RecentCallsViewModel(private val repository: RecentCallsController) : ViewModel() {
    private val recentCallsState = MutableLiveData<List<RecentCallViewModel>>(emptyList())
    private val conferencesState = MutableLiveData<Map<String, Conference>>(emptyMap())
    /**
     * Holds the raw call per number from the latest emissions and is read by editAndCall. Entries
     * are overwritten but never removed, so numbers missing from a newer list stay cached. If one
     * list repeats a number, the last call wins.
     */
    private val groupedCalls = HashMap<String, RecentWithCount>()

    val recentCallsLiveData: LiveData<List<RecentCallViewModel>> =
        recentCallsState
    val conferencesLiveData: LiveData<Map<String, Conference>> =
        conferencesState

    init {
        // A single Gson instance is fetched once and reused for parsing emails in every emission.
        val gson = repository.getGSON()
        observeRecentCalls(gson)
        observeDynamicConferences()
    }

    private fun observeDynamicConferences() {
        viewModelScope.launch {
            repository.getConferencesFlow().collect { conferences ->
                val map = LinkedHashMap<String, Conference>()
                for (conference in conferences) {
                    map[conference.number] = conference
                }
                // setValue is allowed here because viewModelScope collects on the main dispatcher.
                conferencesState.setValue(map)
            }
        }
    }

    /**
     * Observe recent calls
     */
    private fun observeRecentCalls(gson: Gson) {
        // Launch a coroutine tied to ViewModel's lifecycle
        viewModelScope.launch {
            repository.recentCallsFlow.collect { calls ->
                // Use a mutable list to collect calls
                val recentCalls = mutableListOf<RecentCallViewModel>()

                // Each emission replaces the entire list, so an empty emission clears the screen.
                for (call in calls) {
                    // Store a reference to the original call in groupedCalls
                    groupedCalls[call.number] = call

                    // Load avatar based on call type
                    val avatar = if (call.type == 0)
                        // Type 0 calls get their avatar from a repository lookup by number. All
                        // other types keep the avatar stored on the call.
                        repository.getAvatarHash(call.number)
                    else
                        call.avatar

                    // Load contact emails
                    call.loadEmails(gson)

                    // Create a RecentCallViewModel for each call
                    recentCalls.add(
                        RecentCallViewModel(
                            call.name,
                            call.callName,
                            call.number,
                            avatar,
                            ChatDateFormatter.getHourMinuteFormat(call.date),
                            call.directionIcon,
                            call.isDialable,
                            call.type,
                            call.emailsList
                        )
                    )
                }

                // Update recentCallsState with the new list of RecentCallViewModels
                recentCallsState.value = recentCalls
            }
        }
    }

    /**
     * The conference map may still be empty if no conference emission has arrived yet.
     */
    fun call(context: Context, recentCall: RecentCallViewModel) {
        repository.startCall(
            context,
            recentCall,
            conferencesLiveData.value
        )
    }

    fun openContact(context: Context, recentCall: RecentCallViewModel) {
        repository.startCallWithOptions(context, recentCall)
    }

    fun startCallWithAttachment(context: Context, recentCall: RecentCallViewModel) {
        repository.startEditedCall(
            context,
            recentCall,
            conferencesLiveData.value
        )
    }

    /**
     * Edit and call
     */
    fun editAndCall(
        context: Context,
        fragment: Fragment,
        recentCall: RecentCallViewModel,
        codeCallEditRequest: Int,
        editAndCallCallback: RecentCallActions.EditAndCallCallback
    ) {
        // The lookup is by number only, so rows that share a number resolve to the same cached
        // call. If nothing is cached, the method does nothing and the callback is never invoked.
        val recentCallIn = groupedCalls[recentCall.number]
        if (recentCallIn != null) {
            repository.editAndCall(
                context,
                fragment,
                recentCallIn,
                codeCallEditRequest,
                editAndCallCallback
            )
        }
    }
}
