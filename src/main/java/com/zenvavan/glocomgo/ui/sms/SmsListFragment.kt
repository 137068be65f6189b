/*
 * Shows the user's SMS conversations as a paged list, with search, export of old history,
 * new-conversation creation and a long-press context menu. onCreate prepares the app's session
 * controller, builds the view model from its smsListContainer and starts observing pagedList
 * before any view exists; the toolbar, floating button and list are wired later in onViewCreated.
 * Search text is posted to the view model's searchCriteria, and each pagedList update switches
 * between the list and the empty-state text. The companion's selectedNumber carries a number from
 * a long-press add-contact choice to the matching result with request code 3. The session
 * controller is prepared in onCreate and released in onDestroy.
 */
package com.zenvavan.glocomgo.ui.sms

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.conference.LineDividerDecoration
import app.chat.contextmenu.ChatTitleViews
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import app.contact.ContactLookup
import app.contacts2.SmsCreateBottomSheet
import app.databinding.SmsListBinding
import com.zenvavan.glocomgo.ui.ModuleActivity
import app.mms.ConversationWithLastMessage
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmsListFragment : Fragment(), SmsSessionAdapter.OnSmsClickListener {
    companion object {
        /**
         * Number of the last long-pressed conversation that had no contact. It lives in the
         * companion, so every instance shares it, and the request-code-3 branch of
         * onActivityResult clears it whether or not a contact was found.
         */
        var selectedNumber: String? = null

        fun newInstance(): Fragment {
            return SmsListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private var _binding: SmsListBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; outside that
     * window the !! throws.
     */
    private val binding get() = _binding!!

    private lateinit var smsViewModelFactory: SmsViewModelFactory

    /**
     * Created lazily on first access, so smsViewModelFactory must be assigned first; onCreate does
     * this before observeSmsConversations touches viewModel.
     */
    private val viewModel: SmsListViewModel by viewModels { smsViewModelFactory }

    /**
     * Held as a field with this fragment as click listener, so it outlives each view;
     * setupRecyclerView reattaches it to every new RecyclerView.
     */
    private val smsAdapter: SmsSessionAdapter = SmsSessionAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // prepare has to run before smsListContainer is read on the next line; the !! there throws
        // if the container is still null.
        App.getInstance().sessionController.prepare()
        smsViewModelFactory = SmsViewModelFactory(App.getInstance().sessionController.smsListContainer!!)
        // The observer's owner is the fragment, not its view, and LiveData delivers only once the
        // owner is started, which comes after onViewCreated has set the binding.
        observeSmsConversations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(view)
        setupNotificationWrapper()
        setupAddButton()
        setupRecyclerView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SmsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setScreenName()
    }

    override fun onPause() {
        super.onPause()
        clearScreenName()
    }

    /*
    * Sets the screen name as SmsListFragment and store it in App
    */
    private fun setScreenName() {
        App.getInstance().callStore?.let {
            // The same literal is checked in clearScreenName, so the two strings must stay
            // identical.
            it.currentScreen = "SmsListFragment"
        }
    }

    /*
    * Clears screen name if it is currently SmsListFragment
    */
    private fun clearScreenName() {
        App.getInstance().callStore?.let {
            // Clears only its own name, so a screen that already set currentScreen in its onResume
            // is not wiped by this onPause.
            if (it.currentScreen == "SmsListFragment") {
                it.currentScreen = ""
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().sessionController.release()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.d("SmsListFragment", "onCreateOptionsMenu: ")
        inflater.inflate(R.menu.menu_sms_list, menu)

        // Rebuilding the menu also refreshes the toolbar subtitle.
        updateSubtitle()

        // Get the search menu item.
        val searchItem = menu.findItem(R.id.sms_search) ?: return
        if (searchItem.actionView is SearchView) {
            // Get SearchView object.
            val searchView = searchItem.actionView as SearchView
            searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    Logger.d("SmsListFragment", "newText: $newText")
                    // Wraps the text for SQL LIKE matching, e.g. "ann" becomes "%ann%". postValue
                    // applies the value on the main thread later, not immediately.
                    viewModel.searchCriteria.postValue("%${newText}%")
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    Logger.d("SmsListFragment", "query: $query")
                    viewModel.searchCriteria.postValue("%${query}%")
                    return true
                }

            })
            searchView.setOnCloseListener {
                Logger.d("SmsListFragment", "Some code")
                // The empty string is the same reset value that observeSmsConversations posts at
                // start.
                viewModel.searchCriteria.postValue("")
                true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.export_old_sms) {
            exportOldSms()
        }
        // Export is started here but the call still falls through to super, whose result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    private fun exportOldSms() {
        val progressDialog = ProgressDialog(requireContext(), R.style.MyDialogTheme)
        progressDialog.setMessage(requireContext().getString(R.string.exporting))

        // loadUri runs on the IO dispatcher. Dismissing the dialog and starting the intent or
        // showing the toast switch back to Main, because they touch the UI.
        val exportOldSmsJob = lifecycleScope.launch(Dispatchers.IO) {
            val uri = viewModel.loadUri()
            withContext(Dispatchers.Main) {
                progressDialog.dismiss()
                if (uri != null) {
                    // A non-null URI is shared as a zip through the system share flow; a null URI
                    // from loadUri counts as failure and shows the toast.
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_STREAM, uri)
                        type = "application/zip"
                    }
                    startActivity(sendIntent)
                } else {
                    Toast.makeText(
                        requireContext(),
                        R.string.export_old_sms_history_failed,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // The job is already running when the button is attached; pressing Cancel dismisses the
        // dialog and cancels that job.
        progressDialog.setButton(requireContext().getString(R.string.cancel)) { dialogInterface, which ->
            onExportCancelled(progressDialog, exportOldSmsJob, dialogInterface, which)
        }

        progressDialog.show()
    }

    private fun onExportCancelled(
        progressDialog: ProgressDialog,
        exportOldSmsJob: Job,
        dialog: DialogInterface,
        i: Int
    ) {
        progressDialog.dismiss()
        exportOldSmsJob.cancel()
    }

    private fun setupAddButton() {
        // With no SMS number the button stays disabled and gets no listener, so onAddClicked
        // cannot run.
        if (App.getInstance().profile.smsNumber.isNullOrEmpty()) {
            binding.floatingActionButton.isEnabled = false
            return
        }
        binding.floatingActionButton.isEnabled = true
        binding.floatingActionButton.setOnClickListener { onAddClicked() }
    }

    private fun onAddClicked() {
        // Request code 1 is matched in onActivityResult, which opens SmsCreateBottomSheet with the
        // returned data; the picker starts with an empty preselection list.
        startActivityForResult(
            PickContactsActivity.createContactsIntent(
                context,
                ArrayList()
            ), 1
        )
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = smsAdapter
        // Each onViewCreated creates a new RecyclerView, so this decoration is added once per
        // view.
        binding.recyclerView.addItemDecoration(LineDividerDecoration(context))
    }

    private fun setupToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.activity_module_toolbar)
        toolbar.title = getString(R.string.sms)
        val activity = activity
        if (activity is AppCompatActivity) {
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }

    private fun observeSmsConversations() {
        Logger.d("SmsListFragment", "observeSmsConversations")
        viewModel.searchCriteria.postValue("")
        viewModel.pagedList.observe(this) {
            Logger.d("SmsListFragment", "it is empty: " + it.isEmpty())
            // On an empty page only the visibility changes; the adapter keeps whatever list it was
            // last given.
            if (!it.isEmpty()) {
                showListView()
                smsAdapter.submitList(it)
            } else {
                showEmptyListView()
            }

            updateSubtitle()
        }
    }

    private fun updateSubtitle() {
        // Shows either the SMS number or the not-enabled message as the subtitle; the !! throws if
        // the fragment has no view at call time.
        if (App.getInstance().profile.smsNumber.isNotEmpty()) {
            val toolbar = view?.findViewById<Toolbar>(R.id.activity_module_toolbar)!!
            toolbar.subtitle = App.getInstance().profile.smsNumber
        } else {
            val toolbar = view?.findViewById<Toolbar>(R.id.activity_module_toolbar)!!
            toolbar.subtitle = context?.getString(R.string.sms_not_enabled_for_extension)
        }
    }

    private fun setupNotificationWrapper() {
        val activity = activity
        // Only a ModuleActivity host gets its drawer toggle synced and receives this layout's
        // notification container; other hosts are skipped.
        if (activity is ModuleActivity) {
            activity.drawerToggle.syncState()
            activity.setNotificationArea(view?.findViewById<FrameLayout>(R.id.notif_wrapper))
        }
    }

    private fun showListView() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyListTextView.visibility = View.GONE
    }

    private fun showEmptyListView() {
        binding.recyclerView.visibility = View.GONE
        binding.emptyListTextView.visibility = View.VISIBLE
    }

    override fun onSmsClick(context: Context, sms: ConversationWithLastMessage) {
        // Opens the conversation by its sessionId.
        SmsActivity.start(context, sms.sessionId)
    }

    override fun onSmsLongClick(
        context: Context,
        sms: ConversationWithLastMessage
    ): Boolean {
        Logger.d("SmsListFragment", "onSmsLongClicked: sms: $sms")
        val dialog = ContextMenuDialogFragment()
        dialog.setHeaderView(ChatTitleViews.instance.createSmsTitleView(context, sms))
        // Only numbers without a contact get the add-contact option; its request code 3 leads to
        // the contact-update branch of onActivityResult.
        if (sms.contactId == null) {
            selectedNumber = sms.number
            dialog.addItem(ContextMenuUtil.createAddContactOption(this, sms.number, 3))
        }
        dialog.addItem(
            ContextMenuUtil.createDeleteSmsConversationOption(context, sms)
        )

        // The cast throws ClassCastException if the click context is not an AppCompatActivity.
        val fm: FragmentManager = (context as AppCompatActivity).supportFragmentManager
        dialog.show(fm, "SmsListAdapter")
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK fall through with no action.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && data != null) {
                SmsCreateBottomSheet.create(data).show(parentFragmentManager, null)
            } else if (requestCode == 3) {
                // Runs in the fragment's lifecycle scope on the main dispatcher, so the lookup
                // below runs there too.
                lifecycleScope.launch {
                    val uri = data?.data
                    if (uri == null) {
                        selectedNumber = null
                        return@launch
                    }

                    // A null lookup result skips updateSms, but selectedNumber is still cleared
                    // afterwards.
                    val contact = ContactLookup().lookupContact(requireContext(), uri)
                    contact?.let {
                        // Links the conversation for selectedNumber to the chosen contact's id,
                        // name and avatar.
                        viewModel.updateSms(it.contactId, it.name, it.avatarUri, selectedNumber)
                    }
                    selectedNumber = null
                }
            }
        }
    }
}
