package app.directory

import android.content.Context
import androidx.paging.DataSource
import app.presence.ExtensionWithPresenceView
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.ExtensionDao

/**
 * The directory's extensions, paged from the extension store for one department and sort mode
 * (1 by online status, 2 alphabetically), without the user's own extension.
 */
class DirectoryRepository(
    private val profile: Profile,
    private val extensionDao: ExtensionDao,
    val context: Context
) {

    fun allDataSourceFactory(context: Context, department: String, sortBy: Int): DataSource.Factory<Int, ExtensionWithPresenceView> =
        extensionDao.pagingForDepartment(context, department, sortBy, profile.userId)

    /**
     * query is a LIKE pattern matched against the name and the extension number.
     */
    fun searchDataSourceFactory(context: Context, query: String?, department: String, sortBy: Int): DataSource.Factory<Int, ExtensionWithPresenceView> =
        extensionDao.pagingForDepartmentAndQuery(context, query, department, sortBy, profile.userId)
}
