package app.contacts.solsabex

import phonebook.CentralPhoneBookApi

/**
 * Refreshes the central phone book: fetches the contacts changed since the last sync from the
 * phone book API and stores them, with an API token (SSO) or with the user's name and password.
 */
interface SolsaBexHelper {

    enum class SyncResult {
        SUCCESS,
        SERVICE_IS_UNREACHABLE,
        NO_NETWORK
    }

    typealias RefreshResult = SyncResult

    typealias Result = SyncResult

    fun refreshContactsBlocking(api: CentralPhoneBookApi): RefreshResult

    suspend fun refreshContactsWithApiToken(api: CentralPhoneBookApi): RefreshResult

    suspend fun refreshContactsWithPassword(
        api: CentralPhoneBookApi,
        username: String,
        password: String,
        timestamp: Long
    ): RefreshResult

    suspend fun syncWithApi(api: CentralPhoneBookApi): SyncResult = refreshContactsWithApiToken(api)

    suspend fun syncWithCredentials(api: CentralPhoneBookApi, email: String, password: String, timestamp: Long): SyncResult =
        refreshContactsWithPassword(api, email, password, timestamp)

    suspend fun fetchContacts(api: CentralPhoneBookApi, email: String, password: String, timestamp: Long): Result =
        refreshContactsWithPassword(api, email, password, timestamp)
}
