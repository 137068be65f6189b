/*
 * Keeps a LiveData list of favorite view models in step with the repository's favorites flow, and
 * resolves a single favorite to its contact or extension on demand. Collection starts from the
 * constructor inside viewModelScope, so it runs for as long as the ViewModel lives. Each emission
 * is converted by the repository and then replaces the published list as a whole. The two lookup
 * methods return null without calling the repository when the favorite has no key to look up.
 */
package app.favorites3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contact.model.ContactInfo
import com.zenvavan.glocomgo.roomdb.Extension
import kotlinx.coroutines.launch

class FavoritesDashboardModuleViewModel(
    private val repository: FavoritesDashboardModuleRepository
) : ViewModel() {

    /**
     * Starts as an empty list, so observers get a non-null value before the flow's first emission
     * arrives.
     */
    private val _favorites = MutableLiveData<List<FavoriteViewModel>>(emptyList())
    val favorites: LiveData<List<FavoriteViewModel>> get() = _favorites

    init {
        consumeFavorites()
    }

    private fun consumeFavorites() {
        // Observe the favorites.
        viewModelScope.launch {
            // Setting value directly is allowed here because viewModelScope dispatches on the main
            // thread.
            repository.favoritesFlow
                .collect { favorites ->
                    // Adapt the favorites list to a list of favorite view models.
                    val favoriteViewModels = repository.getFavoritesViewModels(favorites)

                    // Publish the view models.
                    _favorites.value = favoriteViewModels
                }
        }
    }

    fun getFavoriteDetails(favoriteViewModel: FavoriteViewModel): ContactInfo? {
        // A favorite without a contact id gives null, and the repository is never queried.
        return if (favoriteViewModel.contactId != null) {
            repository.getContactById(favoriteViewModel.contactId)
        } else {
            null
        }
    }

    fun getFavoriteExtension(favoriteViewModel: FavoriteViewModel): Extension? {
        // Both null and "" skip the lookup, so an extension of "" yields null rather than a
        // repository search.
        return if (!favoriteViewModel.extension.isNullOrEmpty()) {
            repository.getExtensionByNumber(favoriteViewModel.extension)
        } else {
            null
        }
    }
}
