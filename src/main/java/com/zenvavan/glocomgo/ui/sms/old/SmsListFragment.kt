/*
 * Shows a searchable list of SMS conversations, with a button that picks contacts to start a new
 * conversation and a long-press menu that can delete one. The view model is scoped to this
 * fragment's own store through ViewModelStoreProvider and ParentFragmentProvider. Its pagedList
 * feeds the adapter, and the toolbar search view writes LIKE patterns into its searchQuery. Every
 * setup step reads binder, so it works only between onCreateView and onDestroyView. Contact picks
 * come back through onActivityResult and go to the view model's contactPickHandler.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import app.chat.contextmenu.ChatTitleViews
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import app.conference.LineDividerDecoration
import app.databinding.SmsListOldBinding
import com.zenvavan.glocomgo.ui.ModuleActivity
import app.sms.LegacySmsConversation
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import com.zenvavan.glocomgo6play.R

class SmsListFragment : Fragment(), SmsSessionAdapter.OnSmsClickListener {
    private var binding: SmsListOldBinding? = null
    /**
     * Non-null view of binding; it throws a NullPointerException outside the span between
     * onCreateView and onDestroyView.
     */
    private val binder get() = binding!!
    /**
     * Because ParentFragmentProvider is given this, the view model comes from this fragment's own
     * ViewModelStore and lives as long as the fragment, not its activity.
     */
    private val viewModel: SmsSessionViewModel by createViewModelLazy(
        SmsSessionViewModel::class,
        ViewModelStoreProvider(ParentFragmentProvider(this))
    )
    /**
     * This fragment is the adapter's click listener, so row taps arrive at onSmsClick and
     * onSmsLongClick below.
     */
    private val adapter: SmsSessionAdapter = SmsSessionAdapter(this)

    private fun setupSendButton() {
        val smsNumber = App.getInstance().profile.smsNumber
        // Without an SMS number on the profile, the button stays disabled and gets no click
        // listener.
        if (smsNumber.isNullOrEmpty()) {
            binder.floatingActionButton.isEnabled = false
        } else {
            binder.floatingActionButton.isEnabled = true
            binder.floatingActionButton.setOnClickListener {
                // An empty list is passed as the allowed numbers, and the picker's result returns
                // to onActivityResult under PICK_CONTACT.
                val allowedNumbers = ArrayList<String>()
                startActivityForResult(PickContactsActivity.createContactsIntent(context, allowedNumbers), PICK_CONTACT)
            }
        }
    }

    private fun setupList() {
        binder.recyclerView.adapter = adapter
        binder.recyclerView.addItemDecoration(LineDividerDecoration(context))
    }

    private fun setupToolbar(v: View) {
        val appCompatActivity = activity
        val toolbar = v.findViewById<Toolbar>(R.id.activity_module_toolbar)
        toolbar.title = getString(R.string.sms)
        // Action bar setup needs an AppCompatActivity; under any other host, only the toolbar
        // title is set.
        if (appCompatActivity is AppCompatActivity) {
            appCompatActivity.setSupportActionBar(toolbar)
            val actionBar = appCompatActivity.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setDisplayShowHomeEnabled(true)
        }
    }

    private fun observeConversations() {
        Logger.log("SmsListFragment", "observeSmsConversations")
        // Starts with an empty query, the same value the search close listener restores.
        viewModel.searchQuery.value = ""
        // Tied to the view lifecycle, so no update reaches binder after onDestroyView; each
        // emission switches between the list and the empty text and refreshes the subtitle.
        viewModel.pagedList.observe(viewLifecycleOwner, Observer { list ->
            Logger.log("SmsListFragment", "it is empty: "+ list.isEmpty())
            if (!list.isEmpty()) {
                showList()
                adapter.submitList(list)
            } else {
                showEmpty()
            }
            updateSubtitle()

        })
    }

    /**
     * Shows the profile's SMS number as the subtitle, or a not-enabled message when the number is
     * null or empty; it looks the toolbar up through view, so it needs the view to exist.
     */
    private fun updateSubtitle(){
        val number = App.getInstance().profile.smsNumber
        val toolbar = view?.findViewById<Toolbar>(R.id.activity_module_toolbar)
        if (!number.isNullOrEmpty()) {
            toolbar!!.subtitle = number
        } else {
            toolbar!!.subtitle = context?.getString(R.string.sms_not_enabled_for_extension)
        }
    }

    private fun setupNotifWrapper(){
        val activity = activity
        // Only a ModuleActivity host gets its drawer toggle synced and its notification area
        // pointed at this fragment's notif_wrapper frame.
        if (activity is ModuleActivity) {
            activity.drawerToggle.syncState()
            activity.notificationArea = view?.findViewById<FrameLayout>(R.id.notif_wrapper)
        }
    }

    private fun showList() {
        binder.recyclerView.visibility = View.VISIBLE
        binder.emptyListTextView.visibility = View.GONE
    }

    private fun showEmpty() {
        binder.recyclerView.visibility = View.GONE
        binder.emptyListTextView.visibility = View.VISIBLE
    }

    /**
     * Runs after onCreateView has set the binding that every setup step reads through binder.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        setupToolbar(v)
        setupSendButton()
        setupList()
        setupNotifWrapper()
        observeConversations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called, and the search view and its query
        // handling are not installed.
        setHasOptionsMenu(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and a null data intent are all ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PICK_CONTACT -> {
                    data?.let {
                        // The same handler builds the dialog listener and result callback from the
                        // current context, and they are passed straight back into it.
                        viewModel.contactPickHandler.onContactsPicked(
                            requireContext(),
                            parentFragmentManager,
                            data,
                            viewModel.contactPickHandler.createDialogListener(requireContext()),
                            viewModel.contactPickHandler.createResultCallback(requireContext())
                        )
                    }
                }
            }
        }
    }

    override fun onSmsClick(context: Context, sms: LegacySmsConversation) {
        // Opens the conversation screen for the contact derived from the tapped conversation.
        SmsActivityOld.start(context, sms.toPhoneContact())
    }

    override fun onSmsLongClick(context: Context, sms: LegacySmsConversation): Boolean {
        // Builds a context menu headed by a summary of the conversation, with a single delete
        // option.
        ContextMenuDialogFragment().run {
            setHeaderView(ChatTitleViews.instance.createSmsSummaryView(context, sms))
            addItem(
                ContextMenuUtil.createDeleteConversationOption(
                    context,
                    sms
                )
            )
            (context as AppCompatActivity).supportFragmentManager.let {
                // Shown through the fragment manager of the click context cast to
                // AppCompatActivity, so that context must be one.
                show(it, "SmsListAdapter")
            }
        }
        // True marks the long click as consumed.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SmsListOldBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views; any binder access after this throws.
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.log("SmsListFragment", "onCreateOptionsMenu: ")
        inflater.inflate(R.menu.menu_sms_list, menu)
        updateSubtitle()
        // The export item from the menu resource is always hidden in this list.
        menu.findItem(R.id.export_old_sms)?.isVisible = false
        val searchItem = menu.findItem(R.id.sms_search)
        searchItem?.let {
            // Search handling is wired only when the item's action view is an AppCompat
            // SearchView.
            if (it.actionView is SearchView) {
                val searchView = it.actionView as SearchView
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Every keystroke rewrites the query, so typing "abc" sets "%abc%".
                    override fun onQueryTextChange(newText: String?): Boolean {
                        Logger.log("SmsListFragment", "newText: $newText")
                        // Wrapped in % for a LIKE match
                        viewModel.searchQuery.value = "%$newText%"
                        return true
                    }

                    override fun onQueryTextSubmit(query: String?): Boolean {
                        Logger.log("SmsListFragment", "query: $query")
                        // Submitting sets the same pattern that typing already applied.
                        viewModel.searchQuery.value = "%$query%"
                        return true
                    }

                })
                searchView.setOnCloseListener {
                    Logger.log("SmsListFragment", "Some code")
                    // Restores the unfiltered empty query; returning true tells SearchView to skip
                    // its default clearing and collapsing.
                    viewModel.searchQuery.value = ""
                    true
                }
            }
        }
    }

    companion object {
        const val SPACING = 8
        /**
         * Request code that onActivityResult matches to route contact picks.
         */
        private const val PICK_CONTACT = 1

        fun newInstance(): Fragment {
            return SmsListFragment().apply {
                // An empty arguments bundle is attached; this class never reads it.
                arguments = Bundle()
            }
        }
    }
}
