/*
 * Supplies contacts to callers: a single contact from the DAO, a paged search over the DAO, and a
 * sync that writes to it through the helper. The sync path depends on whether the profile's SSO
 * credentials are enabled.
 */
package app.solsabex

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import phonebook.CentralPhoneBookApi as SolsaBexApi
import app.contacts.solsabex.SolsaBexHelper
import app.phonebook2.SolsaBexContactWithNumber
import app.phonebook2.SolsaBexDao
import com.zenvavan.glocomgo.pw.model.Profile

class SolsaBexRepositoryImpl(
    private val dao: SolsaBexDao,
    private val api: SolsaBexApi,
    private val profile: Profile,
    private val email: String,
    private val password: String,
    private val helper: SolsaBexHelper
) : PhoneBookSource {

    override fun observeContact(contactId: Long) = dao.getContactById(contactId)

    /**
     * With SSO enabled, the helper syncs through the API alone; otherwise it uses the email,
     * password and the profile's last sync timestamp.
     */
    override suspend fun syncContacts() = if (profile.ssoCredentials.isEnabled()) {
        helper.syncWithApi(api)
    } else {
        helper.syncWithCredentials(api, email, password, profile.solsaBexSyncTimestamp)
    }

    override fun searchContacts(query: String): LiveData<PagedList<SolsaBexContactWithNumber>> =
        LivePagedListBuilder(if (query.isBlank()) {
            dao.getAllContactsPaged()
        } else {
            dao.searchContactsPaged(query)
        }, PagedList.Config.Builder().apply {
            setPageSize(pageSize)
            setEnablePlaceholders(false)
        }.build()).build()

    companion object {
        private const val pageSize = 100
    }
}
