/*
 * Builds its list view in code and fills it from a ContentResolver query on the phone data table,
 * run again at each resume, so that a permission granted or a contact changed in the meantime
 * shows up. The adapter holds the current Cursor, and every swap hands back the old one, which is
 * closed here. When the host is the picker activity, that activity's view model holds the shared
 * selection: the list observes it for check marks and writes to it on taps.
 */
package app.contact.model;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts2.ContactsViewModel;
import app.util2.PermissionUtils;

import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone contacts tab of the directory and of the contact picker: every phone number of the
 * device contacts, one row each, sorted by name, so that the rows of one contact follow each other.
 * Without the contacts permission the list stays empty. In the picker a tap picks the number into
 * the picker's selection, and numbers that are already taken (excluded) are not listed.
 */
public class ContactsListFragment extends Fragment implements ContactsAdapter.OnContactActionListener {

    /**
     * Bundle keys that newInstance writes and onCreateView reads back.
     */
    private static final String ARG_EXCLUDED_CONTACTS = "ARG_EXCLUDED_CONTACTS";
    private static final String ARG_MULTISELECT = "ARG_MULTISELECT";
    private static final String ARG_PICKER_MODE = "ARG_PICKER_MODE";

    private ContactsAdapter adapter;
    /**
     * Starts empty so that the query runs without a filter when no arguments were given.
     */
    private List<String> excludedContacts = Collections.emptyList();
    private boolean multiselect;
    private boolean pickerMode;

    /**
     * A null list may be passed: getStringArrayList then returns null and onCreateView falls back
     * to the empty list.
     */
    public static ContactsListFragment newInstance(ArrayList<String> excludedContacts, boolean multiselect, boolean pickerMode) {
        ContactsListFragment fragment = new ContactsListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_EXCLUDED_CONTACTS, excludedContacts);
        args.putBoolean(ARG_MULTISELECT, multiselect);
        args.putBoolean(ARG_PICKER_MODE, pickerMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read before the adapter is built, because the adapter takes
        // multiselect and picker mode when it is created.
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> excluded = args.getStringArrayList(ARG_EXCLUDED_CONTACTS);
            excludedContacts = excluded != null ? excluded : Collections.emptyList();
            multiselect = args.getBoolean(ARG_MULTISELECT);
            pickerMode = args.getBoolean(ARG_PICKER_MODE);
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ContactsAdapter(requireActivity(), this, null, multiselect);
        adapter.setPickerMode(pickerMode);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null outside the picker, so the directory tab never observes or shows a selection.
        ContactsViewModel viewModel = pickerViewModel();
        if (viewModel != null) {
            // Deselecting in the picker's strip clears the check marks here too.
            viewModel.getContacts().observe(getViewLifecycleOwner(),
                    contacts -> adapter.setSelectedContacts(contacts != null ? contacts : new ArrayList<>()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queries anew, and swapCursor hands back the previous cursor, which is closed
        // here; on the first resume there is none, so it is null.
        Cursor old = adapter.swapCursor(queryPhoneContacts());
        if (old != null) {
            old.close();
        }
    }

    @Override
    public void onDestroyView() {
        // Swapping in null before the view goes stops the adapter from reading a cursor that has
        // just been closed.
        Cursor old = adapter.swapCursor(null);
        if (old != null) {
            old.close();
        }
        super.onDestroyView();
    }

    private ContactsViewModel pickerViewModel() {
        // Only a PickContactsActivity host has a selection view model.
        return getActivity() instanceof PickContactsActivity ? ((PickContactsActivity) getActivity()).getViewModel() : null;
    }

    private Cursor queryPhoneContacts() {
        // Without the permission the provider query would throw a SecurityException, so a null
        // cursor is handed over instead and the adapter shows no rows.
        if (!PermissionUtils.hasPermission(requireContext(), Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        // DATA4 is the column in which the Phone kind keeps the normalized number.
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DATA4,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
        };
        String selection = null;
        String[] selectionArgs = null;
        // With two excluded numbers, such as 101 and 102, the selection becomes "number NOT IN
        // (?,?)" with those two as arguments. With none, the selection stays null, because an
        // empty NOT IN () is not valid SQL.
        if (!excludedContacts.isEmpty()) {
            selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " NOT IN ("
                    + TextUtils.join(",", Collections.nCopies(excludedContacts.size(), "?")) + ")";
            selectionArgs = excludedContacts.toArray(new String[0]);
        }
        // COLLATE NOCASE sorts "anna" next to "Anna" instead of after every capitalised name.
        return requireContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                selection, selectionArgs, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
    }

    @Override
    public void onRowClick(ContactInfo contactInfo, View view) {
        startActivity(DirectoryItemActivity.Companion.createContactIntent(requireContext(), contactInfo, true));
    }

    @Override
    public void onCallClick(ContactInfo contactInfo) {
        // Dials the number of the tapped row, so a contact with two numbers has two different call
        // targets.
        startActivity(OngoingCallActivity.createMakeCallIntent(requireContext(), contactInfo.getNumber(), contactInfo.getName(), false, false));
    }

    /**
     * A tap picks the number, a second tap drops it again. With single selection the first pick
     * ends the picker.
     */
    @Override
    public boolean onPickerSelect(ContactInfo contactInfo) {
        // Outside the picker there is no selection to change, so the tap is reported as not
        // handled.
        ContactsViewModel viewModel = pickerViewModel();
        if (viewModel == null) {
            return false;
        }
        PickContactsActivity activity = (PickContactsActivity) requireActivity();
        // Boolean.TRUE.equals treats a null answer as not selected.
        if (Boolean.TRUE.equals(viewModel.containsContact(contactInfo))) {
            // The selection and the base list change together, so the two hold the same contacts.
            viewModel.removeContact(contactInfo);
            viewModel.removeBaseContact(contactInfo);
        } else {
            viewModel.addContact(contactInfo);
            viewModel.addBaseContact(contactInfo);
            // With single selection the activity finishes here, so the invite button is left as it
            // is.
            if (!multiselect) {
                activity.finishWithSelection();
                return true;
            }
        }
        // Reached only in multiselect mode or after a removal, and it refreshes the button for the
        // changed selection.
        activity.updateInviteButton();
        return true;
    }
}
