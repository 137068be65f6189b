/*
 * Shows a searchable, paged list of past meetings and hands a selected meeting back to the host
 * activity. The host must implement ViewModelHost, which supplies the ViewModelStore for
 * MeetingViewModel2, and MeetingCallback; the code casts to both. Meeting events,
 * swipe-to-refresh, resume and the toolbar search all funnel into setSearchQuery with the view
 * model's pastQuery, and the resulting PagedList and list state drive the adapter and the empty
 * view. The view model is usable only after onViewCreated assigns it, and the binding only between
 * onCreateView and onDestroyView.
 */
package app.meeting5

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo6play.R
import app.databinding.FragmentMeetingsHistoryBinding
import app.drawer.DrawerBaseActivity
import app.meeting2.CreateEvent
import app.meeting2.DeleteEvent
import app.meeting2.EndEvent
import app.meeting2.StartEvent
import app.meeting6.MeetingItem
import androidx.paging.PagedList
import app.util2.AppUtils
import androidx.arch.core.executor.ArchTaskExecutor
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeetingHistoryFragment : Fragment(), MeetingListAdapter.MeetingListAdapterListener {

    /**
     * Null outside the view lifecycle, so requireBinding throws if used before onCreateView or
     * after onDestroyView.
     */
    private var binding: FragmentMeetingsHistoryBinding? = null
    private lateinit var viewModelFactory: MeetingContainerViewModelFactory

    private lateinit var viewModel: MeetingViewModel2
    /**
     * Built once with this fragment as listener, so it outlives view recreation and is reattached
     * in onViewCreated.
     */
    private var adapter = MeetingListAdapter(this)
    /**
     * Stays empty until the fetch finishes, so copying the calendar URL before then puts an empty
     * string on the clipboard.
     */
    private var calendarUri = ""

    private val requireBinding get() = binding!!

    companion object {

        fun newInstance(): MeetingHistoryFragment {
            return MeetingHistoryFragment()
        }
    }

    /**
     * Bound to viewLifecycleOwner, so the callback is removed with the view. The lambda reads
     * viewModel only when back is pressed, after onViewCreated has assigned it.
     */
    private fun registerBackHandler() {
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            hideKeyboard(requireActivity())
            // Clearing the query means the next visit starts unfiltered and onCreateOptionsMenu
            // does not re-expand the search view.
            viewModel.pastQuery = ""
            (requireActivity() as MeetingCallback).onDismiss()
        }
    }

    private fun loadCalendarUri() {
        lifecycleScope.launch {
            val response = viewModel.fetchCalendarUri()
            // A null response or a null calendarUri both leave the empty string.
            calendarUri = response?.calendarUri ?: ""
        }
    }

    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun observeViewModel() {
        // Each of the four meeting events re-runs the current search so the list reflects the
        // change; the event payloads are not read.
        viewModel.getCreateMeetingEvent().observe(viewLifecycleOwner, this::onCreateEventReceived)
        viewModel.getEndMeetingEvent().observe(viewLifecycleOwner, this::onEndEventReceived)
        viewModel.getDeleteMeetingEvent().observe(viewLifecycleOwner, this::onDeleteEventReceived)
        viewModel.getStartMeetingEvent().observe(viewLifecycleOwner, this::onStartEventReceived)

        viewModel.getPastMeetings().observe(viewLifecycleOwner, this::onMeetingsReceived)
        viewModel.getMeetingsListState().observe(viewLifecycleOwner, this::onMeetingListStateChanged)
    }

    private fun onCreateEventReceived(createEvent: CreateEvent?) {
        setSearchQuery(viewModel.pastQuery)
    }

    private fun onEndEventReceived(endEvent: EndEvent?) {
        setSearchQuery(viewModel.pastQuery)
    }

    private fun onDeleteEventReceived(deleteEvent: DeleteEvent?) {
        setSearchQuery(viewModel.pastQuery)
    }

    private fun onStartEventReceived(startEvent: StartEvent?) {
        setSearchQuery(viewModel.pastQuery)
    }

    private fun onMeetingsReceived(meetings: PagedList<MeetingItem>) {
        adapter.submitList(meetings)
    }

    private fun onMeetingListStateChanged(state: MeetingViewModel2.MeetingListState?) {
        // LOADING keeps the list visible behind the spinner so existing rows stay on screen. A
        // null state changes nothing.
        when (state) {
            MeetingViewModel2.MeetingListState.LOADING -> {
                requireBinding.meetingHistorySwipeRefreshLayout.isRefreshing = true
                requireBinding.meetingHistoryRecyclerView.visibility = View.VISIBLE
                requireBinding.emptyMeetingHistoryTextView.visibility = View.GONE
            }
            MeetingViewModel2.MeetingListState.EMPTY -> {
                requireBinding.meetingHistorySwipeRefreshLayout.isRefreshing = false
                requireBinding.meetingHistoryRecyclerView.visibility = View.GONE
                requireBinding.emptyMeetingHistoryTextView.visibility = View.VISIBLE
            }
            MeetingViewModel2.MeetingListState.NOT_EMPTY -> {
                requireBinding.meetingHistorySwipeRefreshLayout.isRefreshing = false
                requireBinding.meetingHistoryRecyclerView.visibility = View.VISIBLE
                requireBinding.emptyMeetingHistoryTextView.visibility = View.GONE
            }
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_copy_calendar_url) {
            AppUtils.copyResourceToClipboard(requireContext(), R.string.copied, calendarUri)
        }
        // The super result is returned even after handling the copy item.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Re-querying on resume refreshes the list when returning from another screen.
        setSearchQuery(viewModel.pastQuery)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        registerBackHandler()
        // Meeting state is initialised before its context is read to build the factory.
        App.getInstance().sessionController.initMeetingState(requireActivity())
        val meetingContext = App.getInstance().sessionController.getMeetingContext(requireActivity())
        viewModelFactory = MeetingContainerViewModelFactory(meetingContext)
        // The store comes from the host activity, so the view model and its pastQuery are shared
        // with that host and survive this fragment's view being destroyed.
        val viewModelStore: ViewModelStore = (requireActivity() as ViewModelHost).getViewModel()
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(
            MeetingViewModel2::class.java
        )
        val itemDecoration = DividerItemDecoration(requireBinding.meetingHistoryRecyclerView.context, DividerItemDecoration.VERTICAL)
        requireBinding.meetingHistoryRecyclerView.addItemDecoration(itemDecoration)
        requireBinding.meetingHistoryRecyclerView.adapter = adapter
        // Observers and the first URI load run only after viewModel is assigned above.
        observeViewModel()
        loadCalendarUri()

        // A pull reloads both the calendar URI and the list. The spinner is cleared by the EMPTY
        // or NOT_EMPTY state, not here.
        requireBinding.meetingHistorySwipeRefreshLayout.setOnRefreshListener {
            loadCalendarUri()
            setSearchQuery(viewModel.pastQuery)
        }
        requireBinding.meetingHistorySwipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.accentColor
            )
        )
    }

    override fun findContact(contact: String): Extension? {
        return viewModel.getExtensionEntity(contact)
    }

    fun setupToolbar() {
        val toolbar: Toolbar = requireBinding.toolbarLayout.activityModuleToolbar
        toolbar.setTitle(R.string.history)
        toolbar.subtitle = null
        (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        if (requireActivity() is DrawerBaseActivity) {
            (requireActivity() as DrawerBaseActivity).setNotificationArea(requireBinding.toolbarLayout.notificationArea)
        }
        requireBinding.toolbarLayout.activityModuleToolbar.setNavigationOnClickListener {
            hideKeyboard(requireActivity())
            viewModel.pastQuery = ""
            (requireActivity() as MeetingCallback).onDismiss()
        }
        // Without this, onCreateOptionsMenu would not be called and neither search nor copy-URL
        // would appear.
        setHasOptionsMenu(true)
    }

    override fun onMeetingSelected(meeting: MeetingItem) {
        hideKeyboard(requireActivity())
        (requireActivity() as MeetingCallback).onMeetingSelected(meeting.meetingId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items added by the activity or earlier inflations so the menu holds only this
        // fragment's entries.
        menu.clear()
        inflater.inflate(R.menu.menu_meeting_history, menu)
        val menuItem: MenuItem = menu.findItem(R.id.menu_item_search)
        val searchView = menuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // One pending job per listener, so each keystroke cancels the previous wait before
            // starting a new one.
            private var searchJob: Job? = null

            override fun onQueryTextChange(s: String?): Boolean {
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    // A null text ends the job without searching.
                    val query = s ?: return@launch
                    // Debounce typing; a cleared query only reloads when a search was active
                    delay(500L)
                    // Typing "a" then "ab" within 500 ms cancels the first job, and only "ab" is
                    // searched. Clearing to "" while pastQuery is "ab" searches "" to show all
                    // meetings. Clearing while pastQuery is already blank does nothing.
                    if (query.isEmpty() || query.isBlank()) {
                        if (viewModel.pastQuery.isNotBlank() && viewModel.pastQuery.isNotEmpty()) {
                            setSearchQuery(query)
                        }
                    } else {
                        setSearchQuery(query)
                    }
                }
                return true
            }

            override fun onQueryTextSubmit(s: String?): Boolean {
                // Submit does nothing extra because searching is driven entirely by text changes.
                return true
            }
        })
        searchView.setOnCloseListener {
            // Submitting an empty query fires onQueryTextChange with "", which takes the
            // cleared-query path above.
            searchView.setQuery("", true)
            true
        }
        // Restores an active search after the menu is rebuilt. The expansion is queued on the main
        // thread so it runs after this method returns and the menu is set up. Setting the query
        // with submit true triggers the search again.
        if (viewModel.pastQuery.isNotEmpty()) {
            val expandActionView = Runnable {
                menu.findItem(R.id.menu_item_search).expandActionView()
                searchView.onActionViewExpanded()
                searchView.setQuery(viewModel.pastQuery, true)
            }
            ArchTaskExecutor.getMainThreadExecutor().execute(expandActionView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMeetingsHistoryBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself may live on.
        binding = null;
    }

    override fun getCurrentUserExtension(): String {
        // Supplies the current user's identifier to the adapter through the listener interface.
        return viewModel.getCurrentUserId()
    }

    private fun setSearchQuery(query: String) {
        // Single point through which every refresh path reaches the view model.
        viewModel.searchPastMeetings(query)
    }
}
