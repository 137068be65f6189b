/*
 * Implements DialerRepository by handing each call to an injected helper and keeping one shared
 * piece of state, the PhoneStateObservable over the connection status. The Flow methods are
 * callbackFlows: each collection registers a listener, sends the current value first, and
 * unregisters when the collector cancels. searchContacts runs on the IO dispatcher and
 * concatenates hits from the extensions, the central phone book and the device contacts, in that
 * order. The call methods choose between a PBX callback and a SIP call from the callback
 * preference and the two connection states.
 */
package dialer

import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.provider.ContactsContract
import androidx.fragment.app.FragmentManager
import app.call.CallInitiator
import app.call.MissingPhoneNumberDialogProvider
import app.calls.CallbackDialogs
import app.contact.InsertContactUtil
import app.level.KeyToneListener
import app.notify.ConnectionStatus
import app.phonebook2.SolsaBexDao
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.ExtensionDao
import dialer.search.DialerSearchResult
import java.util.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import notify.NotificationsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import phone.PhoneUtils
import sms.SmsMmsSender

/**
 * The phone dialer's data and calls, read from the profile, the preferences and the connection
 * state; the number search looks through the local phone book, the central phone book and the
 * extensions. PhoneServices builds one and hands it out as its call helper.
 */
class PhoneDialerRepository(
    private val connectionStatus: ConnectionStatus,
    private val sharedPreferences: SharedPreferences,
    private val phoneUtils: PhoneUtils,
    private val profile: Profile,
    private val makeCallUtils: CallInitiator,
    private val callbackUtil: CallbackDialogs,
    private val makeCallDialogs: MissingPhoneNumberDialogProvider,
    private val sendSmsMms: SmsMmsSender,
    private val insertContactUtil: InsertContactUtil,
    private val keyTonePlayer: KeyToneListener,
    private val eventBus: EventBus,
    private val commonNotificationsManager: NotificationsManager,
    private val solsaBexDao: SolsaBexDao,
    private val extensionDao: ExtensionDao,
    private val contentResolver: ContentResolver,
    private val emergencyDialerHelper: EmergencyDialerHelper
) : DialerRepository {

    /**
     * A single instance backs dialEnabledFlow, isConnected, canCallback and callDirectly; because
     * it counts its own observers, the connection status is watched only while some
     * dialEnabledFlow is collected.
     */
    private val phoneState = PhoneStateObservable(connectionStatus)

    override fun keyToneListener(): KeyToneListener = keyTonePlayer

    override fun phoneStateObservable(): PhoneStateObservable = phoneState

    /** Whether SMS can be sent to the dialed number, which shows the dialer's SMS option. */
    override fun loadingFlow(): Flow<Boolean> = flow { emit(profile.isSmsEnabled) }

    /**
     * Emits the stored missed-call count, then every count posted as RenderMissedCallCount, on the
     * main thread; reset posting zero reaches collectors through this subscriber.
     */
    override fun badgeCountFlow(): Flow<Int> = callbackFlow {
        val subscriber = object {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMissedCallCount(event: PwEvents.RenderMissedCallCount) {
                trySend(event.count)
            }
        }
        // Sending the stored value before registering gives a new collector a count at once
        // instead of waiting for the next event.
        trySend(profile.missedCallCount)
        eventBus.register(subscriber)
        // Unregistering on close keeps the anonymous subscriber from staying on the bus after the
        // collector is gone.
        awaitClose { eventBus.unregister(subscriber) }
    }

    /**
     * Changes to any other preference key are ignored; distinctUntilChanged drops a re-read that
     * yields the same value.
     */
    override fun callbackEnabledFlow(): Flow<Boolean> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY_USE_CALLBACK_ALWAYS) trySend(shouldUseCallback())
        }
        trySend(shouldUseCallback())
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    /**
     * A phone state change only triggers a re-read; the value sent is network availability from
     * PhoneUtils, so a SIP reconnect with the network up re-sends true, which distinctUntilChanged
     * drops.
     */
    override fun dialEnabledFlow(): Flow<Boolean> = callbackFlow {
        val observer = Observer { _, _ -> trySend(isNetworkAvailable()) }
        trySend(isNetworkAvailable())
        phoneState.addObserver(observer)
        awaitClose { phoneState.deleteObserver(observer) }
    }.distinctUntilChanged()

    /** Whether any search source is on, so that search results can show. */
    override fun visibleFlow(): Flow<Boolean> = flow {
        // Read once per collection, so a source switched on later shows only after the flow is
        // collected again.
        emit(isLocalSearchEnabled() || isRemoteSearchEnabled() || isDirectorySearchEnabled())
    }

    override fun isConnected(): Boolean = phoneState.isConnected()

    override fun ownNumber(): String = profile.extension ?: ""

    override fun isEmergencyNumber(number: String): Boolean = emergencyDialerHelper.isEmergencyNumber(number)

    override fun dialedNumber(): String = profile.lastDialedCallee ?: ""

    /**
     * Cancels the missed-call notifications and posts a zero count, which each badgeCountFlow
     * collector then emits.
     */
    override fun reset() {
        commonNotificationsManager.cancelMissedCalls()
        eventBus.post(PwEvents.RenderMissedCallCount(0))
    }

    override fun isLocalSearchEnabled(): Boolean = profile.isDialerLocalPhoneBookSourceEnabled

    override fun isRemoteSearchEnabled(): Boolean = profile.isDialerSolsaBexSourceEnabled

    override fun isDirectorySearchEnabled(): Boolean = profile.isDialerExtensionSourceEnabled

    /**
     * Sources are not merged, so a number found in several sources appears once per source; the
     * three flags come from the caller, not from the profile's source settings.
     */
    override suspend fun searchContacts(query: String, canReadContacts: Boolean, context: Context,
                                        searchLocal: Boolean, searchRemote: Boolean,
                                        searchDirectory: Boolean): List<DialerSearchResult> =
        withContext(Dispatchers.IO) {
            // The query is compiled as a regular expression, so its characters keep their regex
            // meaning; "12" matches "0123" at indexes 1 and 2.
            val regex = Regex(query)
            val results = mutableListOf<DialerSearchResult>()
            if (searchDirectory) {
                for (extension in extensionDao.getAll()) {
                    // The id falls back to the extension number when the user id is null.
                    match(regex, extension.name ?: "", extension.extension ?: "")?.let { (namePositions, numberPositions) ->
                        results.add(DialerSearchResult(extension.userId ?: extension.extension, DialerSearchResult.ResultType.EXTENSION,
                            extension.avatar, extension.name ?: "", extension.extension, namePositions, numberPositions, extension, null))
                    }
                }
            }
            if (searchRemote) {
                // The DAO gets the query wrapped in asterisks, and each row is checked again with
                // the regex, so only rows whose name or number match it are kept; the id joins
                // contact id and number so each number of one contact gets its own id.
                for (contact in solsaBexDao.searchDialerContacts("*$query*")) {
                    match(regex, contact.fullName ?: "", contact.number)?.let { (namePositions, numberPositions) ->
                        results.add(DialerSearchResult("${contact.contactId}:${contact.number}", DialerSearchResult.ResultType.CENTRAL_PHONE_BOOK,
                            null, contact.fullName ?: "", contact.number, namePositions, numberPositions, null, null))
                    }
                }
            }
            // Without contacts access the device phone book is skipped entirely, whatever
            // searchLocal says.
            if (searchLocal && canReadContacts) {
                results.addAll(searchPhoneBook(regex))
            }
            results
        }

    private fun searchPhoneBook(regex: Regex): List<DialerSearchResult> {
        val results = mutableListOf<DialerSearchResult>()
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI
        )
        // No selection is passed, so every phone row is read and filtered in memory; a null cursor
        // gives an empty list, and use closes the cursor.
        contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // The column indexes follow the projection: 0 contact id, 1 name, 2 number, 3
                // photo URI.
                val name = cursor.getString(1) ?: ""
                // Rows without a number are skipped; a missing name becomes empty, so only the
                // number can match.
                val number = cursor.getString(2) ?: continue
                match(regex, name, number)?.let { (namePositions, numberPositions) ->
                    results.add(DialerSearchResult("${cursor.getLong(0)}:$number", DialerSearchResult.ResultType.LOCAL_PHONE_BOOK,
                        cursor.getString(3), name, number, namePositions, numberPositions, null, null))
                }
            }
        }
        return results
    }

    /**
     * The positions of the first match in the name and in the number; null when neither matches.
     */
    private fun match(regex: Regex, name: String, number: String): Pair<List<Int>, List<Int>>? {
        // The range of the first match becomes its list of indexes: "23" in "1234" gives 1..2, so
        // [1, 2]; an empty query matches with an empty range, so both lists are empty and nothing
        // is returned.
        val namePositions = regex.find(name)?.range?.toList() ?: emptyList()
        val numberPositions = regex.find(number)?.range?.toList() ?: emptyList()
        if (namePositions.isEmpty() && numberPositions.isEmpty()) return null
        return Pair(namePositions, numberPositions)
    }

    override fun showCountryDialog(context: Context, onCancel: DialogInterface.OnClickListener?,
                                   onSetNumber: DialogInterface.OnClickListener) {
        makeCallDialogs.show(context, onCancel, onSetNumber)
    }

    override fun isDebugToggleNumber(number: String): Boolean = number == DEBUG_TOGGLE_NUMBER

    override fun isNetworkAvailable(): Boolean = phoneUtils.isNetworkConnected

    override fun shouldUseCallback(): Boolean = sharedPreferences.getBoolean(KEY_USE_CALLBACK_ALWAYS, false)

    /** A callback needs the user's own number unless the PBX has a callback number of its own. */
    override fun isCallbackRequired(): Boolean = profile.pwProxyCallbackNumber.isNullOrEmpty()

    override fun hasCallbackNumber(): Boolean = !profile.phoneNumber.isNullOrEmpty()

    /**
     * The callback dialog needs both the preference and a live PBX link; if either is missing the
     * number goes straight to a SIP call.
     */
    override fun dial(context: Context, fragmentManager: FragmentManager, number: String) {
        if (shouldUseCallback() && canCallback()) {
            callbackUtil.createCallbackDialog(context, number, number).show()
        } else {
            makeCallUtils.placeCall(number, context)
        }
    }

    /**
     * No connection or preference check is made here.
     */
    override fun clickToDial(context: Context, number: String) {
        makeCallUtils.placeCallback(number, context)
    }

    override fun callDirectly(context: Context, number: String) {
        // Example: PBX link up, SIP down and the preference off gives a callback; with the PBX
        // link down it is a SIP call whatever the preference says.
        val useCallback = phoneState.isCallbackAvailable() && (shouldUseCallback() || !phoneState.isConnected())
        if (useCallback) {
            makeCallUtils.placeCallback(number, context)
        } else {
            makeCallUtils.placeCall(number, context)
        }
    }

    override fun placeCall(context: Context, number: String) {
        makeCallUtils.placeCall(number, context)
    }

    override fun isDialingBlocked(): Boolean = profile.isLoggedOut

    override fun canCallback(): Boolean = phoneState.isCallbackAvailable()

    companion object {
        // shouldUseCallback reads this key and callbackEnabledFlow's listener matches it, so both
        // follow the same preference.
        private const val KEY_USE_CALLBACK_ALWAYS = "useCallbackAlways"

        /** Dialed and called, this number switches debug mode on or off. */
        private const val DEBUG_TOGGLE_NUMBER = "*#33284#"
    }
}
