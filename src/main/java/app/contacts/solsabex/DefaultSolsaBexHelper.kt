/*
 * Refreshes central phone book contacts from a remote API and stores them locally. Both fetch
 * variants hand a lambda to one shared routine, which maps the outcome to a RefreshResult, upserts
 * contacts, advances the profile's sync timestamp and starts a background recents update.
 */
package app.contacts.solsabex

import phonebook.CentralPhoneBookApi as SolsaBexApi
import app.phonebook2.SolsaBexContactWithNumbers
import app.phonebook2.SolsaBexDao
import app.util2.Logger
import app.util2.TimeLabelProvider
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.RecentDao
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import recent.RecentDataMigrator
import kotlinx.coroutines.Dispatchers

internal class DefaultSolsaBexHelper(
    private val solsaBexDao: SolsaBexDao,
    private val profile: Profile,
    private val recentCallUtils: RecentDataMigrator,
    private val recentDao: RecentDao,
    private val pwProxyApiTokenHelper: TimeLabelProvider
) : SolsaBexHelper {

    /**
     * Blocks the calling thread until the token-based refresh finishes.
     */
    override fun refreshContactsBlocking(api: SolsaBexApi): SolsaBexHelper.RefreshResult {
        return runBlocking {
            refreshContactsWithApiToken(api)
        }
    }

    override suspend fun refreshContactsWithApiToken(api: SolsaBexApi): SolsaBexHelper.RefreshResult {
        return refreshContacts {
            // Sends the last stored sync time, which refreshContacts overwrites after every
            // non-null fetch.
            api.fetchContactsWithToken(pwProxyApiTokenHelper.apiToken, profile.solsaBexSyncTimestamp)
        }
    }

    override suspend fun refreshContactsWithPassword(
        api: SolsaBexApi,
        username: String,
        password: String,
        timestamp: Long
    ): SolsaBexHelper.RefreshResult {
        return refreshContacts {
            api.fetchContactsWithPassword(username, password, timestamp)
        }
    }

    private suspend fun refreshContacts(
        fetch: suspend () -> List<SolsaBexContactWithNumbers>?
    ): SolsaBexHelper.RefreshResult {
        try {
            Logger.log("SolsaBexHelper", "Refresh central phone book contact")
            val result = fetch()
            Logger.log("SolsaBexHelper", "Refresh central phone book contacts result $result")
            // Seconds since epoch, by integer division: 5_999 ms becomes 5.
            val newTimestamp = System.currentTimeMillis() / 1_000
            // A null result returns early and keeps the old timestamp; an empty list skips the
            // upsert but still advances the timestamp and returns SUCCESS.
            if (result == null) {
                return SolsaBexHelper.RefreshResult.SERVICE_IS_UNREACHABLE
            } else if (result.isNotEmpty()) {
                solsaBexDao.upsertContactsWithNumbers(result)
            }

            profile.solsaBexSyncTimestamp = newTimestamp
            profile.save()

            // Update recent entries from the refreshed contacts in the background
            GlobalScope.launch(Dispatchers.IO) {
                recentCallUtils.updateRecentsFromContacts(recentDao)
            }

        } catch (e: IOException) {
            return SolsaBexHelper.RefreshResult.NO_NETWORK
        }

        return SolsaBexHelper.RefreshResult.SUCCESS
    }
}
