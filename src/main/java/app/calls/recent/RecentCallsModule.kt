/*
 * Shows recent calls in a dashboard module. createContent inflates the layout, looks up its views,
 * wires the "show all" click, subscribes to two LiveData streams from the view model and attaches
 * the list adapter. Recent-call emissions switch between the empty-state text and the list and
 * hand the calls to the adapter, while conference emissions go to the adapter separately. Taps on
 * rows and call buttons reach view-model actions through RecentCallListener; "show all" and edited
 * numbers are passed up to the Callback.
 */
package app.calls.recent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardModule
import com.zenvavan.glocomgo6play.R
import recent.RecentCallActions

/**
 * Module for displaying recent calls on dashboard.
 *
 * @param viewModel providing recent calls data.
 * @param lifecycleOwner of the fragment showing the module.
 */
class RecentCallsModule(
        private val viewModel: RecentCallsViewModel,
        private val lifecycleOwner: LifecycleOwner,
        private val fragment: Fragment,
        private val callback: Callback
) : DashboardModule() {

    /**
     * These view references stay null until createContent runs, and every use goes through safe
     * calls, so anything run before that leaves them untouched.
     */
    private var showAllView: View? = null
    private var recyclerView: RecyclerView? = null
    private var noCallsView: TextView? = null

    /**
     * Built at construction with no calls, so the list stays empty until the first recent-calls
     * emission reaches setRecentCalls.
     */
    private val adapter = RecentCallsAdapter(emptyList(), RecentCallListener())

    override fun createContent(context: Context, root: ViewGroup, fragment: Fragment) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater

        val view = layoutInflater.inflate(R.layout.dashboard_module_recent_calls, root, true)
        showAllView = view.findViewById(R.id.recentCallsDashboardModuleTextViewShowAll)
        recyclerView =
                view.findViewById(R.id.recentCallsDashboardModuleRecyclerViewRecentCalls)
        noCallsView = view.findViewById(R.id.recentCallsDashboardModuleTextViewNoRecentCalls)

        // The views are looked up first because the click binding, the observers and the list
        // setup all read these fields.
        bindShowAllClick()
        observeData()
        setupRecyclerView(context)
    }

    private fun bindShowAllClick() {
        showAllView?.setOnClickListener { onShowAllClicked(it) }
    }

    private fun onShowAllClicked(view: View) {
        callback.onShowAllClicked()
    }

    private fun observeData() {
        observeData(
                viewModel.recentCallsLiveData,
                lifecycleOwner,
                Observer { recentCalls ->
                    if (recentCalls.isEmpty()) {
                        // An empty list shows the no-calls text and hides the list; any other list
                        // does the reverse.
                        noCallsView?.visibility = View.VISIBLE
                        recyclerView?.visibility = View.GONE
                    } else {
                        noCallsView?.visibility = View.GONE
                        recyclerView?.visibility = View.VISIBLE
                    }
                    // The adapter receives the list in both cases, so an empty emission still
                    // reaches it.
                    adapter.setRecentCalls(recentCalls)
                }
        )
        observeData(
                viewModel.conferencesLiveData,
                lifecycleOwner,
                Observer { activeDynamicConferences ->
                    adapter.setConferences(activeDynamicConferences)
                }
        )
    }

    private fun setupRecyclerView(context: Context) {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RecentCallsModule.adapter
        }
    }

    interface Callback {
        fun onShowAllClicked()

        fun onNumberClicked(number: String)
    }

    /**
     * Forwards a number from the edit-and-call flow to the callback as a clicked number.
     */
    private inner class NumberSelectionListener : RecentCallActions.EditAndCallCallback {
        override fun onEdit(number: String) {
            callback.onNumberClicked(number)
        }
    }

    /**
     * Each handler calls fragment.requireContext(), which throws IllegalStateException if the
     * fragment is not attached when the tap arrives.
     */
    private inner class RecentCallListener : RecentCallsAdapter.RecentCallActionListener {
        override fun onItemClick(recentCall: RecentCallViewModel) {
            viewModel.startCallWithAttachment(fragment.requireContext(), recentCall)
        }

        override fun onItemLongClick(recentCall: RecentCallViewModel) {
            // The request code and a fresh NumberSelectionListener go along so that onEdit can
            // pass the edited number to the callback.
            viewModel.editAndCall(fragment.requireContext(), fragment, recentCall,
                REQUEST_EDIT_AND_CALL_ON_RECENT_CALL_FLUID,
                NumberSelectionListener()
            )
        }

        override fun onCallButtonClick(recentCall: RecentCallViewModel) {
            viewModel.call(fragment.requireContext(), recentCall)
        }

        override fun onCallButtonLongClick(recentCall: RecentCallViewModel) {
            viewModel.openContact(fragment.requireContext(), recentCall)
        }
    }

    companion object {
        private const val REQUEST_EDIT_AND_CALL_ON_RECENT_CALL_FLUID = 225
    }
}
