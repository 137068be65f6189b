package shortcuts

import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.roomdb.ExtensionDao
import kotlinx.coroutines.flow.Flow

/**
 * The extensions of the extensions shortcuts widget: those the user picked (widget_selected) and
 * the extensions to pick them from.
 */
class ShortcutsRepository(private val extensionDao: ExtensionDao) {

    /**
     * The picked extensions, read blocking (the widget reads them off the main thread).
     */
    fun getShortcutExtensions(): List<Extension> = extensionDao.getExtensions()

    fun hasShortcutExtensions(): Boolean = extensionDao.getExtensions().isNotEmpty()

    fun observeShortcutExtensions(): Flow<List<Extension>> = extensionDao.observeVisibleExtensions()

    /**
     * All extensions for an empty query, else those whose name or number matches the LIKE pattern.
     */
    fun observeExtensions(query: String): Flow<List<Extension>> =
        if (query.isEmpty()) extensionDao.observeExtensions() else extensionDao.observeByNameOrNumber(query)

    fun setShortcutExtension(userId: String, selected: Boolean) = extensionDao.setWidgetSelected(userId, selected)

    fun clearShortcutExtensions() = extensionDao.clearWidgetSelected()
}
