/*
 * Formats the repository's call statistics flows into display strings held in LiveData. On
 * creation it registers the repository's event bus, requests a refresh, then starts one collector
 * per statistic in viewModelScope, each writing to a private MutableLiveData exposed read-only.
 * Collectors stop with the scope and onCleared unregisters the bus, pairing the init registration.
 */
package app.dashboard3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class TodayCallsDashboardModuleViewModel(private val repository: DashboardStatsManager) :
    ViewModel() {

    /**
     * Placeholders shown until each flow first emits; the rating starts unflagged with "0.0".
     */
    private val _totalCallsCount = MutableLiveData("0")
    private val _answeredCallsCount = MutableLiveData("0")
    private val _talkTimeInSeconds = MutableLiveData("0")
    private val _callRating = MutableLiveData<Pair<Boolean, String>>(Pair(false, "0.0"))

    val totalCallsCount: LiveData<String> get() = _totalCallsCount
    val answeredCallsCount: LiveData<String> get() = _answeredCallsCount
    val talkTimeInSeconds: LiveData<String> get() = _talkTimeInSeconds
    val callRating: LiveData<Pair<Boolean, String>> get() = _callRating

    init {
        repository.registerEventBus()
        repository.refresh()
        consumeTotalCallsCount()
        consumeAnsweredCallsCount()
        consumeTalkTimeInSeconds()
        consumeCallRating()
    }

    private fun consumeTotalCallsCount() {
        viewModelScope.launch {
            // Counts above 99999 show as "99999+" (100000 gives "99999+", 99999 stays "99999");
            // the answered count uses the same rule.
            repository.getTotalCalls()
                .map { if (it > 99999) "99999+" else it.toString() }
                .collect {
                    _totalCallsCount.value = it
                }
        }
    }


    private fun consumeAnsweredCallsCount() {
        viewModelScope.launch {
            repository.getAnsweredCalls()
                .map { if (it > 99999) "99999+" else it.toString() }
                .collect {
                    _answeredCallsCount.value = it
                }
        }
    }


    private fun consumeTalkTimeInSeconds() {
        viewModelScope.launch {
            repository.getTalkTime()
                .map {
                    // Talk time is capped at one day and shown as hours and minutes
                    val totalSeconds = if (it > 86_400) 86_400 else it
                    // Integer division: 3725 seconds gives 1 hour and (3725 - 3600) / 60 = 2
                    // minutes, so "1h 2m"; the cap yields at most "24h 0m".
                    val hours = totalSeconds / 3600
                    "${hours}h ${(totalSeconds - (hours * 3600)) / 60}m"
                }
                .collect { _talkTimeInSeconds.value = it }
        }
    }


    private fun consumeCallRating() {
        viewModelScope.launch {
            // The boolean passes through; the text wraps the billing label, read on each emission,
            // and the value in parentheses.
            repository.getCallsSummary()
                .map { Pair(it.first, "(${repository.getBillingLabel()} ${it.second})") }
                .collect {
                    _callRating.value = it
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        repository.unregisterEventBus()
    }
}
