/*
 * Mirrors the repository's favorites flow into LiveData: collection starts at construction and
 * runs in viewModelScope until the ViewModel is cleared.
 */
package app.contact.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.favorite.Favorite
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ContactsFavoritesViewModel(private val contactsFragmentRepository: FavoritesRepository) : ViewModel() {
    private val mutableFavorites = MutableLiveData<List<Favorite>>()

    /**
     * Read-only view that holds no value until the first emission.
     */
    val favorites: LiveData<List<Favorite>> = mutableFavorites

    init {
        consumeFavoriteContacts()
    }

    private fun consumeFavoriteContacts() {
        viewModelScope.launch {
            contactsFragmentRepository.getFavorites().collect(FavoritesCollector())
        }
    }

    private inner class FavoritesCollector : FlowCollector<List<Favorite>> {
        override suspend fun emit(value: List<Favorite>) {
            // Assigning value directly relies on viewModelScope running on the main thread.
            mutableFavorites.value = value
        }
    }
}
