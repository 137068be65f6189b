package app.calls.recent

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.asFlow
import app.calls.CallbackDialogs
import app.chat.contextmenu.ChatTitleViews
import app.chat.contextmenu.ContextMenuUtil
import com.google.gson.Gson
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Conference
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pwcommand.ConferenceRegistry
import com.zenvavan.glocomgo.pwcommand.ValueCache
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.roomdb.RecentDao
import com.zenvavan.glocomgo.roomdb.RecentWithCount
import com.zenvavan.glocomgo.ui.phone.ConferenceActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import contacts.ContactsCache
import crypto.CryptoCache
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import recent.RecentCallActions
import recent.RecentCallActionsImpl

/**
 * The recent calls of the dashboard module: the latest calls from the call log, the dynamic
 * conferences that are running, and what a tap on a call does (call back, show its details, its
 * context menu). AppContainer hands it out as the call log repository, which logout clears.
 */
class RecentCallsController(
    private val app: App,
    private val profile: Profile,
    private val avatarHashes: ValueCache,
    private val extensions: ConcurrentHashMap<String, Extension>,
    private val recentDao: RecentDao,
    private val conferenceRegistry: ConferenceRegistry,
    private val cryptoCache: CryptoCache,
    private val contactsCache: ContactsCache,
    private val callbackDialogs: CallbackDialogs,
    private val chatTitleViews: ChatTitleViews,
    private val contextMenuUtil: ContextMenuUtil
) {

    private val recentCallActions: RecentCallActions = RecentCallActionsImpl()

    /** The latest calls of the call log, newest first. */
    val recentCallsFlow: Flow<List<RecentWithCount>> = recentDao.observeRecents(RECENT_CALLS_LIMIT)

    fun getGSON(): Gson = app.GSON

    /** The dynamic conferences that are running, updated as the PBX reports them. */
    fun getConferencesFlow(): Flow<List<Conference>> =
        conferenceRegistry.conferencesLiveData.asFlow().map { conferences ->
            conferences.filter { it.dynamicConf >= 1 }
        }

    /** The avatar key cached for an extension's number, null when none is known. */
    fun getAvatarHash(number: String): String? = avatarHashes.get(number)

    /**
     * Calls the number back; a running dynamic conference under that number is opened instead.
     * With callback always on, the callback dialog confirms the call first.
     */
    fun startCall(context: Context, recentCall: RecentCallViewModel, conferences: Map<String, Conference>?) {
        val conference = conferences?.get(recentCall.number)
        if (conference != null) {
            ConferenceActivity.start(context, conference.uid)
            return
        }
        if (!recentCall.isCallable) return
        if (app.prefs.getBoolean(KEY_USE_CALLBACK_ALWAYS, false)) {
            callbackDialogs.createCallbackDialog(context, recentCall.number, recentCall.name).show()
            return
        }
        val intent = OngoingCallActivity.createMakeCallIntent(context, recentCall.number, recentCall.name, false, false)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Shows the details of the call's number. */
    fun startCallWithOptions(context: Context, recentCall: RecentCallViewModel) {
        recentCallActions.showRecentInfo(context, false, recentCall.number, recentCall.emails, emptyMap<String, Conference>())
    }

    /** Shows the details of the call's number, marked when a dynamic conference runs under it. */
    fun startEditedCall(context: Context, recentCall: RecentCallViewModel, conferences: Map<String, Conference>?) {
        val active = conferences ?: emptyMap()
        recentCallActions.showRecentInfo(context, active.containsKey(recentCall.number), recentCall.number, recentCall.emails, active)
    }

    /** Opens the context menu of a recent call, whose edit option hands the number to callback. */
    fun editAndCall(context: Context, fragment: Fragment, recentCall: RecentWithCount, requestCode: Int,
                    callback: RecentCallActions.EditAndCallCallback) {
        val isActiveConference = conferenceRegistry.getDynamicConferences().any { it.number == recentCall.number }
        recentCallActions.showContextMenu(context, fragment, recentCall, isActiveConference, extensions,
            chatTitleViews, contextMenuUtil, requestCode, callback)
    }

    /** Deletes the whole call log; runs on the caller's thread. */
    fun clear() {
        recentDao.deleteAll()
    }

    companion object {
        private const val RECENT_CALLS_LIMIT = 5
        private const val KEY_USE_CALLBACK_ALWAYS = "useCallbackAlways"
    }
}
