/*
 * Shows the directory's extensions as a paged grid or list with search, and lets the user pick
 * several of them to start a conference call. The fragment observes the view model's paged list
 * and view mode and feeds both into a ContactAdapter, whose callbacks land in
 * ExtensionClickListener. onItemLongPress and the other selection callbacks open a contextual
 * action mode; taps then toggle items in viewModel.entries, and the mode's conference item posts a
 * StartConference event built from those entries. Outside selection a tap opens the details
 * screen, and the call action dials the extension directly or, when it is on do-not-disturb,
 * through a dialog.
 */
package app.search

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.conference.PhoneDndDialog
import app.databinding.FragmentDirectoryBinding
import app.databinding.GridItemExtensionBinding
import app.databinding.ListItemExtensionBinding
import androidx.paging.PagedList
import app.presence.ExtensionWithPresenceView
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.ui.main.MainActivity
import app.directory.DirectoryTabsFragment as DirectoryFragment
import app.directory.DirectoryViewModel
import com.zenvavan.glocomgo.ui.main.directory.DirectoryViewModelFactory
import app.extension.adapter.ViewMode as AdapterType
import app.extension.adapter.ContactAdapter
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus
import app.util2.Logger

class ExtensionsFragment() : Fragment() {

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle; nothing is read from it.
         */
        fun newInstance(): ExtensionsFragment {
            val args = Bundle()
            val fragment = ExtensionsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Throws a NullPointerException outside the span from onCreateView to onDestroyView, because
     * binding is null there.
     */
    private val requireBinding
        get() = binding!!

    private var binding: FragmentDirectoryBinding? = null

    private lateinit var viewModelFactory: DirectoryViewModelFactory
    /**
     * The delegate calls the factory lambda only on first access, so viewModelFactory must be
     * assigned before any use of viewModel (see onViewCreated).
     */
    private val viewModel: DirectoryViewModel by viewModels { viewModelFactory }
    private lateinit var adapter: ContactAdapter
    private lateinit var rightDrawer: RightDrawerController
    /**
     * Non-null exactly while selection mode is on; onCreateActionMode sets it and
     * onDestroyActionMode clears it.
     */
    var actionMode: ActionMode? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun observeAdapterType(viewMode: AdapterType) {
        Logger.d("ExtensionsFragment", "observingAdapterType: ")
        // Grid mode uses three columns; if the mode is neither grid nor list, the current layout
        // manager is kept.
        when {
            viewMode.isGrid -> {
                requireBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
            }
            viewMode.isList -> {
                requireBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            }
        }
        adapter.setViewMode(viewMode)
        // Setting the adapter again makes the RecyclerView drop its existing item views, so rows
        // come back with the layout of the new mode.
        requireBinding.recyclerView.adapter = adapter
    }


    private fun showExtensions(list: PagedList<ExtensionWithPresenceView>?) {
        Logger.d("ExtensionsFragment", "observeExtensionList:  " + (list == null || list.isEmpty()))
        // A null or empty page shows the empty-state text and hides the list; in that case nothing
        // is submitted to the adapter.
        if (list == null || list.isEmpty()) {
            requireBinding.emptyTextView.visibility = View.VISIBLE
            requireBinding.recyclerView.visibility = View.GONE
        } else {
            requireBinding.emptyTextView.visibility = View.GONE
            requireBinding.recyclerView.visibility = View.VISIBLE
            adapter.submitList(list)
        }
    }

    private fun setupAdapter() {
        adapter = ContactAdapter(ExtensionClickListener())
        requireBinding.recyclerView.clipToPadding = false
        requireBinding.recyclerView.adapter = adapter
        // Each view mode emission swaps the layout manager through observeAdapterType.
        viewModel.viewModeLiveData.observe(viewLifecycleOwner) {
            observeAdapterType(it)
        }
        // Starts the list with an empty search query.
        viewModel.setSearchQuery("")
    }

    private fun setupRightDrawer() {
        (parentFragment as? DirectoryFragment)?.let {
            rightDrawer = RightDrawerController(
                requireActivity(),
                viewModel,
                it.binding.drawerLayout,
                it.binding.rightDrawer.scrollView
            )
        }
        // Relies on the parent being a DirectoryFragment, whose drawer layout and scroll view back
        // the controller.
        rightDrawer.bindViews()
    }

    inner class ExtensionClickListener : ContactAdapter.ContactActionListener {
        private fun openDetails(extension: ExtensionWithPresenceView) {
            val intent = DirectoryItemActivity.createExtensionIntent(requireContext(), extension.uid)
            startActivity(intent)
        }

        /**
         * The title shows the current selection count, so one long-pressed item gives a count of
         * 1; the first menu item (the conference action) is hidden when the count drops to 0.
         */
        private fun updateSelectionTitle(extension: ExtensionWithPresenceView) {
            actionMode?.run {
                title = getString(R.string.selected_, viewModel.entryCount)
                if (menu != null && menu.size() > 0) {
                    val menuItem = menu.getItem(0)
                    menuItem.isVisible = viewModel.entryCount != 0
                }
            }

        }

        private fun setMultiSelectActive(active: Boolean) {
            Logger.d("ExtensionsFragment", "onMultiSelectActive: ")
            // Starts the mode only when none is running and finishes it only when one is, so
            // repeated calls with the same flag do nothing.
            if (active && actionMode == null) {
                startActionMode()
            } else if (!active && actionMode != null) {
                actionMode?.finish()
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onGridItemBound(item: ExtensionWithPresenceView, position: Int, gridItemBinding: GridItemExtensionBinding) {
            Logger.d("ExtensionsFragment", "extension: $item")
            // In selection mode a tap toggles the item: remove returns false when it was absent,
            // and then it is added. Outside selection mode the tap opens the details screen.
            if (viewModel.isSearchActive) {
                if (!viewModel.entries.remove(item)) {
                    viewModel.entries.add(item)
                }
                updateSelectionTitle(item)
                gridItemBinding.checkedIndicator.isSelected = viewModel.entries.contains(item)
                // Removing the last selected item leaves selection mode: the flag is cleared,
                // every row is rebound to drop its check mark, and the action mode is finished.
                if (viewModel.entries.isEmpty()) {
                    viewModel.isSearchActive = false
                    adapter.notifyDataSetChanged()
                    setMultiSelectActive(false)
                }

            } else {
                openDetails(item)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemLongPress(item: ExtensionWithPresenceView, position: Int): Boolean {
            Logger.d("ExtensionsFragment", "onGridItemLongClick: $item")
            // Order matters: starting the action mode runs onCreateActionMode, which clears
            // entries, so the pressed item must be added afterwards or it would be wiped.
            setMultiSelectActive(true)
            viewModel.isSearchActive = true
            viewModel.entries.add(item)
            updateSelectionTitle(item)
            // Rebinds all rows so each one draws its selection indicator now that selection mode
            // is on.
            adapter.notifyDataSetChanged()
            return true
        }

        override fun isItemSelected(item: ExtensionWithPresenceView): Boolean {
            return viewModel.entries.contains(item)
        }

        override fun isSelectionMode(): Boolean {
            return viewModel.isSearchActive
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onListItemBound(item: ExtensionWithPresenceView, position: Int, listBinding: ListItemExtensionBinding) {
            Logger.d("ExtensionsFragment", "onListItemClick: $item")
            // Same toggle as the grid handler, applied to the list item's indicator.
            if (viewModel.isSearchActive) {
                if (!viewModel.entries.remove(item)) {
                    viewModel.entries.add(item)
                }
                updateSelectionTitle(item)
                listBinding.checkedIndicator.isSelected = viewModel.entries.contains(item)
                if (viewModel.entries.isEmpty()) {
                    viewModel.isSearchActive = false
                    adapter.notifyDataSetChanged()
                    setMultiSelectActive(false)
                }

            } else {
                openDetails(item)
            }
        }

        override fun canSelectItem(item: ExtensionWithPresenceView): Boolean {
            Logger.d("ExtensionsFragment", "onCallLongClicked: $item")
            // Enters selection with this item like onItemLongPress, but does not rebind the rows.
            setMultiSelectActive(true)
            viewModel.isSearchActive = true
            viewModel.entries.add(item)
            updateSelectionTitle(item)
            return true
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemClickConfirm(item: ExtensionWithPresenceView, position: Int): Boolean {
            Logger.d("ExtensionsFragment", "onListItemLongClick: $item")
            // Same steps as onItemLongPress, including the full rebind.
            setMultiSelectActive(true)
            viewModel.isSearchActive = true
            viewModel.entries.add(item)
            updateSelectionTitle(item)
            adapter.notifyDataSetChanged()
            return true
        }

        override fun onActionSelected(extension: Extension) {
            // A dnd value of 1 routes the call through a dialog that offers either a direct call
            // or a voicemail transfer.
            if (extension.dnd == 1) {
                val phoneDndDialog = PhoneDndDialog()
                phoneDndDialog.showDndAlert(requireContext(), extension, { extension1 -> callExtension(extension1)}, { extension2 -> callVoicemailTransfer(extension2) })
            } else {
                callExtension(extension)
            }
        }

        fun callExtension(extension: Extension) {
            val intent = OngoingCallActivity.createMakeCallIntent(context, extension.extension, extension.name, false, false)
            startActivity(intent)
        }

        fun callVoicemailTransfer(extension: Extension) {
            // The voicemail transfer number is a prefix; with a prefix of 88 and extension 201 the
            // dialed number is 88201.
            val voicemailNr = App.instance.profile.getVoicemailTransferNumber()
            if (voicemailNr.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    R.string.voicemail_number_not_configured,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val number = "$voicemailNr${extension.extension}"
                val intent = OngoingCallActivity.createMakeCallIntent(requireContext(), number, extension.name, false, false)
                startActivity(intent)
            }
        }
    }

    /**
     * Blocks repeated conference taps; reset 200 ms after the action is handled.
     */
    private var handlingConference = false

    private fun startActionMode() {
        actionMode =
            requireBinding.recyclerView.startActionMode(object : android.view.ActionMode.Callback {
                override fun onActionItemClicked(actionMode: android.view.ActionMode, item: MenuItem): Boolean {
                    return if (item.itemId == R.id.menu_fragment_main_context_conference) {
                        // A second tap within the 200 ms window is consumed without starting
                        // another call.
                        if (handlingConference) {
                            Logger.w("ExtensionsFragment", "Already handling conference action")
                            return true
                        } else {
                            handlingConference = true
                            startConferenceCall()
                            // Uses the qualified name because the callback's actionMode parameter
                            // shadows the fragment field.
                            this@ExtensionsFragment.actionMode?.finish()
                            requireBinding.recyclerView.postDelayed({ handlingConference = false }, 200)
                            true
                        }
                    } else {
                        false
                    }


                }

                override fun onCreateActionMode(actionMode: android.view.ActionMode, menu: Menu): Boolean {
                    this@ExtensionsFragment.actionMode = actionMode
                    // Each new action mode starts from an empty selection, so the title shows 0
                    // until the caller adds its item.
                    viewModel.entries.clear()
                    actionMode.menuInflater.inflate(R.menu.fragment_main_context_menu_2, menu)
                    actionMode.title = getString(R.string.selected_, viewModel.entryCount)
                    return true
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onDestroyActionMode(mode: android.view.ActionMode) {
                    // This assigns the fragment field, letting setMultiSelectActive start a new
                    // mode later; the rebind removes every check mark.
                    actionMode = null
                    viewModel.isSearchActive = false
                    adapter.notifyDataSetChanged()
                }

                override fun onPrepareActionMode(mode: android.view.ActionMode, menu: Menu): Boolean {
                    // Returning false tells the framework the menu was not changed.
                    return false
                }
            })

    }

    private fun startConferenceCall() {
        // On mobile data without SIP over mobile, a phone number is required.
        Logger.d("ExtensionsFragment", "startConferenceCall")
        // SIP over mobile counts as enabled when the preference was never set.
        val sipOverMobile = App.instance.prefs.getBoolean("sipOverMobile", true)
        // All three must hold for the dialog: on mobile data, SIP over mobile off, and no phone
        // number in the profile.
        if (App.instance.isOnMobileData && !sipOverMobile && TextUtils.isEmpty(App.instance.profile.getPhoneNumber())) {
            showMissingPhoneNumberDialog()
        } else {
            // Selected entries without an extension are skipped by mapNotNull.
            val extensions = viewModel.entries.mapNotNull { it.extension }
            val event = PwEvents.StartConference()
            event.setExtensions(extensions)
            event.setStartedByUser(true)
            // The call is not placed here; the posted event is handled by its EventBus
            // subscribers.
            EventBus.getDefault().post(event)
        }
    }

    private fun showMissingPhoneNumberDialog() {
        AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(R.string.missing_phone_number)
            .setMessage(R.string.missing_phone_number_message)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.open_settings) { _: DialogInterface?, _: Int ->
                val countryAndPhoneIntent = Intent(activity, CountryAndPhoneActivity::class.java)
                // Opens the country and phone number settings so the user can enter the missing
                // number.
                startActivity(countryAndPhoneIntent)
            }
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_glocom_options) {
            // Only the options item toggles the right drawer; every other item goes to the default
            // handling.
            rightDrawer.toggleDrawer()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Ends any selection when this fragment's menu becomes hidden, so a stale action mode does
        // not stay on screen.
        if (!menuVisible) {
            actionMode?.finish()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Logger.d("ExtensionsFragment", "onPrepareOptionsMenu")
        // The drawer icon is enabled and shown only when the host activity is MainActivity.
        val showRightDrawerIcon = activity is MainActivity
        val optionsItem = menu.findItem(R.id.menu_glocom_options)
        optionsItem.isEnabled = showRightDrawerIcon
        optionsItem.isVisible = showRightDrawerIcon
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with onDirectoryClosed in onPause.
        App.instance.sessionController.onDirectoryOpened()
        val repository = App.instance.sessionController.getDirectoryRepository()!!
        // Must come before the first viewModel access below, because the viewModels delegate
        // builds the view model with this factory.
        viewModelFactory = DirectoryViewModelFactory(repository)
        // LiveData delivers values only once the view lifecycle is at least started, which is
        // after setupAdapter has assigned adapter.
        viewModel.pagedList.observe(viewLifecycleOwner) { pagedList ->
            showExtensions(pagedList)
        }
        setupAdapter()
        setupRightDrawer()
        setHasOptionsMenu(true)
    }

    /**
     * True once the list is shown, so that scrollToTop can reach it.
     */
    fun canScrollToTop(): Boolean = binding != null && ::adapter.isInitialized

    /**
     * Callers should check canScrollToTop first, as adapter is lateinit and the binding may be
     * gone.
     */
    fun scrollToTop() {
        // An empty list is left as is.
        if (adapter.itemCount > 0) {
            requireBinding.recyclerView.scrollToPosition(0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.glocom, menu)
        val searchItem = menu.findItem(R.id.menu_glocom_search)
        val searchView = searchItem?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke updates the query, so the list filters as the user types; submit
                // sends the same text.
                viewModel.setSearchQuery(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.setSearchQuery(query)
                return true
            }
        })
        searchView.setOnCloseListener {
            // Closing the search view clears the filter.
            viewModel.setSearchQuery("")
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDirectoryBinding.inflate(inflater, parent, false)
        return requireBinding.root
    }


    override fun onPause() {
        super.onPause()
        // A configuration change recreates the fragment, so the directory is reported closed only
        // on a real pause.
        if (!requireActivity().isChangingConfigurations) {
            App.instance.sessionController.onDirectoryClosed()
        }
    }

    override fun onDestroyView() {
        // Releases the view binding so the destroyed view hierarchy is not held; requireBinding
        // throws from here on.
        binding = null
        super.onDestroyView()
    }

}
