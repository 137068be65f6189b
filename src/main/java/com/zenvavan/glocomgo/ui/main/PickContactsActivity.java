/*
 * Lets the user pick extensions, phone contacts, directory entries and typed numbers, and returns
 * them to the calling screen as an activity result. One of four static factories builds the
 * launching intent. onCreate reads that intent's extras, builds the tabbed pager and observes the
 * ContactsViewModel, whose base-contacts list drives the strip of selected items and the invite
 * button. The result starts as RESULT_CANCELED and becomes RESULT_OK only through
 * finishWithSelection or finishWithGroupChat. While open, the activity listens to the call service
 * and closes when the call it was opened for disconnects.
 */
package com.zenvavan.glocomgo.ui.main;

import app.conference.DirectoryFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.tabs.TabLayout;

import app.contact.model.ContactInfo;
import app.contact.model.ContactsListFragment;

import java.util.ArrayList;
import java.util.List;

import org.pjsip.call.CallInfo;
import org.pjsip.call.InvState;

import app.contacts2.DisplayItem;
import app.contacts2.ContactsViewModel;
import app.contacts2.ExtensionPhoneNumber;
import app.contacts2.ExtensionsDepartmentsFragment;
import app.contacts2.PhoneNumber;
import app.contacts2.PickContactsListener;
import app.contacts2.ProfileViewModelFactory;

import app.util2.AppUtils;
import app.util2.Logger;

import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;

import app.locale.LocaleContextWrapper;

/**
 * Activity for picking contacts (and invite them to a conference call).
 */
public class PickContactsActivity extends AppCompatActivity implements View.OnClickListener, PwService.CallInfoListener, SelectedContactAdapter.SelectedContactListener, InputDialogFragment.InputDialogListener {

    public static final String TAG = PickContactsActivity.class.getSimpleName();

    /**
     * Travels in the intent as its ordinal and is rebuilt with values()[ordinal], so the order of
     * the constants is part of the intent format. launchScreen is read only when the chat flag is
     * set, and it is used only under fromChat.
     */
    public enum LaunchScreen {
        DASHBOARD, FAB, SINGLE_CHAT, GROUP_CHAT;
    }

    static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";
    public static final String EXTRA_SELECTED_CONTACTS = "EXTRA_SELECTED_CONTACTS";
    public static final String EXTRA_SELECTED_EXTENSIONS = "EXTRA_SELECTED_EXTENSIONS";
    public static final String EXTRA_SELECTED_NUMBERS = "EXTRA_SELECTED_NUMBERS";
    /**
     * Private, yet finishWithSelection writes this key into the result alongside the public
     * selection keys.
     */
    private static final String EXTRA_SELECTED_EXTENSION_NUMBERS = "EXTRA_SELECTED_EXTENSION_NUMBERS";

    /**
     * Read from conference intents and echoed back unchanged in the selection result.
     */
    private static final String EXTRA_CONFERENCE_NUMBER = "EXTRA_CONFERENCE_NUMBER";
    private static final String EXTRA_EXCLUDE_EXTENSIONS = "EXTRA_EXCLUDE_EXTENSIONS";
    private static final String EXTRA_EXCLUDE_CONTACTS = "EXTRA_EXCLUDE_CONTACTS";

    static final String EXTRA_SHOW_ONLY_EXTENSIONS = "EXTRA_SHOW_ONLY_EXTENSIONS";
    static final String EXTRA_SHOW_ONLY_CONTACTS = "EXTRA_SHOW_ONLY_CONTACTS";
    private static final String EXTRA_MULTISELECT = "EXTRA_MULTISELECT";
    private static final String EXTRA_PICKERMODE = "EXTRA_PICKERMODE";
    private static final String EXTRA_FROM_CHAT = "EXTRA_FROM_CHAT";
    private static final String EXTRA_CHAT_LAUNCH_INTENT_SCREEN = "EXTRA_CHAT_LAUNCH_INTENT_SCREEN";
    public static final String EXTRA_GROUP_CHAT_ALLOW_FULL_HISTORY = "EXTRA_GROUP_CHAT_ALLOW_FULL_HISTORY";
    public static final String EXTRA_GROUP_CHAT_NAME = "EXTRA_GROUP_CHAT_NAME";

