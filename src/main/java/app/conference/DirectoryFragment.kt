/*
 * Shows favorite extensions and phone contacts in a RecyclerView built in code, with one
 * FavoritesAdapter configured from the fragment arguments. Favorites arrive as LiveData from
 * FavoritesViewModel2. Each update is resolved to extensions or device contacts on the IO
 * dispatcher, then replaces the adapter items on the main thread. When the host is
 * PickContactsActivity, its ContactsViewModel holds the selection: the adapter's check events add
 * to it or remove from it, and its LiveData pushes the selection back into the adapter. With any
 * other host, pickerViewModel is null and check events do nothing.
 */
package app.conference

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact.model.ContactInfo
import app.contacts.DeviceContactSource
import app.contacts2.ContactsViewModel
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import data.favorite.Favorite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The favorites tab of the directory and of the contact picker: the favorite extensions (stored by
 * user id) and phone contacts (stored by contact id). In the directory a tap opens the details and
 * the call button calls; in the picker a tap picks the favorite, except the extensions and numbers
 * that are already taken.
 */
class DirectoryFragment : Fragment() {

    /**
     * newInstance writes these keys; onCreateView and the multiselect getter read them.
     */
    companion object {
        private const val ARG_PICKER_MODE = "ARG_PICKER_MODE"
        private const val ARG_MULTISELECT = "ARG_MULTISELECT"
        private const val ARG_EXCLUDED_EXTENSIONS = "ARG_EXCLUDED_EXTENSIONS"
        private const val ARG_EXCLUDED_CONTACTS = "ARG_EXCLUDED_CONTACTS"

        /**
         * A null exclusion list is stored as null, and onCreateView reads it as an empty list,
         * which means nothing is excluded.
         */
        @JvmStatic
        fun newInstance(
            pickerMode: Boolean,
            multiselect: Boolean,
            excludedExtensions: ArrayList<String>?,
            excludedContacts: ArrayList<String>?
        ): DirectoryFragment = DirectoryFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_PICKER_MODE, pickerMode)
                putBoolean(ARG_MULTISELECT, multiselect)
                putStringArrayList(ARG_EXCLUDED_EXTENSIONS, excludedExtensions)
                putStringArrayList(ARG_EXCLUDED_CONTACTS, excludedContacts)
            }
        }
    }

    /**
     * The factory lambda runs on first access of viewModel. It calls initFavoriteEditContainer
     * before favoriteEditContainer is read.
     */
    private val viewModel: FavoritesViewModel2 by viewModels {
        App.getInstance().sessionController.initFavoriteEditContainer()
        FavoritesViewModelFactory(App.getInstance().sessionController.favoriteEditContainer)
    }

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    private lateinit var adapter: FavoritesAdapter

    /**
     * False when the arguments or the key are missing, which means single selection.
     */
    private val multiselect: Boolean
        get() = arguments?.getBoolean(ARG_MULTISELECT) == true

    /**
     * Looked up on each access; null unless the host is PickContactsActivity.
     */
    private val pickerViewModel: ContactsViewModel?
        get() = (activity as? PickContactsActivity)?.viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each view creation gets a new adapter, configured from the arguments before it is
        // attached.
        adapter = FavoritesAdapter(requireActivity(), FavoriteActions())
        arguments?.let { args ->
            adapter.setPickerMode(args.getBoolean(ARG_PICKER_MODE))
            adapter.setCheckVisible(args.getBoolean(ARG_MULTISELECT))
            adapter.setAddedFavoriteIds(args.getStringArrayList(ARG_EXCLUDED_EXTENSIONS) ?: arrayListOf())
            adapter.setAddedContactIds(args.getStringArrayList(ARG_EXCLUDED_CONTACTS) ?: arrayListOf())
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // Inside apply, the name adapter means RecyclerView.adapter, so the fragment's field
            // needs this@DirectoryFragment.
            adapter = this@DirectoryFragment.adapter
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and
        // cancels the coroutine each emission launches.
        viewModel.favorites.observe(viewLifecycleOwner) { favorites ->
            viewLifecycleOwner.lifecycleScope.launch {
                // loadItems queries Room and the contacts provider with blocking calls, so it runs
                // on IO; the adapter is updated only after returning to the main thread.
                val items = withContext(Dispatchers.IO) { loadItems(favorites) }
                adapter.items.clear()
                adapter.items.addAll(items)
                adapter.notifyDataSetChanged()
            }
        }
        // The picker's selection drives the check marks, so deselecting in its strip shows here.
        pickerViewModel?.let { picker ->
            picker.extensions.observe(viewLifecycleOwner) {
                // Replaces the check marks with the picker's extension list; a null list clears
                // them all.
                adapter.setSelectedFavorites(it.orEmpty())
                adapter.notifyDataSetChanged()
            }
            picker.contacts.observe(viewLifecycleOwner) {
                adapter.setSelectedContacts(it.orEmpty())
            }
        }
    }

    /**
     * Favorites whose extension or contact no longer exists are left out.
     */
    private fun loadItems(favorites: List<Favorite>): List<FavoritesAdapter.Item> {
        // The application context is used for the background loading.
        val context = requireContext().applicationContext
        val extensionDao = App.getInstance().roomDb.extensionDao
        // A contact favorite stores its contact id as text. toLongOrNull drops ids that are not
        // numbers, so "42" becomes 42L and "abc" is skipped.
        val contactIds = favorites.filter { it.type == Favorite.FavoriteType.CONTACT }.mapNotNull { it.referenceId.toLongOrNull() }
        // All contacts are loaded in one call and then keyed by contactId for lookup.
        val contacts = DeviceContactSource().loadContacts(context, contactIds, false, context.contentResolver)
            .associateBy { it.contactId }
        // mapNotNull drops each favorite whose lookup returns null.
        return favorites.mapNotNull { favorite ->
            when (favorite.type) {
                Favorite.FavoriteType.EXTENSION -> extensionDao.getByUserId(favorite.referenceId)?.let { FavoritesAdapter.Item(it) }
                // Converts referenceId the same way as contactIds, so a non-numeric id finds
                // nothing and the favorite is left out.
                Favorite.FavoriteType.CONTACT -> contacts[favorite.referenceId.toLongOrNull()]?.let { FavoritesAdapter.Item(it) }
            }
        }
    }

    /**
     * Ends the picker after a pick with single selection, otherwise updates its invite button.
     */
    private fun onPicked(picked: Boolean) {
        val activity = activity as? PickContactsActivity ?: return
        // picked is true only when the tap added an item. Single selection then closes the picker;
        // otherwise, including after a deselect, the invite button is refreshed.
        if (picked && !multiselect) activity.finishWithSelection() else activity.updateInviteButton()
    }

    private inner class FavoriteActions : FavoritesAdapter.FavoriteActionListener {

        override fun onContactCall(contact: ContactInfo) {
            startActivity(OngoingCallActivity.createMakeCallIntent(requireContext(), contact.number, contact.name, false, false))
        }

        override fun onContactChecked(contact: ContactInfo, checked: Boolean) {
            val picker = pickerViewModel ?: return
            // checked true leads to removal, so it is the item's state before this tap; !checked
            // tells onPicked whether the tap added the item.
            if (checked) {
                // The contact is removed from both picker lists so they stay in step.
                picker.removeContact(contact)
                picker.removeBaseContact(contact)
            } else {
                picker.addContact(contact)
                picker.addBaseContact(contact)
            }
            onPicked(!checked)
        }

        override fun onContactClick(contact: ContactInfo, view: View) {
            startActivity(DirectoryItemActivity.createContactIntent(requireContext(), contact, true))
        }

        override fun onFavoriteCall(favorite: Extension) {
            startActivity(OngoingCallActivity.createMakeCallIntent(requireContext(), favorite.extension, favorite.name, false, false))
        }

        override fun onFavoriteChecked(favorite: Extension, checked: Boolean) {
            val picker = pickerViewModel ?: return
            // Same rule as for contacts: a checked extension is removed from both lists, and an
            // unchecked one is added to both.
            if (checked) {
                picker.removeExtension(favorite)
                picker.removeBaseContact(favorite)
            } else {
                picker.addExtension(favorite)
                picker.addBaseContact(favorite)
            }
            onPicked(!checked)
        }

        override fun onFavoriteSelected(favorite: Extension) {
            // Extension details are opened by userId, not by extension number.
            startActivity(DirectoryItemActivity.createExtensionIntent(requireContext(), favorite.userId))
        }
    }
}
