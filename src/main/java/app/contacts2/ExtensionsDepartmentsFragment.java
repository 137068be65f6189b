/*
 * Shows a searchable, department-filtered list of extensions for picking contacts or phone
 * numbers, and records each choice in a ContactsViewModel scoped to the host activity.
 * onCreateView binds the views; onActivityCreated then reads the arguments, builds the spinner and
 * ContactAdapter, and does the first load. After that, the list reloads whenever the query, the
 * department or an EventBus event changes, each time re-filtering through App and replacing the
 * adapter's contacts. Taps come back through onContactSelected, which takes one of three paths:
 * SMS number picking, single-select that finishes at once, or multi-select toggling.
 */
package app.contacts2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.StartConferenceResponse;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import app.adapter.ExtensionNumberAdapter;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuItem;
import app.events.AppEvents;
import app.profile.PhoneNumber;
import app.util2.AppUtils;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExtensionsDepartmentsFragment extends Fragment implements ContactAdapter.ContactSelectListener {
    static String TAG = "ExtensionsDepartmentsFragment";

    private Spinner mDepartmentSpinner;
    private ContactAdapter adapter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTextView;
    private MenuItem mSearchItem;
    /**
     * Current search text; query change and submit both overwrite it, and every reload passes it
     * to the filter.
     */
    private String mSearchQuery = "";
    /**
     * Department chosen in the spinner; null until the spinner reports a selection, and set to the
     * all-departments label when position 0 is chosen.
     */
    private String mSelectedDepartment;
    private boolean mShowOffline = false;
    /**
     * Extensions from the arguments; they are handed to the adapter, and in multi-select mode taps
     * on any of them are ignored.
     */
    private List<String> mExcludeExtensions;
    private FragmentActivity mActivity;
    private boolean fromSms = false;
    private boolean multiSelect = false;
    /**
     * Activity-scoped model holding the selected extensions and numbers; it is assigned in
     * onActivityCreated, so the selection code depends on that having run.
     */
    private ContactsViewModel viewModel = null;

    /**
     * Collapses the search view if it is open and lets the picking activity refresh its invite
     * button, so each selection change ends with the full list and a current button.
     */
    private void collapseSearch() {
        if (mSearchItem != null && mSearchItem.isActionViewExpanded()) {
            mSearchItem.collapseActionView();
        }
        FragmentActivity activity = getActivity();

        if (activity instanceof PickContactsActivity) {
            ((PickContactsActivity) activity).updateInviteButton();
        }
    }

    private void setupAdapter() {
        Logger.debug(TAG, "createAndSetAdapter");
        // Known departments come from a stored string set; when no set is stored, the default is
        // empty and only the all-departments entry remains.
        Set<String> departments = App.getInstance().prefs.getStringSet("deparments", new HashSet<String>());
        List<String> list = new ArrayList<>();
        // The all-departments label is dropped here, case-insensitively, and prepended below, so
        // it always sits at position 0 and never appears twice; e.g. {"Support", "Billing"}
        // becomes [all departments, "Billing", "Support"].
        for (String s : departments) {
            if (!s.equalsIgnoreCase(getString(R.string.all_departments))) {
                list.add(s);
            }
        }
        Collections.sort(list);
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(getString(R.string.all_departments));
        spinnerArray.addAll(list);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(mActivity, R.layout.department_spinner_dropdown_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mDepartmentSpinner.setAdapter(spinnerArrayAdapter);
        // Every selection, position 0 included, stores the entry text as the department filter and
        // reloads the list immediately.
        mDepartmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedDepartment = (String) parent.getItemAtPosition(position);
                loadExtensions("mDepartmentSpinner onItemSelected");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter starts empty; loadExtensions fills it, which is why onActivityCreated calls
        // it right after this method.
        adapter = new ContactAdapter(new ArrayList<>(), mExcludeExtensions, this, mShowOffline, fromSms, (PickContactsActivity) mActivity, multiSelect);
        if (mActivity != null && mActivity instanceof PickContactsActivity) {
            PickContactsActivity activity = (PickContactsActivity) mActivity;
            // Both observers are tied to the view lifecycle, so they stop delivering once the view
            // is destroyed; the number observer is only added when picking for SMS.
            activity.getViewModel().getExtensions().observe(getViewLifecycleOwner(), this::replaceItems);
            if (fromSms) {
                activity.getViewModel().getExtensionNumbers().observe(getViewLifecycleOwner(), this::replaceSelectedItems);
            }
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds a checkable list of one extension's numbers: the SMS number first, when picking for
     * SMS and the extension has one, then each phone number in order; the same items go into both
     * the dialog and its ExtensionNumberAdapter.
     */
    private void showMultiNumberDialog(Extension extension) {
        ContextMenuDialogFragment menuDialogFragment = new ContextMenuDialogFragment();
        menuDialogFragment.setHeaderView(createTitleView(getContext(), extension));
        List<ContextMenuItem> items = new ArrayList<>();
        if (fromSms && extension.getSmsDid() != null && !extension.getSmsDid().isEmpty()) {
            ContextMenuItem smsNumberItem = createNumberItem(extension, getString(R.string.sms_number), extension.getSmsDid());
            items.add(smsNumberItem);
            menuDialogFragment.addItem(smsNumberItem);
        }

        for (PhoneNumber phoneNumber : extension.getPhoneNumbers()) {
            ContextMenuItem contextMenuItem = createNumberItem(extension, phoneNumber.label, phoneNumber.number);
            items.add(contextMenuItem);
            menuDialogFragment.addItem(contextMenuItem);
        }

        menuDialogFragment.setAdapter(new ExtensionNumberAdapter(getContext(), items));
        menuDialogFragment.show(getParentFragmentManager(), TAG);
    }

    /**
     * The item shows the number as its title and the label as its subtitle, starts checked when
     * the shared model already holds this number for this extension, and toggles that number when
     * tapped.
     */
    private ContextMenuItem createNumberItem(Extension extension, String label, String number) {
        boolean numberIsSelected = false;
        ExtensionPhoneNumber extensionPhoneNumber = new ExtensionPhoneNumber(number, extension.getName(), extension.getExtension(), extension.getAvatar());
        if (viewModel.containsExtensionNumber(extensionPhoneNumber)) {
            numberIsSelected = true;
        }
        ContextMenuItem item = new ContextMenuItem(number);
        item.setSubtitle(label);
        item.setChecked(numberIsSelected);
        item.setListener(createItemClickListener(number, extension));
        return item;
    }

    /**
     * Header for the number dialog; a null or empty avatar falls back to a letter icon built from
     * the name, otherwise the avatar URL is given to the icon.
     */
    private View createTitleView(Context context, Extension extension) {
        View view = LayoutInflater.from(context).inflate(R.layout.extension_numbers_title, null);
        TextView titleTv = view.findViewById(R.id.nameTextView);
        TextView subtitleTv = view.findViewById(R.id.informationTextView);
        ContactIconView imageView = view.findViewById(R.id.contactIconView);
        titleTv.setText(extension.getName());
        subtitleTv.setTypeface(null, Typeface.BOLD);
        if (extension.getAvatar() == null || extension.getAvatar().isEmpty()) {
            imageView.setLetter(extension.getName());
        } else {
            imageView.setAvatarUrl(extension.getAvatar());
        }

        return view;
    }

    /**
     * Observer callbacks; each gives the adapter a new list, so later structural changes to the
     * observed list do not reach it.
     */
    private void replaceItems(List<Extension> extensions) {
        adapter.setSelectedContacts(new ArrayList<>(extensions));
    }

    private void replaceSelectedItems(List<ExtensionPhoneNumber> extensions) {
        adapter.setExtensions(new ArrayList<>(extensions));
    }

    /**
     * Recomputes the visible extensions from the current query, department and SMS flag, passing
     * the inverse of mShowOffline, and replaces the adapter's contacts; every reload path goes
     * through here.
     */
    private void loadExtensions(String caller) {
        List<Extension> extensions = App.getInstance().filterExtensions(mSearchQuery, mSelectedDepartment, 2, fromSms, !mShowOffline);
        adapter.setContacts(extensions);
    }

    /**
     * Packs the options into the arguments bundle; onActivityCreated reads them back under the
     * same keys, so a key changed here must change there too.
     */
    public static ExtensionsDepartmentsFragment newInstance(ArrayList<String> excludeExtensions, boolean showOffline, boolean fromSms, boolean multiSelect) {
        ExtensionsDepartmentsFragment fragment = new ExtensionsDepartmentsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("EXTRA_EXCLUDE_EXTENSIONS", excludeExtensions);
        args.putBoolean("", showOffline);
        args.putBoolean("EXTRA_FROM_SMS", fromSms);
        args.putBoolean("EXTRA_MULTISELECT", multiSelect);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the number is not yet selected, adds it to the shared selection, marks the row and
     * finishes the activity with the selection; otherwise removes it, refreshes the selection and
     * clears the mark. The search is collapsed in both cases.
     */
    private void toggleExtensionSelection(String phoneNumber, Extension extension, View view) {
        ExtensionPhoneNumber extensionPhoneNumber = new ExtensionPhoneNumber(phoneNumber, extension.getName(), extension.getExtension(), extension.getAvatar());
        View checkView = view.findViewById(R.id.list_item_extension_checked_indicator);
        if (!viewModel.containsExtensionNumber(extensionPhoneNumber)) {
            viewModel.addExtensionNumber(extensionPhoneNumber);
            checkView.setSelected(true);
            ((PickContactsActivity) getActivity()).finishWithSelection();
        } else {
            viewModel.removeExtensionNumber(extensionPhoneNumber);
            viewModel.refreshNumberSelection(extensionPhoneNumber);
            checkView.setSelected(false);
        }
        collapseSearch();
    }

    private ContextMenuItem.ItemClickListener createItemClickListener(String phoneNumber, Extension extension) {
        return view -> toggleExtensionSelection(phoneNumber, extension, view);
    }

    private void onSingleItemSelected(Extension extension) {
        String onlyPhoneNumber = null;
        int size = extension.getPhoneNumbers().size();

        // Counts the entries the dialog would offer: when picking for SMS, the SMS number adds one
        // and becomes the sole candidate; otherwise the first phone number is the candidate.
        if (fromSms && extension.getSmsDid() != null && !extension.getSmsDid().isEmpty()) {
            size += 1;
            onlyPhoneNumber = extension.getSmsDid();
        } else if (size > 0) {
            onlyPhoneNumber = extension.getPhoneNumbers().get(0).number;
        }

        // Exactly one entry is toggled directly: an SMS number with no phone numbers gives 1 and
        // picks the SMS number, while an SMS number plus one phone number gives 2 and opens the
        // dialog, as does 0, which yields a dialog with no items.
        if (size == 1) {
            ExtensionPhoneNumber extensionPhoneNumber = new ExtensionPhoneNumber(onlyPhoneNumber, extension.getName(), extension.getExtension(), extension.getAvatar());
            if (!viewModel.containsExtensionNumber(extensionPhoneNumber)) {
                viewModel.addExtensionNumber(extensionPhoneNumber);
                ((PickContactsActivity) getActivity()).finishWithSelection();
            } else {
                viewModel.removeExtensionNumber(extensionPhoneNumber);
                viewModel.refreshNumberSelection(extensionPhoneNumber);
            }
        } else {
            showMultiNumberDialog(extension);
        }
    }

    @Override
    public void onPause() {
        // Registration is paired between onResume and onPause, so events arrive only while the
        // fragment is resumed and it is never registered twice, which EventBus rejects; events
        // posted while paused are not received.
        EventBus.getDefault().unregister(this);
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.extensions_departments, menu);
        mSearchItem = menu.findItem(R.id.menu_extensions_departments_search);

        SearchView searchView = (SearchView) mSearchItem.getActionView();
        // Expanding the search hides the picking activity's selected numbers and collapsing it
        // refreshes the invite button; returning true lets each expand or collapse go ahead.
        mSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                Logger.debug(TAG, "SHOW MENU ACTION");
                if (mActivity instanceof PickContactsActivity) {
                    ((PickContactsActivity) mActivity).hideSelectedNumbers();
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Logger.debug(TAG, "HIDE MENU ACTION");
                if (mActivity instanceof PickContactsActivity) {
                    ((PickContactsActivity) mActivity).updateInviteButton();
                }
                return true;
            }
        });
        // Both each keystroke and each submit store the text and reload, so the list filters as
        // the user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.debug(TAG, "onQueryTextSubmit query=" + query);
                mSearchQuery = query;
                loadExtensions("onQueryTextSubmit");
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                mSearchQuery = s;
                loadExtensions("onQueryTextChange");
                return true;
            }
        });

        // Closing reloads using whatever query is currently stored.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                loadExtensions("setOnCloseListener");
                return true;
            }
        });

        // Lets the picking activity add its add-number item to this menu.
        FragmentActivity activity = getActivity();
        if (activity instanceof PickContactsActivity) {
            ((PickContactsActivity) activity).bindAddNumberMenu(menu);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");
        mActivity = getActivity();
        // Scoped to the activity, so this is the same model instance the activity and its other
        // fragments get from this provider.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        viewModel = provider.get(ContactsViewModel.class);
        // The arguments must be read before setupAdapter, which passes the exclude list and flags
        // into the adapter; without arguments the defaults stay and the exclude list stays null.
        if (getArguments() != null) {
            mExcludeExtensions = getArguments().getStringArrayList("EXTRA_EXCLUDE_EXTENSIONS");
            mShowOffline = getArguments().getBoolean("", false);
            fromSms = getArguments().getBoolean("EXTRA_FROM_SMS", false);
            multiSelect = getArguments().getBoolean("EXTRA_MULTISELECT", false);
            Logger.debug(TAG, "excludeExtensions=" + mExcludeExtensions);
        }
        // setupAdapter needs the views bound in onCreateView and creates the adapter that
        // loadExtensions writes to, so this order is required.
        setupAdapter();
        loadExtensions("onActivityCreated");
        // Requests the options menu, whose creation sets mSearchItem.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // Inflated without attaching; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_extensions_departments, container, false);
        LinearLayout mMainLayout = view.findViewById(R.id.fragment_extensions_departments_root);
        mRecyclerView = view.findViewById(R.id.fragment_extensions_departments_recycler);
        mEmptyTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_empty, mMainLayout, false);
        mEmptyTextView.setText(R.string.no_one_is_online);
        mDepartmentSpinner = view.findViewById(R.id.spinner_fragment_extensions_departments_department);
        return view;
    }

    /**
     * Depends on onCreateOptionsMenu having already run, since mSearchItem is set there.
     */
    public void toggleSearch() {
        if (mSearchItem.isActionViewExpanded()) {
            mSearchItem.collapseActionView();
        } else {
            mSearchItem.expandActionView();
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so these handlers can update the adapter
     * and show toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.SearchKeyEvent event) {
        Logger.debug(TAG, "onEvent SearchButtonClickedEvent");
        toggleSearch();
    }

    /**
     * Phone number changes, loaded extensions and refreshed presence each trigger a full reload
     * with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PhoneNumbersChanged event) {
        Logger.debug(TAG, "onEvent PhoneNumbersChangedEvent");
        loadExtensions("PwEvents.PhoneNumbersChanged");
    }

    /**
     * Reports the outcome of starting a conference: a short toast on success, otherwise an alert
     * showing the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartConferenceResponse event) {
        Logger.debug(TAG, "onEvent: " + event);
        if (event.isSuccess()) {
            Toast.makeText(getContext(), R.string.conference_started_sucessfully, Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showAlert(getContext(), getString(R.string.error_starting_conference), event.getMessage());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsLoaded event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        loadExtensions("PwEvents.ExtensionsLoaded");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsPresenceRefreshed event) {
        loadExtensions("ExtensionsPresenceRefreshed");
    }

    @Override
    public void onContactSelected(Extension extension, boolean hasFlag) {
        // SMS picking goes through the per-number logic; single-select stores the extension and
        // finishes at once; multi-select toggles it.
        if (fromSms) {
            onSingleItemSelected(extension);
        } else {
            if (!multiSelect) {
                viewModel.addExtension(extension);
                ((PickContactsActivity) requireActivity()).finishWithSelection();
            } else {
                // Excluded extensions cannot be toggled.
                if (mExcludeExtensions.contains(extension.getExtension())) return;

                // The user's own extension, found from the profile, and other extensions cannot be
                // selected together: with it selected, tapping another is refused; with it not
                // selected, adding it is refused while others are selected; tapping it while
                // selected falls through and deselects it.
                Extension row = App.getInstance().getExtensionById(App.getInstance().profile.getExtensionId());
                if(row != null) {
                    boolean alreadyContains = viewModel.containsExtension(row);
                    if (alreadyContains && !extension.equals(row)) {
                        Toast.makeText(getContext(), getString(R.string.deselect_own_ext), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!alreadyContains && extension.equals(row) && viewModel.hasExtensions()) {
                        Toast.makeText(getContext(), getString(R.string.deselect_other_extensions_to_add_own), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Removal also refreshes the selection; addition also records the extension as a
                // base extension.
                if (viewModel.containsExtension(extension)) {
                    viewModel.removeExtension(extension);
                    viewModel.refreshSelection(extension);
                } else {
                    viewModel.addExtension(extension);
                    viewModel.addBaseExtension(extension);
                }
                collapseSearch();
            }
        }
    }
}
