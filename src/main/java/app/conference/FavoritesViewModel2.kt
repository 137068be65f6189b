/*
 * Mirrors the repository's favorites flow into LiveData. The init block starts one collection in
 * viewModelScope, which runs on the main thread, so setting value there is allowed; the collection
 * is cancelled when the ViewModel is cleared. source forwards the repository's analytics
 * callbacks.
 */
package app.conference

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.callbacks.UiCallbacks
import data.favorite.Favorite
import kotlinx.coroutines.launch

class FavoritesViewModel2(
        private val favoritesFragmentRepository: FavoritesViewModel
) : ViewModel() {

    private val favoritesMutable = MutableLiveData<List<Favorite>>()
    val favorites: LiveData<List<Favorite>> = favoritesMutable

    init {
        consumeFavorites()
    }

    private fun consumeFavorites() {

        viewModelScope.launch {
            favoritesFragmentRepository.getFavorites().collect { favorite -> favoritesMutable.value = favorite }
        }
    }

    val source: UiCallbacks
        get() = favoritesFragmentRepository.getAnalyticsRepository()
}
