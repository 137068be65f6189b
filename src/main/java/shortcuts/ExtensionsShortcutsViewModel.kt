package shortcuts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.zenvavan.glocomgo.roomdb.Extension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Picking the extensions of the shortcuts widget: the searchable list of extensions and the row of
 * the picked ones. A pick is stored at once.
 */
class ExtensionsShortcutsViewModel(private val repository: ShortcutsRepository) : ViewModel() {

    private val query = MutableLiveData("")

    /**
     * Whether extensions were already picked when the screen opened.
     */
    val hasPreselectedExtensions: Boolean = repository.hasShortcutExtensions()

    val extensions: LiveData<List<Extension>> = query.switchMap { repository.observeExtensions(it).asLiveData() }

    val selectedExtensions: LiveData<List<Extension>> = repository.observeShortcutExtensions().asLiveData()

    fun search(query: String) {
        this.query.value = query
    }

    fun setExtensionSelected(extension: Extension, selected: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.setShortcutExtension(extension.userId, selected)
        }
    }

    fun clearSelection() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.clearShortcutExtensions()
        }
    }
}
