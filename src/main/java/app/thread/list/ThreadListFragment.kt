/*
 * Lists chat threads, either all of them or only one session's threads when a session id is passed
 * in the arguments. The user can search the list and open a thread. View setup builds the
 * view-model factory from the session controller, picks the adapter type and then observes the
 * paged list. Each new list toggles the empty message, feeds the adapter and sets the toolbar
 * subtitle. Titles and navigation go through the host activity only when it is a ThreadActivity.
 */
package app.thread.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import app.conference.LineDividerDecoration
import app.databinding.FragmentThreadListBinding
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.threads.ThreadActivity
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.launch

class ThreadListFragment : Fragment() {

    private val clickListener = ThreadClickListener()
    private lateinit var adapter: ThreadListAdapter
    private lateinit var title: String
    private var _binding: FragmentThreadListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModelFactory: ThreadListViewModelFactory
    /**
     * Created lazily, so viewModelFactory must be assigned before viewModel is first read, as
     * onViewCreated does.
     */
    private val viewModel by viewModels<ThreadListViewModel> { viewModelFactory }

    private fun loadToolbarTitle(sessionId: String) {
        lifecycleScope.launch {
            // Runs in the lifecycle scope. A null or empty name leaves the default all-threads
            // title in place.
            viewModel.fetchSessionName(sessionId)?.let {
                if (it.isNotEmpty()) {
                    title = it
                    updateActivityTitle()
                }
            }
        }
    }


    private fun setupRecyclerView(sessionId: String?) {
        // A null session id lists every thread, and otherwise the adapter works in session mode.
        val type = if (sessionId == null) {
            ThreadListAdapter.AdapterType.ALL
        } else {
            ThreadListAdapter.AdapterType.SESSION
        }
        adapter = ThreadListAdapter(clickListener, type)

        binding.threadsRecyclerView.apply {
            adapter = this@ThreadListFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(LineDividerDecoration(requireContext()))
        }
    }

    private fun observePagedList(list: PagedList<ThreadListModel>) {
        Logger.log("ThreadListFragment", "observePagedList: $list")
        // An empty list hides the recycler and shows the empty message without submitting anything
        // to the adapter. The subtitle is updated from the size in both cases.
        if (list.isEmpty()) {
            binding.threadsEmptyTextView.visibility = View.VISIBLE
            binding.threadsRecyclerView.visibility = View.GONE
        } else {
            binding.threadsEmptyTextView.visibility = View.GONE
            binding.threadsRecyclerView.visibility = View.VISIBLE
            adapter.submitList(list)
        }

        updateActivityTitleByCount(list.size)
    }

    private fun updateActivityTitleByCount(size: Int) {
        if (requireActivity() !is ThreadActivity) return
        val threadActivity: ThreadActivity = requireActivity() as ThreadActivity

        // For example, 0 shows the empty text, 1 shows the single-thread text, and 5 shows the
        // plural text with 5 filled in.
        when(size) {
            0 -> threadActivity.setToolbarSubtitle(getString(R.string.thread_list_is_empty))
            1 -> threadActivity.setToolbarSubtitle(getString(R.string.single_thread))
            else -> threadActivity.setToolbarSubtitle(
                getString(R.string.multiple_threads, size)
            )
        }
    }

    private fun updateActivityTitle() {
        if (requireActivity() !is ThreadActivity) return
        val threadActivity: ThreadActivity = requireActivity() as ThreadActivity
        threadActivity.setToolbarTitle(title)
    }

    override fun onResume() {
        super.onResume()
        if (requireActivity() is ThreadActivity) {
            val threadActivity: ThreadActivity = requireActivity() as ThreadActivity
            threadActivity.hideBackIcon()
        }
        // Reapplied on each resume so the toolbar again shows this fragment's title, either the
        // default or a loaded session name.
        updateActivityTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with release in onDestroy. threadContainer is read right after this and asserted
        // non-null.
        App.getInstance().sessionController.initialize()

        val sessionId = arguments?.getString("SESSION_ID", null)
        viewModelFactory = ThreadListViewModelFactory(
            App.getInstance().sessionController.threadContainer!!,
            sessionId
        )

        // Set activity title
        title = requireContext().getString(R.string.all_threads)

        setupRecyclerView(sessionId)

        // Tied to the view lifecycle, so updates stop once the view and its binding are gone.
        viewModel.threads.observe(viewLifecycleOwner, ::observePagedList)

        // Set default search query
        viewModel.searchQuery.setValue("")

        if (sessionId != null) {
            loadToolbarTitle(sessionId)
        }

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_thread_list, menu)
        val searchMenuItem = menu.findItem(R.id.menu_item_search) ?: return
        val searchView = searchMenuItem.actionView as SearchView
        searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // The text is wrapped in percent signs, so "bob" becomes "%bob%". postValue
                    // delivers it later on the main thread, not at once.
                    viewModel.searchQuery.postValue("%$query%")
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.searchQuery.postValue("%$newText%")
                    return true
                }
            })
        searchView.setOnCloseListener {
            // Closing the search resets the query to the same empty value that was set when the
            // view was created.
            viewModel.searchQuery.postValue("")
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentThreadListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().sessionController.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so no destroyed views stay held, and binding must not be read after this.
        _binding = null
    }

    inner class ThreadClickListener : ThreadListAdapter.OnThreadClickListener {
        override fun onThreadSelected(thread: ThreadListModel?) {
            if (requireActivity() !is ThreadActivity) return
            val threadActivity: ThreadActivity = requireActivity() as ThreadActivity
            // A null thread still opens the thread screen, with a null thread id, chat id -1 and
            // an empty title, subtitle and draft.
            threadActivity.showNewThreadFragment(
                thread?.threadId,
                thread?.chatId ?: -1L,
                thread?.threadNameTitle ?: "",
                thread?.threadScreenSubtitle ?: "",
                thread?.threadDraftMessage ?: "",
                thread?.threadDraftMessageType
            )
        }
    }

    companion object {
        fun newInstance(sessionId: String?): ThreadListFragment {
            val fragment = ThreadListFragment()

            // Set argument
            val args = Bundle().apply {
                // A null session id is stored as null, reads back as null in onViewCreated and
                // gives the all-threads list.
                putString("SESSION_ID", sessionId)
            }
            fragment.arguments = args

            return fragment
        }
    }
}
