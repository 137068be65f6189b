package dialer

import android.content.Context
import android.content.DialogInterface
import app.level.KeyToneListener
import dialer.search.DialerSearchResult
import kotlinx.coroutines.flow.Flow

/**
 * Everything the phone dialer screen (PhoneDialerViewModel) reads and does.
 */
interface DialerRepository : PhoneDialer {

    fun keyToneListener(): KeyToneListener

    fun phoneStateObservable(): PhoneStateObservable

    fun loadingFlow(): Flow<Boolean>

    /** The missed calls not yet seen. */
    fun badgeCountFlow(): Flow<Int>

    fun callbackEnabledFlow(): Flow<Boolean>

    fun dialEnabledFlow(): Flow<Boolean>

    fun visibleFlow(): Flow<Boolean>

    fun isConnected(): Boolean

    fun ownNumber(): String

    fun isEmergencyNumber(number: String): Boolean

    /** The number dialed last. */
    fun dialedNumber(): String

    /** Clears the missed-call badge and notification; recents, opened next, marks the calls seen at the PBX. */
    fun reset()

    fun isLocalSearchEnabled(): Boolean

    fun isRemoteSearchEnabled(): Boolean

    fun isDirectorySearchEnabled(): Boolean

    /**
     * The phone book entries, central phone book contacts and extensions whose name or number
     * matches the regular expression query.
     */
    suspend fun searchContacts(query: String, canReadContacts: Boolean, context: Context,
                               searchLocal: Boolean, searchRemote: Boolean, searchDirectory: Boolean): List<DialerSearchResult>

    fun showCountryDialog(context: Context, onCancel: DialogInterface.OnClickListener?, onSetNumber: DialogInterface.OnClickListener)

    fun isDebugToggleNumber(number: String): Boolean

    fun isNetworkAvailable(): Boolean

    fun shouldUseCallback(): Boolean

    fun isCallbackRequired(): Boolean

    fun hasCallbackNumber(): Boolean
}
