/*
 * Shows upcoming meetings in a list with swipe-to-refresh, a debounced toolbar search and a
 * floating button that opens a bottom sheet of meeting actions. onViewCreated prepares meeting
 * state through the app's session controller, gets a MeetingViewModel2 owned by whatever the
 * host's getViewModel() returns, and attaches the observers. Create, end, delete, start, invite
 * and add-participant events each rerun the search with the stored upcomingQuery, and the
 * list-state observer drives the spinner, list and empty text. The host activity is cast to
 * ViewModelHost and MeetingCallback, so any other host throws ClassCastException.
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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MeetingsFragmentBinding
import app.drawer.DrawerBaseActivity
import app.util2.AppUtils
import app.meeting6.MeetingItem
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.arch.core.executor.ArchTaskExecutor

class MeetingsFragment : Fragment(), MeetingListAdapter.MeetingListAdapterListener, MeetingOptionsBottomSheet.Listener {
    private var _binding: MeetingsFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: MeetingViewModel2
    /**
     * Created with the fragment, not the view, so the same adapter is reattached when the view is
     * recreated; the fragment receives its callbacks.
     */
    private val adapter = MeetingListAdapter(this)
    /**
     * Stays empty until the coroutine in loadCalendarUri finishes, so copying it earlier copies an
     * empty string.
     */
    private var calendarUri = ""

    companion object {
        private const val TAG = "MeetingsFragment"

        fun newInstance() = MeetingsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        val sessionController = App.getInstance().sessionController
        // Must run before getMeetingContext and is undone by releaseMeetingState in onDestroy.
        sessionController.initMeetingState(requireActivity())
        val meetingContext = sessionController.getMeetingContext(requireActivity())
        val meetingViewModelFactory = MeetingContainerViewModelFactory(meetingContext)
        // The view model lives as long as the host-supplied owner, not this fragment's view, so
        // upcomingQuery survives view recreation.
        viewModel = ViewModelProvider(
            (requireActivity() as ViewModelHost).getViewModel(),
            meetingViewModelFactory
        ).get(MeetingViewModel2::class.java)

        binding.addFloatingButton.setOnClickListener {
            // A new sheet on each tap; with this fragment as its listener, its choices come back
            // through onJoinMeeting, onCreateMeeting and onScheduleMeeting.
            MeetingOptionsBottomSheet.newInstance().apply {
                setListener(this@MeetingsFragment)
                show(this@MeetingsFragment.childFragmentManager, "MoreInfoBottomSheet")
            }
        }

        val dividerItemDecoration =
            DividerItemDecoration(binding.recyclerView.context, DividerItemDecoration.VERTICAL)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        binding.recyclerView.adapter = adapter
        // Runs after the adapter is attached, so the first list emission has somewhere to go.
        observeViewModel()
        loadCalendarUri()

        binding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.accentColor))
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Refresh reruns the current query; the spinner stops only when the state becomes
            // EMPTY or NOT_EMPTY.
            setSearchText(viewModel.upcomingQuery)
            loadCalendarUri()
        }

        // One-shot flag: it is removed so a later onViewCreated with the same arguments does not
        // repeat the request, which uses the same flags as onScheduleMeeting.
        if (arguments?.getBoolean("EXTRA_SCHEDULE_MEETING", false) == true) {
            arguments?.remove("EXTRA_SCHEDULE_MEETING")
            (requireActivity() as MeetingCallback).onJoinRequested(true, false, false, null, null)
        }
    }

    private fun loadCalendarUri() {
        lifecycleScope.launch {
            // A null result or a null calendarUri both give an empty string; the coroutine uses
            // the fragment's lifecycle, not the view's.
            calendarUri = viewModel.fetchCalendarUri()?.calendarUri.orEmpty()
        }
    }

    @Suppress("DEPRECATION")
    fun setupToolbar() {
        binding.toolbarInclude.activityModuleToolbar.apply {
            setTitle(R.string.meetings)
            subtitle = null
            (requireActivity() as AppCompatActivity).setSupportActionBar(this)
            (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(true)

            val activity = requireActivity()
            if (activity is DrawerBaseActivity) {
                // Synced after setSupportActionBar has taken this toolbar, so the drawer toggle
                // matches the drawer's current state.
                activity.drawerToggle.syncState()
                activity.setNotificationArea(binding.toolbarInclude.notificationArea)
            }
        }
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    private fun hideKeyboard(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // If no view has focus, nothing is hidden.
        activity.currentFocus?.let {
            manager.hideSoftInputFromWindow(
                it.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    private fun setSearchText(query: String) {
        // All refreshes pass through here, either with the stored upcomingQuery or with typed
        // text.
        viewModel.searchUpcomingMeetings(query)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so observers detach in onDestroyView and are not added twice
        // when the view is recreated.
        viewModel.getCreateMeetingEvent().observe(viewLifecycleOwner) {
            setSearchText(viewModel.upcomingQuery)
        }
        viewModel.getEndMeetingEvent().observe(viewLifecycleOwner) {
            setSearchText(viewModel.upcomingQuery)
        }
        viewModel.getDeleteMeetingEvent().observe(viewLifecycleOwner) {
            setSearchText(viewModel.upcomingQuery)
        }
        viewModel.getStartMeetingEvent().observe(viewLifecycleOwner) {
            setSearchText(viewModel.upcomingQuery)
        }
        viewModel.getInviteMeetingEvent().observe(viewLifecycleOwner) {
            setSearchText(viewModel.upcomingQuery)
        }
        viewModel.getAddParticipantMultiEvent().observe(viewLifecycleOwner) {
            setSearchText(viewModel.upcomingQuery)
        }

        viewModel.getUpcomingMeetings().observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // LOADING shows the spinner and list, EMPTY hides the list and shows the empty text,
        // NOT_EMPTY shows the list without the spinner.
        viewModel.getMeetingsListState().observe(viewLifecycleOwner) { state ->
            when (state) {
                MeetingViewModel2.MeetingListState.LOADING -> {
                    binding.swipeRefreshLayout.isRefreshing = true
                    binding.recyclerView.visibility = RecyclerView.VISIBLE
                    binding.emptyTextView.visibility = TextView.GONE
                }
                MeetingViewModel2.MeetingListState.EMPTY -> {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.recyclerView.visibility = RecyclerView.GONE
                    binding.emptyTextView.visibility = TextView.VISIBLE
                }
                MeetingViewModel2.MeetingListState.NOT_EMPTY -> {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.recyclerView.visibility = RecyclerView.VISIBLE
                    binding.emptyTextView.visibility = TextView.GONE
                }
            }
        }
    }

    override fun onMeetingSelected(meetingItem: MeetingItem) {
        hideKeyboard(requireActivity())
        (requireActivity() as MeetingCallback).onMeetingSelected(meetingItem.meetingId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_calendar_history, menu)

        val searchMenuItem = menu.findItem(R.id.search)
        val searchView = searchMenuItem.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // One job per listener: each keystroke cancels the pending search, so typing "a" then
            // "b" quickly searches only "ab", 500 ms after the last key.
            private var job: Job? = null

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(s: String?): Boolean {
                job?.cancel()
                job = lifecycleScope.launch {
                    if (s == null) return@launch
                    // Debounce typing before searching
                    delay(500L)
                    // Non-blank text searches. Blank text does nothing when the stored query is
                    // already blank. Otherwise it searches with the blank text, which clears a
                    // previous filter.
                    if (s.isNotEmpty() && !s.isBlank()) {
                        setSearchText(s)
                    } else if (viewModel.upcomingQuery.isBlank()) {
                        // NOOP
                    } else if (viewModel.upcomingQuery.isNotEmpty()) {
                        setSearchText(s)
                    }
                }

                return true
            }
        })

        // Setting an empty query with submit fires onQueryTextChange, which after the delay clears
        // a stored filter; returning true marks the close as handled by this listener.
        searchView.setOnCloseListener {
            searchView.setQuery("", true)
            true
        }

        // Restores the search field when a query is stored. Posting to the main thread executor
        // delays this until after the current call, and setQuery with submit fires the change
        // listener again for the same text.
        if (viewModel.upcomingQuery.isNotEmpty()) {
            ArchTaskExecutor.getMainThreadExecutor().execute {
                searchMenuItem.expandActionView()
                searchView.onActionViewExpanded()
                searchView.setQuery(viewModel.upcomingQuery, true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MeetingsFragmentBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_copy_calendar_url -> {
                // Copies whatever calendarUri holds now, possibly empty if loading has not
                // finished.
                AppUtils.copyResourceToClipboard(requireContext(), R.string.copied, calendarUri)
            }
            R.id.menu_item_history -> {
                hideKeyboard(requireActivity())
                // Cleared before leaving, so coming back does not restore the old filter in
                // onCreateOptionsMenu.
                viewModel.upcomingQuery = ""
                (requireActivity() as MeetingCallback).onMeetingEnded()
            }
        }

        // The super result is returned even for the two items handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pairs with initMeetingState in onViewCreated and resets the host's state along with it.
     */
    override fun onDestroy() {
        super.onDestroy()

        (requireActivity() as ViewModelHost).resetState()

        val sessionController = App.getInstance().sessionController
        sessionController.releaseMeetingState(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list each time the fragment resumes, using the stored query.
        setSearchText(viewModel.upcomingQuery)
    }

    /**
     * This method and findContact answer the adapter's lookups by delegating to the view model.
     */
    override fun getCurrentUserExtension(): String {
        return viewModel.getCurrentUserId()
    }

    override fun findContact(id: String): Extension? {
        return viewModel.getExtensionEntity(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onJoinMeeting() {
        // The fragment itself is passed to the view model's showDialog.
        viewModel.showDialog(this)
    }

    override fun onCreateMeeting() {
        Logger.log(TAG, "onCreateMeetingClick")
        hideKeyboard(requireActivity())
        (requireActivity() as MeetingCallback).onJoinRequested(false, false, false, null, null)
    }

    /**
     * Same flags as the argument-triggered request in onViewCreated, but without hiding the
     * keyboard first.
     */
    override fun onScheduleMeeting() {
        Logger.log(TAG, "onScheduleMeetingClick")
        (requireActivity() as MeetingCallback).onJoinRequested(true, false, false, null, null)
    }
}
