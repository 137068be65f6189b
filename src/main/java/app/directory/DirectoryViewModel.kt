/*
 * Holds the state of a paged directory list. The search text, department and sort order are each a
 * LiveData, and their combination drives pagedList, so changing any of them rebuilds the data
 * source and the list. The init block first restores department, sort order and view mode from
 * private shared preferences, and only then builds pagedList. The save methods write a preference
 * and update the matching LiveData in one call. The get and resolve methods re-read a preference,
 * push it into the LiveData and also return it.
 */
package app.directory

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.preference.PreferenceManager
import app.extension.adapter.SortOrder
import app.extension.adapter.ViewMode
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.presence.ExtensionWithPresenceView
import app.search.CombinedSearchLiveData
import com.zenvavan.glocomgo6play.R
import java.util.Locale

class DirectoryViewModel(private val directoryRepository: DirectoryRepository) : ViewModel() {

    var isActive: Boolean = false

    /**
     * Selection mode of the directory list: the same flag as isActive.
     */
    var isSearchActive: Boolean
        get() = isActive
        set(value) {
            isActive = value
        }

    val entries: MutableList<ExtensionWithPresenceView> = mutableListOf()

    private val searchQuery = MutableLiveData("")
    private val department = MutableLiveData("")
    private val sortMode = MutableLiveData(SortOrder.SORT_BY_ONLINE_STATUS)

    private val _viewMode = MutableLiveData<ViewMode>()
    val viewModeLiveData: LiveData<ViewMode> = _viewMode

    val entryCount: Int
        get() = entries.size

    val pagedList: LiveData<PagedList<ExtensionWithPresenceView>>

    init {
        val appContext: Context = directoryRepository.context
        // The restore calls run before pagedList is built, so the combined source first sees the
        // stored values instead of the empty department given at construction.
        restoreDepartment(appContext)
        restoreSortMode(appContext)
        restoreViewMode(appContext)
        // switchMap drops the previous paged list each time any of the three inputs changes. The
        // department falls back to the all_departments string when absent, and the sort value
        // falls back to 1, the same default getSortMode reads.
        pagedList = CombinedSearchLiveData(searchQuery, department, sortMode)
            .switchMap { data ->
                val department: String = data?.second
                    ?: directoryRepository.context.getString(R.string.all_departments)

                // An empty query or the bare wildcard lists every entry
                val displayAll = data?.first?.isEmpty() == true || data?.first == "%%"
                val factory = if (displayAll) {
                    directoryRepository.allDataSourceFactory(directoryRepository.context, department, data?.third?.value ?: 1)
                } else {
                    directoryRepository.searchDataSourceFactory(directoryRepository.context, data?.first, department, data?.third?.value ?: 1)
                }

                // Pages of 20 entries are loaded as the list is scrolled.
                LivePagedListBuilder(factory, 20)
                    .build()
            }
    }

    /**
     * Wraps the text in percent signs, so "ann" becomes "%ann%". Null or empty input becomes "%%",
     * which the switchMap treats as listing every entry.
     */
    fun setSearchQuery(searchQuery: String?) {
        if (searchQuery.isNullOrEmpty())
            this.searchQuery.value = "%%"
        else
            this.searchQuery.value = "%$searchQuery%"
    }

    /**
     * Falls back to the menu_departments_all string when no department is stored.
     */
    private fun restoreDepartment(context: Context) {
        val allDepartments: String = context.getString(R.string.menu_departments_all)
        val preferences = context.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        val dep = preferences.getString("department", allDepartments) ?: allDepartments
        department.value = dep

    }

    private fun restoreSortMode(context: Context) {
        val preferences = context.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        val mode = preferences.getInt("extSortMode", 1)
        val sortMode = SortOrder.fromValue(mode)
        this.sortMode.value = sortMode
    }

    /**
     * postValue delivers the mode later on the main thread, unlike the direct value assignment
     * used for department and sort mode.
     */
    private fun restoreViewMode(context: Context) {
        val preferences = context.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        val isGrid = preferences.getBoolean("viewMode", true)
        val viewMode = if (isGrid) ViewMode.GRID else ViewMode.LIST
        _viewMode.postValue(viewMode)
    }

    /**
     * Re-reads the stored mode on each call, defaulting to grid, and both returns it and posts it
     * to viewModeLiveData.
     */
    fun resolveViewMode(activity: Activity): ViewMode {
        val preferences = activity.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        val isGrid = preferences.getBoolean("viewMode", true)
        val viewMode = if (isGrid) ViewMode.GRID else ViewMode.LIST
        _viewMode.postValue(viewMode)
        return viewMode
    }

    /**
     * Besides returning the stored department, assigning it to the department LiveData feeds the
     * combined source, which can rebuild pagedList.
     */
    fun getDepartment(activity: Activity): String {
        val allDepartments: String = activity.getString(R.string.menu_departments_all)
        val preferences = activity.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        val dep = preferences.getString("department", allDepartments)  ?: allDepartments
        department.value = dep
        return dep
    }

    /**
     * Drops any entry equal to the all_departments string, ignoring case, and sorts the rest
     * case-insensitively: {"sales", "Billing", "Admin"} gives [Admin, Billing, sales].
     */
    fun getSortedDepartments(activity: Activity): List<String> {
        val departments = loadDepartments(activity)
        val departmentsFiltered = departments
                .filterNot { it.equals(activity.getString(R.string.all_departments), ignoreCase = true) }
        return departmentsFiltered.sortedWith(CaseInsensitiveComparator)
    }

    /**
     * Reads the string set under the key "deparments" in the default preferences; a missing set
     * yields an empty one.
     */
    private fun loadDepartments(activity: Activity): Set<String> {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        return sharedPreferences.getStringSet("deparments", HashSet()) ?: emptySet()
    }

    fun getSortMode(activity: Activity): Int {
        val preferences = activity.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        return preferences.getInt("extSortMode", 1)
    }

    /**
     * apply writes the preference in the background, while the LiveData is updated at once, so
     * observers do not wait for the write.
     */
    fun saveViewMode(activity: Activity, isGrid: Boolean) {
        val preferences = activity.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        preferences.edit().putBoolean("viewMode", isGrid).apply()

        val viewMode = if (isGrid) ViewMode.GRID else ViewMode.LIST
        _viewMode.value = viewMode
    }

    fun saveDepartment(activity: Activity, department: String) {
        val preferences = activity.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        preferences.edit().putString("department", department).apply()
        this.department.value = department
    }

    /**
     * Stores the raw int and converts it with SortOrder.fromValue for the LiveData, whose value
     * the paged list reads back as the sort number.
     */
    fun saveSortMode(activity: Activity, sort: Int) {
        val preferences = activity.getSharedPreferences("glocomFragment", Context.MODE_PRIVATE)
        preferences.edit().putInt("extSortMode", sort).apply()
        this.sortMode.value = SortOrder.fromValue(sort)
    }

    companion object {
        /**
         * Lowercasing with Locale.ROOT keeps the order independent of the device locale. Both
         * arguments must be non-null, because !! throws otherwise.
         */
        private object CaseInsensitiveComparator : Comparator<String?> {
            override fun compare(s1: String?, s2: String?): Int {
                return s1!!.lowercase(Locale.ROOT).compareTo(s2!!.lowercase(Locale.ROOT))
            }
        }
    }
}