    /**
     * Both exclusion lists default to empty and are replaced from the intent. They are handed to
     * the tab fragments and checked when a typed extension is added.
     */
    private ArrayList<String> excludedExtensions = new ArrayList<>();
    private ArrayList<String> excludedContacts = new ArrayList<>();
    private String conferenceNumber = "";
    private RecyclerView selectedNumbersRecycler;
    private SelectedContactAdapter contactsAdapter;
    private LinearLayout selectedNumbersLayout;
    private TextView inviteButton;
    private TextView deselectAllButton;
    private ContactsViewModel viewModel;
    /**
     * Stays -1 when the intent has no call id, for example chat and contacts intents. onCallInfo
     * compares incoming call ids against it.
     */
    private int callId = -1;
    private boolean showOnlyExtensions = false;
    private boolean showOnlyContacts = false;
    private boolean multiselect;
    private boolean pickerMode;
    private boolean fromChat = false;
    private LaunchScreen launchScreen;

    /**
     * Default constructor.
     */
    public PickContactsActivity() {
    }

    /**
     * Updates selected numbers with new list of destinations.
     */
    private void updateSelectedNumbers(List<DisplayItem> items) {
        // Runs each time the observed base-contacts list changes, and redraws the strip and both
        // buttons from that list's size.
        if (contactsAdapter != null) {
            if (items.size() > 0) {
                selectedNumbersLayout.setVisibility(View.VISIBLE);
                deselectAllButton.setEnabled(true);
                inviteButton.setEnabled(true);

                // For example, 3 selected items give the invite string followed by " (3) ".
                String text = getString(R.string.invite) + " (" + items.size() + ") ";

                // From chat, one item on DASHBOARD or FAB gives start_chat. One item on
                // SINGLE_CHAT or GROUP_CHAT gives add_contact. Three items on any screen give
                // add_contacts formatted with 3.
                if (fromChat) {
                    text = items.size() < 2 && !launchScreen.equals(LaunchScreen.SINGLE_CHAT)
                            && !launchScreen.equals(LaunchScreen.GROUP_CHAT) ? getString(R.string.start_chat)
                            : items.size() > 1 ? getString(R.string.add_contacts, items.size()) : getString(R.string.add_contact);
                }

                inviteButton.setText(text);
            } else {
                // An empty selection hides the strip and disables both buttons, so invite cannot
                // be pressed with nothing picked.
                selectedNumbersLayout.setVisibility(View.GONE);
                deselectAllButton.setEnabled(false);
                inviteButton.setEnabled(false);
            }
            // The adapter receives the view model's list itself, and then every row is rebound.
            contactsAdapter.setItems(items);
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read parameters from intent and store them in member variables.
     */
    @SuppressWarnings("ConstantConditions")
    private void readIntentExtras() {
        // Only the chat and conference intents put this extra. Conference number, extensions-only
        // and chat flags are therefore read only inside this block.
        if (getIntent().hasExtra(EXTRA_EXCLUDE_EXTENSIONS)) {
            excludedExtensions = getIntent().getStringArrayListExtra(EXTRA_EXCLUDE_EXTENSIONS);
            multiselect = true;
            // A chat intent carries no conference number, so conferenceNumber becomes null here.
            conferenceNumber = getIntent().getStringExtra(EXTRA_CONFERENCE_NUMBER);
            showOnlyExtensions = getIntent().getBooleanExtra(EXTRA_SHOW_ONLY_EXTENSIONS, false);
            fromChat = getIntent().getBooleanExtra(EXTRA_FROM_CHAT, false);
            if (fromChat) {
                // A missing ordinal defaults to 0, which is DASHBOARD.
                int ordinal = getIntent().getIntExtra(EXTRA_CHAT_LAUNCH_INTENT_SCREEN, 0);
                launchScreen = LaunchScreen.values()[ordinal];
            }
        }
        // getStringArrayListExtra gives null when the extra is absent, so the list is read only
        // when the extra was put.
        if (getIntent().hasExtra(EXTRA_EXCLUDE_CONTACTS)) {
            excludedContacts = getIntent().getStringArrayListExtra(EXTRA_EXCLUDE_CONTACTS);
        }
        // The call id defaults to -1 when the extra is absent.
        callId = getIntent().getIntExtra(EXTRA_CALL_ID, -1);
        // These are read for every intent. The multiselect read here replaces the value set
        // in the block above.
        showOnlyContacts = getIntent().getBooleanExtra(EXTRA_SHOW_ONLY_CONTACTS, false);
        multiselect = getIntent().getBooleanExtra(EXTRA_MULTISELECT, false);
        pickerMode = getIntent().getBooleanExtra(EXTRA_PICKERMODE, false);
    }

    private void showGroupChatDialog() {
        // Whether the new group may see full history comes from the user's SHARED_GROUPS
        // permission.
        Boolean allowFullHistory = PermissionChecker.isGranted(MessageType.SHARED_GROUPS,
                App.getInstance().profile.getPermissions());

        // The count passed to the dialog is the number of selected extensions plus one. For
        // example, two picked extensions pass 3.
        int alreadyPickedContacts = viewModel.getExtensions().getValue().size();
        GroupChatCreateDialog gcc = GroupChatCreateDialog.Companion.newInstance(alreadyPickedContacts + 1, new PickContactsListener(PickContactsActivity.this), allowFullHistory);

        gcc.show(getSupportFragmentManager(), null);
    }

    private void observeSelection() {
        // The observer is bound to this activity's lifecycle, and each new base-contacts list
        // re-renders the selection strip.
        viewModel.getBaseContacts().observe(this, this::updateSelectedNumbers);
    }

    /**
     * Creates intent for PickContactsActivity.
     *
     */
    public static Intent createChatIntent(Context context, ArrayList<String> excludeExtensions,
                                          boolean fromChat, boolean multiSelect,
                                          LaunchScreen launchScreen) {
        // Chat pickers always show only extensions, so the tab bar is hidden and the add-number
        // menu is skipped.
        Intent intent = new Intent(context, PickContactsActivity.class);
        intent.putStringArrayListExtra(EXTRA_EXCLUDE_EXTENSIONS, excludeExtensions);
        intent.putExtra(EXTRA_MULTISELECT, multiSelect);
        intent.putExtra(EXTRA_FROM_CHAT, fromChat);
        intent.putExtra(EXTRA_SHOW_ONLY_EXTENSIONS, true);
        intent.putExtra(EXTRA_CHAT_LAUNCH_INTENT_SCREEN, launchScreen.ordinal());
        return intent;
    }

    /**
     * Creates intent for a contact picker for a single contact.
     *
     */
    public static Intent createCallPickerIntent(Context context, int callId) {
        // Has no exclusion extras, so readIntentExtras skips its chat and conference block. The
        // call id lets onCallInfo close the picker when that call ends.
        Intent intent = new Intent(context, PickContactsActivity.class);
        intent.putExtra(EXTRA_MULTISELECT, false); // single pick mode
        intent.putExtra(EXTRA_PICKERMODE, true);
        intent.putExtra(EXTRA_CALL_ID, callId);
        return intent;
    }

    /**
     * Creates intent for PickContactsActivity in conference call mode.
     *
     */
    public static Intent createConferenceIntent(Context context, ArrayList<String> excludeExtensions, ArrayList<String> excludeContacts, String conferenceNumber, int callId, boolean pickOnlyExtensions) {
        // Conference mode is always multiselect and picker mode. It carries both exclusion lists
        // so that existing participants can be filtered out.
        Intent intent = new Intent(context, PickContactsActivity.class);
        intent.putStringArrayListExtra(EXTRA_EXCLUDE_EXTENSIONS, excludeExtensions);
        intent.putStringArrayListExtra(EXTRA_EXCLUDE_CONTACTS, excludeContacts);
        intent.putExtra(EXTRA_MULTISELECT, true);
        intent.putExtra(EXTRA_CONFERENCE_NUMBER, conferenceNumber);
        intent.putExtra(EXTRA_CALL_ID, callId);
        intent.putExtra(EXTRA_SHOW_ONLY_EXTENSIONS, pickOnlyExtensions);
        intent.putExtra(EXTRA_PICKERMODE, true);
        return intent;
    }

    /**
     * Creates intent for PickContactsActivity in select mode.
     */
    public static Intent createContactsIntent(Context context, ArrayList<String> excludeContacts) {
        // Sets contacts-only, which gives two tabs and makes onValueSubmitted finish right after a
        // typed number.
        Intent intent = new Intent(context, PickContactsActivity.class);
        intent.putStringArrayListExtra(EXTRA_EXCLUDE_CONTACTS, excludeContacts);
        intent.putExtra(EXTRA_MULTISELECT, false);
        intent.putExtra(EXTRA_SHOW_ONLY_CONTACTS, true);
        intent.putExtra(EXTRA_PICKERMODE, true);
        return intent;
    }

    private void setupRecyclerView() {
        // The selected items are shown in a horizontal strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        contactsAdapter = new SelectedContactAdapter(this, this);
        selectedNumbersRecycler.setAdapter(contactsAdapter);
        selectedNumbersRecycler.setLayoutManager(linearLayoutManager);
    }

    private void setupTabs() {
        // setup tabs
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager pagerInvite = findViewById(R.id.activity_pick_contacts_invite_view_pager);

        // With extensions only, the pager has a single page, so the tab bar is hidden.
        if (showOnlyExtensions) {
            tabLayout.setVisibility(View.GONE);
        }

        PickContactsPagerAdapter pagerAdapterInvite = new PickContactsActivity.PickContactsPagerAdapter(getSupportFragmentManager());
        pagerInvite.setAdapter(pagerAdapterInvite);
        tabLayout.setupWithViewPager(pagerInvite);
        // Applies the app's regular font to the tab labels after the tabs are created from the
        // pager.
        AppUtils.applyTabTypeface(tabLayout, App.getInstance().regularFont);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void bindViews() {
        selectedNumbersLayout = findViewById(R.id.layout_activity_pick_contacts_selected_numbers);
        selectedNumbersRecycler = findViewById(R.id.recyclerview_activity_pick_contacts_selected_numbers);
        deselectAllButton = findViewById(R.id.activity_pick_contacts_deselect_all);
        inviteButton = findViewById(R.id.activity_pick_contacts_invite_selected);
        // The strip starts hidden and deselect starts disabled until the observer reports a
        // selection.
        selectedNumbersLayout.setVisibility(View.GONE);
        setupTabs();
        deselectAllButton.setEnabled(false);
        inviteButton.setOnClickListener(this);
        deselectAllButton.setOnClickListener(this);
    }

    private boolean onAddNumberClicked(MenuItem item) {
        // Opens the same add-number dialog as the menu item. The dialog reports back through
        // validateValue and onValueSubmitted, which implement InputDialogListener.
        InputDialogFragment.newInstance(getString(R.string.add_phone_number), getString(R.string.enter_phone_number)).show(getSupportFragmentManager(), "fragment_add_phone_number");
        return true;
    }

    @Override
    public void onValueSubmitted(String newValue) {
        // validateValue lets an empty value through, so an empty value is dropped here.
        if (TextUtils.isEmpty(newValue)) {
            return;
        }

        // Digits-only input as long as the user's own extension is tried as an extension first.
        // For example, with own extension 101, typing 205 is looked up, while 5551234 goes
        // straight to the phone-number path.
        if (!showOnlyContacts && TextUtils.isDigitsOnly(newValue)
                && (App.getInstance().profile.getExtension().length() == newValue.length())) {
            Extension extension = App.getInstance().extensionsById.get(newValue);
            // A known extension is added unless it is excluded. The method returns either way, so
            // an excluded extension is neither added nor treated as a phone number.
            if (extension != null) {
                if (!excludedExtensions.contains(extension.getExtension())) {
                    viewModel.addExtension(extension);
                    if(!showOnlyContacts) {
                        viewModel.addBaseContact(extension);
                    }
                }
                return;
            }
        }

        // Otherwise the value becomes a PhoneNumber and is added only if it is not already
        // present, as judged by PhoneNumber equality.
        PhoneNumber pn = new PhoneNumber(newValue);

        if (!viewModel.getPickerNumbers().getValue().contains(pn)) {
            viewModel.addPickerNumber(pn);
            if(!showOnlyContacts) {
                viewModel.addBaseContact(pn);
            }
        }

        // Single-select pickers and contacts-only pickers return at once with the typed number.
        if (!multiselect || showOnlyContacts) {
            finishWithSelection();
        }
    }

    /**
     * Some items have been selected. Finish selecting and return.
     */
    public void finishWithSelection() {
        Intent intent = new Intent();
        // Each LiveData list is copied into an ArrayList so that it can be put as a parcelable
        // list extra. All four lists go back, even the empty ones.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_EXTENSIONS, new ArrayList<>(viewModel.getExtensions().getValue()));
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_CONTACTS, new ArrayList<>(viewModel.getContacts().getValue()));
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_NUMBERS, new ArrayList<>(viewModel.getPickerNumbers().getValue()));
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_EXTENSION_NUMBERS, new ArrayList<>(viewModel.getExtensionNumbers().getValue()));
        intent.putExtra(EXTRA_CONFERENCE_NUMBER, conferenceNumber);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishWithGroupChat(Boolean allowHistory, String name) {
        Intent intent = new Intent();
        // The group-chat result carries only the selected extensions, plus the history flag and
        // the name from the dialog.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_EXTENSIONS,
                new ArrayList<>(viewModel.getExtensions().getValue()));

        intent.putExtra(EXTRA_GROUP_CHAT_ALLOW_FULL_HISTORY, allowHistory);
        intent.putExtra(EXTRA_GROUP_CHAT_NAME, name);

        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemSelected(int position, DisplayItem item) {
        // Type codes 0 to 3 select the typed list to remove from, and the cast must match that
        // code. An item of any other type is removed only from the base list.
        if (item.getType() == 0) {
            viewModel.removeContact((ContactInfo) item);
        } else if (item.getType() == 1) {
            viewModel.removeExtension((Extension) item);
        } else if (item.getType() == 2) {
            viewModel.removePickerNumber((PhoneNumber) item);
        } else if (item.getType() == 3) {
            viewModel.removeExtensionNumber((ExtensionPhoneNumber) item);
        }
        // Removing the item from the base list triggers the observer, which redraws the strip.
        viewModel.removeBaseContact(item);
    }

    @Override
    public String validateValue(String value) {
        // Returning null means the value is accepted. An empty value passes here and is ignored on
        // submit.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Allows an optional leading plus followed by digits only. For example, +15551234 passes
        // and 555-1234 is rejected.
        if (!value.matches("^\\+?[0-9]+$")) {
            return getString(R.string.error_phone_number_only_digits);
        }

        // Builds probe objects from the typed value and relies on each type's equals to find
        // duplicates among numbers, extensions and contacts.
        PhoneNumber pn = new PhoneNumber(value);
        if (viewModel.getPickerNumbers().getValue().contains(pn)) {
            // value has already been added
            return getString(R.string.error_phone_number_already_added);
        }

        Extension e = new Extension();
        e.setExtension(value);
        if (viewModel.getExtensions().getValue().contains(e)) {
            // extension has already been added
            return getString(R.string.error_phone_number_already_added);
        }

        ContactInfo ci = new ContactInfo();
        ci.setNumber(value);
        if (viewModel.getContacts().getValue().contains(ci)) {
            // value has already been added
            return getString(R.string.error_phone_number_already_added);
        }

        return null;
    }

    public void updateInviteButton() {
        int selected = viewModel.getBaseContacts().getValue().size();
        // Unlike updateSelectedNumbers, this uses the invite label whatever fromChat is. With zero
        // items the label is then reset to plain invite.
        String buttonText = getString(R.string.invite) + " (" + selected + ") ";
        inviteButton.setText(buttonText);
        if (selected == 0) {
            selectedNumbersLayout.setVisibility(View.GONE);
            inviteButton.setText(R.string.invite);
            inviteButton.setEnabled(false);
            deselectAllButton.setEnabled(false);
        } else {
            selectedNumbersLayout.setVisibility(View.VISIBLE);
            inviteButton.setEnabled(true);
            deselectAllButton.setEnabled(true);
        }
    }

    /* ### Activity Life Cycle ### */
    @SuppressWarnings("NullableProblems")
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource is resolved, so every string this activity
        // loads follows the app's locale setting.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onCallInfo(CallInfo callInfo) {
        Logger.logDebug(TAG, "onCallStateChanged " + callInfo);
        // Only the end of the call this picker was opened for closes it; the service also posts
        // the call while it lasts. The listener is removed before finish so no more call events
        // reach a closing activity.
        if (callInfo.getId() == callId && callInfo.getInvState() == InvState.PJSIP_INV_STATE_DISCONNECTED) {
            if (App.getInstance().pwService != null) {
                App.getInstance().pwService.unregisterCallStateListener(this);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pick_contacts_invite_selected:
                Logger.logDebug(TAG, "onClick: invite");
                // An empty selection across all four lists only shows a toast, and no result is
                // set.
                boolean selectionEmpty =
                        viewModel.getExtensions().getValue().isEmpty()
                        && viewModel.getContacts().getValue().isEmpty()
                        && viewModel.getPickerNumbers().getValue().isEmpty()
                        && viewModel.getExtensionNumbers().getValue().isEmpty();
                if (selectionEmpty) {
                    Toast.makeText(this, R.string.select_contacts_to_invite, Toast.LENGTH_SHORT).show();
                    return;
                }

               // Chat launches pick by screen. SINGLE_CHAT always opens the group dialog.
               // DASHBOARD and FAB open it for two or more extensions and otherwise return the
               // selection. GROUP_CHAT returns the selection. The return keeps chat launches out
               // of the plain finishWithSelection below.
               if(fromChat) {
                   switch (launchScreen) {
                       case SINGLE_CHAT:
                           showGroupChatDialog();
                           break;
                       case DASHBOARD:
                       case FAB:
                           if(viewModel.getExtensions().getValue().size() >= 2) {
                               showGroupChatDialog();
                           } else {
                               finishWithSelection();
                           }
                           break;
                       case GROUP_CHAT:
                           finishWithSelection();
                           break;
                   }
                   return;
               }

                finishWithSelection();
                break;
            case R.id.activity_pick_contacts_deselect_all:
                // After clearing, updateInviteButton refreshes the button and strip state directly
                // from the now-empty base list.
                viewModel.clearAll();
                updateInviteButton();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_contacts);
        // The view model is built by a factory from the current profile and scoped to this
        // activity.
        ProfileViewModelFactory pvmf = new ProfileViewModelFactory(App.getInstance().profile);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, pvmf);
        viewModel = viewModelProvider.get(ContactsViewModel.class);

        // Must run before bindViews, because setupTabs and the pager read the mode flags and the
        // exclusion lists.
        readIntentExtras();
        setupToolbar();
        bindViews();

        // Back, up and call-end closes report cancellation unless a finish method later sets
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        setupRecyclerView();
        // Runs after setupRecyclerView so that contactsAdapter exists when the observer first
        // fires.
        observeSelection();
        if (App.getInstance().pwService != null) {
            // Registered here and removed in onDestroy and onCallInfo. Both paths check that
            // pwService is present.
            App.getInstance().pwService.registerCallStateListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Extensions-only pickers get no menu, so they cannot add typed numbers.
        if (showOnlyExtensions) {
            return true;
        }
        getMenuInflater().inflate(R.menu.pick_contacts, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (App.getInstance().pwService != null) {
            App.getInstance().pwService.unregisterCallStateListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes with the RESULT_CANCELED set in onCreate.
                finish();
                return true;
            case R.id.menu_pick_contacts_add_numbers:
                InputDialogFragment.newInstance(getString(R.string.add_phone_number), getString(R.string.enter_phone_number))
                        .show(getSupportFragmentManager(), "fragment_add_phone_number");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * @return the {@link #viewModel}
     */
    @SuppressWarnings("unused")
    public ContactsViewModel getViewModel() {
        return viewModel;
    }

    public void hideSelectedNumbers() {
        selectedNumbersLayout.setVisibility(View.GONE);
    }

    public void bindAddNumberMenu(Menu menu) {
        // The null check lets this run on a menu that lacks the add-number item.
        MenuItem addNumberMenu = menu.findItem(R.id.menu_pick_contacts_add_numbers);
        if (addNumberMenu != null) {
            addNumberMenu.setOnMenuItemClickListener(this::onAddNumberClicked);
        }
    }

    private class PickContactsPagerAdapter extends FragmentPagerAdapter {

        public PickContactsPagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }


        @Override
        public int getCount() {
            Logger.logDebug(TAG, "getCount()");

            // The page count is 1 with extensions only, 2 with contacts only, and 3 otherwise. An
            // extensions-only pager uses only position 0 of the default branch.
            if (showOnlyExtensions) {
                return 1;
            }

            if (showOnlyContacts) {
                return 2;
            }

            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Logger.logDebug(TAG, "getItem()");
            // Contacts-only mode passes true as the extension fragment's third argument. The
            // default branch passes false and adds the directory page.
            if (showOnlyContacts) {
                switch (position) {
                    case 0:
                        return ExtensionsDepartmentsFragment.newInstance(excludedExtensions, fromChat, true, multiselect);
                    case 1:
                        return ContactsListFragment.newInstance(excludedContacts, multiselect, pickerMode);
                    default:
                        return null;
                }
            } else {
                switch (position) {
                    case 0:
                        return ExtensionsDepartmentsFragment.newInstance(excludedExtensions, fromChat, false, multiselect);
                    case 1:
                        return ContactsListFragment.newInstance(excludedContacts, multiselect, pickerMode);
                    case 2:
                        return DirectoryFragment.newInstance(pickerMode, multiselect, excludedExtensions, excludedContacts);
                    default:
                        return null;
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Logger.logDebug(TAG, "getPageTitle()");

            // Titles depend only on position, not on the mode that chose the fragments.
            switch (position) {
                case 0:
                    return getString(R.string.directory);
                case 1:
                    return getString(R.string.contacts);
                case 2:
                    return getString(R.string.favorites);
                default:
                    return "N/A";
            }
        }
    }

}
