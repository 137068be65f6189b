/*
 * Shows the user's conferences in a swipe-to-refresh list, swapping in an empty-state message when
 * there are none, and routes taps to a view model that joins, shares, creates or updates
 * conferences. Views are bound in onCreateView, while onActivityCreated builds the view model
 * factory from the app container and only then wires the list, observers, toolbar, menu and
 * listeners. Results from screens launched through the view model come back in onActivityResult,
 * keyed by two request codes. Conference state held by the app container is released when the
 * fragment is destroyed for good.
 */
package app.conference

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.AppContainer
import com.zenvavan.glocomgo6play.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvavan.glocomgo.ui.ModuleActivity

/**
 * Conferences module fragment.
 */
class ConferencesFragment : Fragment() {

  /**
   * Shared application container, assigned in onActivityCreated and read again in onDestroy to
   * release chat settings.
   */
  private lateinit var appContainer: AppContainer

  private lateinit var toolbar: Toolbar
  private lateinit var createConferenceFab: FloatingActionButton
  /**
   * Must be assigned before viewModel is first read, because the viewModels delegate calls its
   * factory lambda lazily on first access.
   */
  private lateinit var conferencesFragmentViewModelFactory: ConferencesViewModelFactory
  private lateinit var conferencesRecyclerView: RecyclerView
  private lateinit var swipeToRefreshLayout: SwipeRefreshLayout
  private lateinit var noConferencesTextView: TextView

  private val viewModel by viewModels<ConferencesViewModel> { conferencesFragmentViewModelFactory }

  /**
   * Built with the fragment; its inner-class listener reaches the view model and context through
   * this fragment instance.
   */
  private val conferencesAdapter = ConferencesAdapter(ConferenceActionListener())
  /**
   * Kept as a field so a failed static-conference join can run the same handling as a swipe
   * refresh.
   */
  private val refreshListener = RefreshListener()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val conferencesView = inflater.inflate(R.layout.fragment_conferences, container, false)
    conferencesRecyclerView = conferencesView.findViewById(R.id.fragmentConferencesConfRecyclerView)
    toolbar = conferencesView.findViewById(R.id.activity_module_toolbar)
    swipeToRefreshLayout = conferencesView.findViewById(R.id.fragmentConferencesSwipeRefresh)
    noConferencesTextView = conferencesView.findViewById(R.id.fragmentConferencesNoConferencesTextView)
    createConferenceFab = conferencesView.findViewById(R.id.fragmentConferencesCreateConferenceFAB)

    return conferencesView
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Conferences are initialized on the container before the factory reads chatSessionStore,
    // which is asserted non-null.
    appContainer = App.getInstance().appContainer
    appContainer.initConferences()

    conferencesFragmentViewModelFactory = ConferencesViewModelFactory(appContainer.chatSessionStore!!)

    conferencesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    conferencesRecyclerView.addItemDecoration(
      DividerItemDecoration(
        requireContext(),
        DividerItemDecoration.VERTICAL
      )
    )
    conferencesRecyclerView.adapter = conferencesAdapter

    // Runs after the factory is set, so this first read of viewModel can construct it.
    observeViewModel()

    setupToolbar()

    setHasOptionsMenu(true)

    swipeToRefreshLayout.setOnRefreshListener(refreshListener)
    swipeToRefreshLayout.setColorSchemeColors(
      ContextCompat.getColor(requireContext(), R.color.accentColor)
    )

    createConferenceFab.setOnClickListener { startCreateConference() }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.conferences, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.conferences_invite_number) {
      viewModel.startConferenceForResult(this, CONFERENCE_CREATE_REQUEST)
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onDestroy() {
    // A configuration change such as rotation recreates the fragment, so chat settings are kept
    // then and released only on a real destroy.
    if (!requireActivity().isChangingConfigurations) {
      appContainer.releaseChatSettings()
    }
    super.onDestroy()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Cancelled results and results without data are ignored; the request code decides whether the
    // data describes an updated or a newly created conference.
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        CONFERENCE_DETAILS_REQUEST -> if (data != null) viewModel.handleConferenceUpdated(data)
        CONFERENCE_CREATE_REQUEST -> if (data != null) viewModel.handleConferenceCreated(data)
      }
    }
  }

  private fun observeViewModel() {
    viewModel.conferences.observe(viewLifecycleOwner) { conferenceModels ->
      showConferences(
        conferenceModels
      )
    }
    viewModel.isRefreshing.observe(viewLifecycleOwner) { isRefreshing ->
      swipeToRefreshLayout.isRefreshing = isRefreshing
    }
  }

  private fun setupToolbar() {
    toolbar.title = requireContext().getString(R.string.conferences)
    toolbar.subtitle = null
    (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)

    (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    (requireActivity() as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)

    (requireActivity() as? ModuleActivity)?.run {
      // Only inside a ModuleActivity, the drawer toggle is resynced with the new action bar and
      // the notification area is pointed at this fragment's notif_wrapper frame, which the
      // non-null cast requires the layout to contain.
      drawerToggle.syncState()
      setNotificationArea(
        this@ConferencesFragment.view?.findViewById<FrameLayout>(R.id.notif_wrapper) as FrameLayout
      )
    }
  }

  private fun startCreateConference() {
    // The floating button launches with the details request code, so its result is handled as an
    // updated conference rather than a created one.
    viewModel.launchCallForResult(this, CONFERENCE_DETAILS_REQUEST, false)
  }

  private fun showConferences(conferenceList: List<ConferenceModel>) {
    // An empty list hides the RecyclerView and shows the message instead; the adapter still
    // receives the list, so previously shown rows are cleared.
    if (conferenceList.isEmpty()) {
      conferencesRecyclerView.visibility = View.GONE
      noConferencesTextView.visibility = View.VISIBLE
    } else {
      noConferencesTextView.visibility = View.GONE
      conferencesRecyclerView.visibility = View.VISIBLE
    }
    conferencesAdapter.updateConferences(conferenceList)
  }

  companion object {

    /**
     * The two request codes only need to differ so onActivityResult can tell the create and
     * details flows apart.
     */
    private const val CONFERENCE_CREATE_REQUEST = 5623

    private const val CONFERENCE_DETAILS_REQUEST = 5622
  }

  inner class ConferenceActionListener : ConferencesAdapter.ConferenceListener {

    override fun onConferenceClick(conference: ConferenceModel) {
      // Static conferences are checked with canJoinConference, and on failure a toast is shown and
      // a refresh is run; instant conferences are joined directly, and any other type is ignored.
      when (conference.type) {
        ConferenceModel.ConferenceType.STATIC -> if (!viewModel.canJoinConference(requireContext(), conference)) {
          Toast.makeText(requireContext(), R.string.unable_to_join_conference, Toast.LENGTH_SHORT).show()
          refreshListener.onRefresh()
        }
        ConferenceModel.ConferenceType.INSTANT -> viewModel.joinConference(requireContext(), conference)
        else -> {
        }
      }
    }

    override fun onCallClick(conference: ConferenceModel) {
      viewModel.shareConference(requireContext(), conference)
    }
  }

  inner class RefreshListener : SwipeRefreshLayout.OnRefreshListener {

    /**
     * Only reports a missing connection; the spinner itself follows the view model's isRefreshing
     * value observed in observeViewModel.
     */
    override fun onRefresh() {
      when {
        !viewModel.isConnected() ->
          Toast.makeText(requireContext(), R.string.unable_to_fetch_conferences, Toast.LENGTH_SHORT).show()
      }
    }
  }
}
