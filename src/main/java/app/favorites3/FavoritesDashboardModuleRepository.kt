/*
 * Turns stored favorites into display rows by batch-loading the contacts and extensions they
 * reference. favoritesFlow streams the latest pageSize favorites from the DAO, and a caller passes
 * each list to getFavoritesViewModels. That method splits the ids by type, loads both groups on
 * databaseIOCoroutineContext, and maps each favorite to a FavoriteViewModel, dropping those whose
 * target was not found. Resolved contacts are cached in contactsById, so later getContactById
 * calls can find them without reloading.
 */
package app.favorites3

import android.content.ContentResolver
import android.content.Context
import app.contact.model.ContactInfo
import app.contacts.ContactSource
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.roomdb.ExtensionDao
import data.favorite.Favorite
import data.favorite.FavoriteDao
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

class FavoritesDashboardModuleRepository(
    private val contactsUtilsInterface: ContactSource,
    private val context: Context,
    private val extensionDao: ExtensionDao,
    private val extensions: ConcurrentHashMap<String, Extension>,
    private val useNormalizedNumber: Boolean,
    private val contentResolver: ContentResolver,
    private val databaseIOCoroutineContext: CoroutineContext,
    private val favoritesDao: FavoriteDao
) {
    private val pageSize = 10

    /**
     * Filled only by getFavoritesViewModels, so getContactById returns null for a contact until a
     * list containing it has been mapped.
     */
    private val contactsById: ConcurrentHashMap<Long, ContactInfo> = ConcurrentHashMap()

    val favoritesFlow: Flow<List<Favorite>> = favoritesDao.getLatestFavorites(pageSize)

    /**
     * Calling async on the IO context and then awaiting at once runs the load on that context
     * while the caller still suspends until it finishes.
     */
    suspend fun getContacts(contactIds: List<Long>): List<ContactInfo> = coroutineScope {
        async(databaseIOCoroutineContext) {
            contactsUtilsInterface.loadContacts(context, contactIds, useNormalizedNumber, contentResolver)
        }.await()
    }

    suspend fun getExtensions(userIds: ArrayList<String>): List<Extension> = coroutineScope {
        async(databaseIOCoroutineContext) {
            extensionDao.getByUserIds(userIds)
        }.await()
    }

    fun getContactById(id: Long): ContactInfo? {
        return contactsById[id]
    }

    fun getExtensionByNumber(extensionNumber: String): Extension? {
        return extensions[extensionNumber]
    }

    suspend fun getFavoritesViewModels(favorites: List<Favorite>): List<FavoriteViewModel> {
        val contactFavorites = ArrayList<Long>()
        val extensionFavorites = ArrayList<String>()

        favorites.forEach {
            when (it.type) {
                Favorite.FavoriteType.CONTACT -> {
                    // A CONTACT reference id that is not a number, such as "abc", is skipped here
                    // and later yields no row.
                    it.referenceId.toLongOrNull()?.let { it1 -> contactFavorites.add(it1) }
                }

                Favorite.FavoriteType.EXTENSION -> {
                    extensionFavorites.add(it.referenceId)
                }
            }
        }

        val contacts = getContacts(contactFavorites)
        val contactsById = contacts.associateBy { it.contactId }

        val extensions = getExtensions(extensionFavorites)
        val extensionsByNumber = extensions.associateBy { it.userId }

        // The output keeps the input order; the local contactsById shadows the cache field, which
        // is written through this.contactsById.
        return favorites.mapNotNull { favorite ->
            val favoriteType = favorite.type
            when (favoriteType) {
                Favorite.FavoriteType.CONTACT -> {
                    val contact = contactsById[favorite.referenceId.toLongOrNull()]

                    if (contact != null) {
                        // Only the first space-separated word is shown: "Ana Lopez" gives "Ana",
                        // and a name without spaces is kept whole.
                        val name = contact.name.split(" ")[0]
                        this.contactsById[contact.contactId] = contact
                        FavoriteViewModel(FavoriteViewModel.FavoriteType.CONTACT, contact.avatarUri, name, null, contactId = contact.contactId)
                    } else {
                        null
                    }
                }

                Favorite.FavoriteType.EXTENSION -> {
                    // Extensions are keyed by userId, so an EXTENSION reference id is matched
                    // against userId, not the extension number; the row carries the extension
                    // number but no contactId.
                    val extension: Extension? = extensionsByNumber[favorite.referenceId]

                    if (extension != null) {
                        FavoriteViewModel(FavoriteViewModel.FavoriteType.EXTENSION, extension.avatar, extension.name.split(" ")[0], extension.extension)
                    } else {
                        null
                    }
                }
            }
        }
    }
}
