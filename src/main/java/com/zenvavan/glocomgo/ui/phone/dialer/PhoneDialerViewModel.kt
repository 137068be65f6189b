/*
 * Backs a phone dialer screen: it mirrors repository flows into LiveData, turns phone-state
 * notifications into a call-button state, runs keypad-letter contact searches as digits are typed,
 * and checks a number before passing a call to the repository. Init registers DialerObserver on
 * the repository's phone-state observable and starts the flow collectors in viewModelScope, and
 * onCleared unregisters the observer and cancels the separate search scope. Each piece of state is
 * a private MutableLiveData handed out read-only through a getter, and the extension properties at
 * the end expose those getters under property names.
 */
package com.zenvavan.glocomgo.ui.phone.dialer

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts2.SmsCreateBottomSheet
import app.level.KeyToneListener
import app.util2.Logger
import app.util2.PermissionUtils
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity
import dialer.DialerRepository
import dialer.search.DialerSearchResult
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class PhoneDialerViewModel(private val repository: DialerRepository) : ViewModel() {


    fun getVisible(): LiveData<Boolean> {
        return visibleLive
    }

    /**
     * Starts true and is then overwritten by each value from the repository's visible flow.
     */
    private val visible = MutableLiveData(true)
    private val visibleLive: LiveData<Boolean> = visible

    fun getSearchText(): LiveData<String> {
        return searchTextLive
    }

    private val searchText = MutableLiveData("")
    private val searchTextLive: LiveData<String> = searchText

    fun getSettings(): KeyToneListener {
        return settings
    }

    /**
     * Read once, when the view model is built, and handed out unchanged by getSettings.
     */
    private val settings = repository.keyToneListener()

    fun getDialEnabled(): LiveData<Boolean> {
        return dialEnabledLive
    }

    private val dialEnabled = MutableLiveData(true)
    private val dialEnabledLive: LiveData<Boolean> = dialEnabled

    fun getSearchEnabled(): LiveData<Boolean> {
        return searchEnabledLive
    }

    private val searchEnabled = MutableLiveData(true)
    private val searchEnabledLive: LiveData<Boolean> = searchEnabled

    enum class DialResult {
        SUCCESS,
        NUMBER_EMPTY,
        NO_NETWORK,
        CALLBACK_NO_NUMBER,
        EMERGENCY_NUMBER,
        DEBUG_TOGGLE_NUMBER,
    }

    fun getCallbackEnabled(): LiveData<Boolean> {
        return callbackEnabledLive
    }

    private val callbackEnabled = MutableLiveData<Boolean>(true)
    private val callbackEnabledLive: LiveData<Boolean> = callbackEnabled


    fun getContacts(): LiveData<List<DialerSearchResult>> {
        return contactsLive
    }

    private val contacts = MutableLiveData<List<DialerSearchResult>>(emptyList())
    private val contactsLive: LiveData<List<DialerSearchResult>> = contacts


    /**
     * Holds the running search so a newer keystroke can cancel it before starting its own.
     */
    private var searchJob: Job? = null
    /**
     * A scope of its own rather than viewModelScope, so it is not cancelled automatically and
     * onCleared must cancel it.
     */
    private val contactSearchScope = CoroutineScope(Dispatchers.Main)


    /**
     * Starts as CONNECTED and changes only when onPhoneStateChanged runs after a phone-state
     * notification.
     */
    private val connectionState: MutableLiveData<DialerView.CallButtonState> = MutableLiveData(DialerView.CallButtonState.CONNECTED)
    private val connectionStateLive: LiveData<DialerView.CallButtonState> = connectionState



    private val loading = MutableLiveData(false)
    private val loadingLive: LiveData<Boolean> = loading

    fun getLoading(): LiveData<Boolean> {
        return loadingLive
    }

    fun getConnectionState(): LiveData<DialerView.CallButtonState> {
        return connectionStateLive
    }

    private val observer = DialerObserver()
    init {
        // The observer holds a reference to this view model because DialerObserver is an inner
        // class, so onCleared must remove it again.
        repository.phoneStateObservable().addObserver(observer)

        // Each collector runs until viewModelScope is cancelled when the view model is cleared.
        viewModelScope.launch {
            repository.loadingFlow().collect {
                loading.value = it
            }
        }

        viewModelScope.launch {
            repository.badgeCountFlow().collect {
                // The count becomes text: zero or less gives an empty string, above nine gives
                // "9+" and anything else its digits, so 12 becomes "9+" and 4 becomes "4".
                searchText.value =  when {
                    it <= 0 -> ""
                    it > 9 -> "9+"
                    else -> it.toString()
                }
            }
        }

        viewModelScope.launch {
            repository.callbackEnabledFlow().collect {
                callbackEnabled.value = it
            }
        }

        viewModelScope.launch {
            repository.dialEnabledFlow().collect {
                dialEnabled.value = it
            }
        }

        viewModelScope.launch {
            repository.visibleFlow().collect {
                visible.value = it
            }
        }
    }

    fun isConnected(): Boolean {
        return repository.isConnected()
    }


    fun getOwnNumber(): String {
        return repository.ownNumber()
    }

    fun isEmergencyNumber(number: String): Boolean {
        return repository.isEmergencyNumber(number)
    }


    /**
     * Read from the repository on every access, not stored here.
     */
    val dialedNumber
        get() = repository.dialedNumber()

    fun reset() {
        repository.reset()
    }



    inner class DialerObserver: Observer {
        override fun update(observable: Observable?, o: Any?) {
            onPhoneStateChanged(observable, o)
        }
    }
    /**
     * The three search-source flags default to the repository's settings, read at each call.
     */
    fun searchContacts(context: Context, dialedNumber: String,
        searchLocal: Boolean = repository.isLocalSearchEnabled(),
        searchRemote: Boolean = repository.isRemoteSearchEnabled(),
        searchDirectory: Boolean = repository.isDirectorySearchEnabled()) {
        // Cancelling first means only the latest dialed number's results reach contacts.
        searchJob?.cancel()
        searchJob = contactSearchScope.launch {
            // Fewer than two characters clears the results without querying the repository.
            if (dialedNumber.length < 2) {
                contacts.value = emptyList()
            } else {
                // Build a keypad-letter pattern matching the dialed digits
                var query = ""
                // Each known key becomes a bracketed class of the digit and its keypad letters,
                // and any other character adds nothing, so "23" builds "[abcABC2][defDEF3]".
                for (char: Char in dialedNumber) {
                    when (char) {
                        '0' -> query += "[+0]"
                        '1' -> query += "[1]"
                        '2' -> query += "[abcABC2]"
                        '3' -> query += "[defDEF3]"
                        '4' -> query += "[ghiGHI4]"
                        '5' -> query += "[jklJKL5]"
                        '6' -> query += "[mnoMNO6]"
                        '7' -> query += "[pqrsPQRS7]"
                        '8' -> query += "[tuvTUV8]"
                        '9' -> query += "[wxyzWXYZ9]"
                        '*' -> query += "[*]"
                        '#' -> query += "[#]"
                        '+' -> query += "[+]"
                    }
                }
                // The query can be empty with two or more characters only when none of them is a
                // keypad key.
                if (query.isNotEmpty()) {
                    // Whether contacts may be read is checked at each search and passed on, not
                    // cached.
                    val canReadContacts = PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)
                    val results = repository.searchContacts(query, canReadContacts, context,
                    searchLocal, searchRemote, searchDirectory)
                    contacts.value = results
                    val numberFound = results.firstOrNull {
                        it.type == DialerSearchResult.ResultType.LOCAL_PHONE_BOOK && it.number == dialedNumber
                    }
                    // Turned off only when a local phone-book result's number equals the dialed
                    // text exactly, and turned back on by the next search that finds no such
                    // match.
                    searchEnabled.value = numberFound == null
                } else {
                    contacts.value = emptyList()
                }
                Logger.log("PhoneDialerViewModel", "Search performed for $query")
            }
        }
    }


    /**
     * Runs the contact search for the number as it is being dialed, with the search sources the
     * repository has on.
     */
    fun dial(context: Context, dialedNumber: String) {
        searchContacts(context, dialedNumber)
    }

    fun placeCall(context: Context, number: String) {
        repository.placeCall(context, number)
    }

    override fun onCleared() {
        // Runs before the scope is cancelled so a late phone-state notification cannot reach this
        // view model after it is cleared.
        repository.phoneStateObservable().deleteObserver(observer)
        contactSearchScope.cancel()
        super.onCleared()
    }

    fun canCallback(): Boolean {
        return repository.canCallback()
    }

    fun dialNumber(context: Context, fragmentManager: FragmentManager, number: String): Boolean {
        // When dialing is blocked nothing is dialed and false tells the caller so.
        if(repository.isDialingBlocked()) return false
        repository.dial(context, fragmentManager, number)
        return true
    }

    fun showNumberDialog(fragment: Fragment, number: String) {
        if(repository.isDialingBlocked()) return
        // The bottom sheet goes to the parent fragment's manager with no tag, and nothing is shown
        // when dialing is blocked.
        SmsCreateBottomSheet.Companion.newInstance(number).show(fragment.parentFragmentManager, null)
    }

    fun showCountryDialog(context: Context) {
        // Both arguments of the callback are ignored, and it always opens the country and phone
        // settings screen.
        repository.showCountryDialog(context, null) { _, _ ->
            context.startActivity(Intent(context, CountryAndPhoneActivity::class.java))
        }
    }

    /**
     * Checks run in a fixed order and the first that fails decides the result, so an empty number
     * is reported before the emergency, debug-toggle and network checks.
     */
    fun dialNumberWithResult(context: Context, number: String, useClick: Boolean): DialResult {
        if (number.isEmpty()) {
            return DialResult.NUMBER_EMPTY
        }
        if (isEmergencyNumber(number)) {
            return DialResult.EMERGENCY_NUMBER
        }

        if(repository.isDebugToggleNumber(number)) {
            return DialResult.DEBUG_TOGGLE_NUMBER
        }

        if (!repository.isNetworkAvailable()) {
            return DialResult.NO_NETWORK
        }

        val connected = repository.phoneStateObservable().isConnected()
        val availableToCallback = repository.phoneStateObservable().isCallbackAvailable()
        val shouldCallback = repository.shouldUseCallback()

        // Callback would be used when it is available and either preferred or the only path
        // because the phone is not connected, and then a required but missing callback number
        // stops the call: with connected false, callback available, not preferred, required and no
        // number, the result is CALLBACK_NO_NUMBER.
        if ((availableToCallback && (shouldCallback || !connected)) && repository.isCallbackRequired() && !repository.hasCallbackNumber()) {
            return DialResult.CALLBACK_NO_NUMBER
        }
        // The flag only chooses which repository call places the call, and both lead to SUCCESS.
        if (useClick) {
            repository.clickToDial(context, number)
        } else {
            repository.callDirectly(context, number)
        }
        return DialResult.SUCCESS
    }

    /**
     * Both arguments are ignored, and the state is read fresh from the repository on each
     * notification.
     */
    fun onPhoneStateChanged(observable: Observable?, o: Any?) {

        val connected = repository.phoneStateObservable().isConnected()
        val availableToCallback = repository.phoneStateObservable().isCallbackAvailable()
        val shouldCallback = repository.shouldUseCallback()

        // Order matters: no network wins over everything, and a preferred, available callback wins
        // over a live connection, so connected with callback available but not preferred gives
        // CONNECTED, while not connected with callback available gives CALLBACK.
        val state = when {
            !repository.isNetworkAvailable() -> DialerView.CallButtonState.DISCONNECTED
            availableToCallback && shouldCallback -> DialerView.CallButtonState.CALLBACK
            connected -> DialerView.CallButtonState.CONNECTED
            availableToCallback -> DialerView.CallButtonState.CALLBACK
            else -> DialerView.CallButtonState.DISCONNECTED
        }
        connectionState.value = state

    }


    companion object


}

// The screen's view of the model's state, read through the getters above.
val PhoneDialerViewModel.visible: LiveData<Boolean> get() = getVisible()
/**
 * Each property calls its getter, so every read returns the same LiveData the view model holds.
 */
val PhoneDialerViewModel.searchText: LiveData<String> get() = getSearchText()
val PhoneDialerViewModel.dialEnabled: LiveData<Boolean> get() = getDialEnabled()
val PhoneDialerViewModel.searchEnabled: LiveData<Boolean> get() = getSearchEnabled()
val PhoneDialerViewModel.callbackEnabled: LiveData<Boolean> get() = getCallbackEnabled()
val PhoneDialerViewModel.contacts: LiveData<List<DialerSearchResult>> get() = getContacts()
val PhoneDialerViewModel.connectionState: LiveData<DialerView.CallButtonState> get() = getConnectionState()
val PhoneDialerViewModel.loading: LiveData<Boolean> get() = getLoading()
