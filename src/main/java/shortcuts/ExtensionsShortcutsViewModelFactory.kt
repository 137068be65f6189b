/*
 * Builds ExtensionsShortcutsViewModel with the given ShortcutsRepository for a ViewModelProvider,
 * so that the view model gets its repository through its constructor.
 */
package shortcuts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ExtensionsShortcutsViewModelFactory(private val repository: ShortcutsRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype, such as ViewModel itself.
        if (modelClass.isAssignableFrom(ExtensionsShortcutsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ExtensionsShortcutsViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel not found")
    }
}
