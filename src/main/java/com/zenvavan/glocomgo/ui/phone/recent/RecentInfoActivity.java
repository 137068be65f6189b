/*
 * Shows the call-history detail screen for one remote number whose value, active-conference flag
 * and e-mail list arrive as intent extras in onCreate. After binding views, toolbar and buttons,
 * the activity observes RecentViewModel's recents for that number; each emission goes to
 * bindRecent, which fills the header from the first element, sets up the call, chat and
 * add-to-contact actions, and hands the whole list to RecentInfoAdapter. The call button either
 * opens OngoingCallActivity or, with the conference flag set, posts a JoinConference event on
 * EventBus. Deleting runs the database removal on a background executor and closes the screen at
 * once. EventBus registration follows onResume and onPause, so presence events only repaint the
 * avatar while the screen is in the foreground.
 */
package com.zenvavan.glocomgo.ui.phone.recent;

import app.conference.InsetDividerDecoration;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calls.CallbackDialogs;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import app.contact.InsertContactUtil;
import app.contact.RecentInfoAdapter;
import app.contact.RecentViewModel;

import app.presence.ExtensionPresence;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.PermissionUtils;

public class RecentInfoActivity extends AppCompatActivity {

    /**
     * Request code for the READ_CONTACTS prompt; onRequestPermissionsResult matches it to resume
     * the add-contact flow after a grant.
     */
    private static final int READ_CONTACTS_PERMISSION_CODE = 1324;

    private static final String LOGTAG = "RecentCallActivity";

    private RecentViewModel viewModel;

    /**
     * Number taken from the intent extra and used as the key for the recents query, the directory
     * and presence lookups, the conference lookup and the deletion; it is null when the extra is
     * absent.
     */
    private String recentNumber;

    /**
     * E-mail addresses from the intent; a null or empty list hides the e-mail button for the
     * lifetime of the screen.
     */
    private ArrayList<String> emails;

    private RecentInfoAdapter adapter;

    private ContactIconView contactIconView;

    private TextView nameText;

    private TextView extensionText;

    private ImageButton chatButton;

    private ImageButton callButton;

    private ImageButton emailButton;

    private RecyclerView recyclerView;

    private Toolbar toolbar;

    /**
     * Latest first element delivered by bindRecent; null until the observer emits a non-empty
     * list, and read by onRequestPermissionsResult to continue adding the contact.
     */
    private Recent recent;

    /**
     * Computed once in onCreate from extensionsById and never refreshed; it gates the chat button,
     * the avatar click into the directory and the presence icon.
     */
    private boolean hasDirectoryEntry;

    /**
     * Defaults to false; when true the call button joins the conference registered under
     * recentNumber instead of dialing the recent's number.
     */
    private boolean conferenceActive;

    /**
     * Reached from the call button, with the Recent that was captured when setupCallButton
     * attached the listener.
     */
    private void callRecent(Recent recent, View v) {
        startCall(v, recent.getRemoteNumber(), recent.getRemoteName(), recent.getType());
    }

    /**
     * Returning true consumes the long press, so the normal click listener does not also start a
     * call; the dialog gets the recent's number and name.
     */
    private static boolean showLongPressDialog(Recent recent, View v) {
        Context context = v.getContext();
        CallbackDialogs.INSTANCE.createCallbackDialog(
                context,
                recent.getRemoteNumber(),
                recent.getRemoteName()
        ).create().show();
        return true;
    }

    /**
     * With READ_CONTACTS already granted the insert screen opens immediately; otherwise the
     * permission is requested and false is returned, and onRequestPermissionsResult picks the flow
     * up again using the recent field rather than this argument.
     */
    private boolean addToContact(Recent recent, MenuItem menuItem) {
        if (PermissionUtils.hasPermission(getBaseContext(), Manifest.permission.READ_CONTACTS)) {
            startAddContact(recent);
            return true;
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSION_CODE
            );
            return false;
        }
    }

    private void onChatClick(Recent recent, View v) {
        openChat(v, recent.getRemoteNumber());
    }

    private void onDirectoryClick(Recent recent, View v) {
        openDirectoryItem(v, recent);
    }

    /**
     * Positive-button listener of the delete dialog; the dialog and button id are not needed
     * because deletion always targets recentNumber.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        deleteRecent();
    }


    //-------------------------------------------------------------------------------
    //                                Updating State
    //-------------------------------------------------------------------------------

    private void bindRecent(List<Recent> recents) {
        // A null or empty list leaves the header, buttons and rows exactly as they were.
        if (recents != null && recents.size() > 0) {
            // Only this first element drives the header, buttons and menu, while the full list
            // goes to the adapter.
            Recent recent = recents.get(0);
            if (recent != null) {
                this.recent = recent;
                bindAvatar(recent);
                // An empty name hides the name view, so only the number is shown in the header.
                if (!recent.getRemoteName().isEmpty()) {
                    nameText.setText(recent.getRemoteName());
                    nameText.setVisibility(View.VISIBLE);
                } else {
                    nameText.setVisibility(View.GONE);
                }
                extensionText.setText(recent.getRemoteNumber());
                updateActions(recent);
                updateAdapter(recents);

                // The add-to-contact item is re-evaluated on every emission, so its visibility
                // follows the most recent first element.
                setupAddToContact(recent);
            }
        }
    }

    /**
     * The insert intent is pre-filled with the remote number; the result comes back to
     * onActivityResult under request code 513.
     */
    private boolean startAddContact(Recent recent) {
        Intent intent = InsertContactUtil.INSTANCE.createInsertIntent(recent.getRemoteNumber());
        // 513 identifies the add-contact result in onActivityResult
        startActivityForResult(intent, 513);
        return true;
    }


    // -----------------------------------------------------------------------------------------
    // --------------------------------- User Actions ------------------------------------------
    // -----------------------------------------------------------------------------------------

    private void onBackClick(View view) {
        finish();
    }

    /**
     * When conferenceActive is set, number, name and type are ignored and callConference looks the
     * conference up by recentNumber. Otherwise the last argument is type == 2, e.g. type 2 passes
     * true and type 0 passes false.
     */
    private void startCall(View v, String number, String name, int type) {
        Context context = getBaseContext();
        if (context != null) {
            if (conferenceActive) {
                callConference(context);
            } else {
                Intent intent = OngoingCallActivity.createCallIntent(context, number, name, false, type == 2);
                // The intent is started from the base context rather than the activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Maps the number to an Extension and returns silently if there is no extension or its user id
     * is empty. An existing chat with a non-null remote user is reopened by chatId; otherwise a
     * new chat with that user is started.
     */
    private void openChat(View v, String number) {
        Extension extension = App.getInstance().getExtensionById(number);
        if (extension == null) return;
        String remoteUserId = extension.getUserId();
        if (TextUtils.isEmpty(remoteUserId)) return;
        Chat existingChat = App.getInstance().roomDb.getChatDao()
                .findChatByRemoteUser(remoteUserId);
        if (existingChat == null || existingChat.remoteUser == null) {
            ChatActivity.startChatWithContact(RecentInfoActivity.this, remoteUserId);
        } else {
            ChatActivity.startChat(RecentInfoActivity.this, existingChat.chatId);
        }
    }

    /**
     * Does nothing unless the number was in the directory at creation, and again if the extension
     * has since left extensionsById; the directory screen is keyed by the extension's user id.
     */
    private void openDirectoryItem(View v, Recent recent) {
        if (!hasDirectoryEntry) return;
        Context context = getBaseContext();
        if (context != null) {
            Extension extension = App.getInstance().extensionsById.get(recent.getRemoteNumber());
            if (extension != null) {
                Intent intent = DirectoryItemActivity.Companion.createExtensionIntent(context, extension.getUserId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true so the toolbar treats the delete item's click as handled.
     */
    private boolean onDeleteMenuClick(MenuItem menuItem) {
        showDeleteDialog();
        return true;
    }

    /**
     * Hands the full e-mail list, a context and the fragment manager to the view model, which
     * handles the rest.
     */
    private void onEmailClick(View view) {
        viewModel.startCall(emails, view.getContext(), getSupportFragmentManager());
    }


    // -----------------------------------------------------------------------------------------
    // --------------------------------- Initialization --- ------------------------------------
    // -----------------------------------------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bindViews, and bindViews before every setup step,
        // because they all dereference the view fields.
        setContentView(R.layout.activity_recent_info);

        Intent intent = getIntent();
        recentNumber = intent.getStringExtra("EXTRA_RECENT_NUMBER");
        conferenceActive = intent.getBooleanExtra("EXTRA_ACTIVE_CONFERENCE", false);
        // May be null when the extra is missing; setupEmailButton treats null like an empty list.
        emails = intent.getStringArrayListExtra("EXTRA_EMAILS");
        bindViews();
        setupRecyclerView();
        setupToolbar();
        setupEmailButton();
        hideChatIfRestricted();
        // Set before initViewModel attaches the observer, because updateActions, bindAvatar and
        // updatePresence read it when data arrives.
        hasDirectoryEntry = App.getInstance().extensionsById.containsKey(recentNumber);

        initViewModel();
        // The call button colour reflects connection state at creation only; nothing here
        // recomputes it later.
        updateCallButtonBackground();
    }


    /**
     * updateActions only ever hides the chat button or attaches its listener, so a button hidden
     * here for a restricted profile stays hidden.
     */
    private void hideChatIfRestricted(){
        if (App.getInstance().profile.isChatRestricted())
            chatButton.setVisibility(View.GONE);
    }

    private void initViewModel() {
        // The provider is scoped to this activity, so the same RecentViewModel instance survives
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(RecentViewModel.class);
        // Observing with this activity as lifecycle owner delivers each result of the query to
        // bindRecent on the main thread, only while the screen is started.
        viewModel.getRecentsByQuery(recentNumber).observe(this, this::bindRecent);
    }

    //-------------------------------------------------------------------------------
    //                               Updating UI
    //-------------------------------------------------------------------------------

    private void updateActions(Recent recent) {
        if (recent.isConference()) {
            if (!conferenceActive) {
                callButton.setVisibility(View.GONE);
            } else {
                setupCallButton(recent);
            }
            chatButton.setVisibility(View.GONE);
        } else {
            if (recent.isDialable()) {
                setupCallButton(recent);
            } else {
                callButton.setVisibility(View.GONE);
            }
            if (!hasDirectoryEntry) {
                chatButton.setVisibility(View.GONE);
            } else {
                chatButton.setOnClickListener(v -> onChatClick(recent, v));
            }
        }
    }

    /**
     * Branch order sets precedence: no network always gives grey; connecting with
     * useCallbackAlways gives yellow even if also online; then online gives green, connecting
     * alone yellow, anything else grey. E.g. online and connecting without callback-always gives
     * green.
     */
    private void updateCallButtonBackground() {
        boolean online = App.getInstance().connectionStatus.isSipConnected();
        boolean connecting = App.getInstance().connectionStatus.isSipConnecting();
        boolean callbackAlways = App.getInstance().prefs.getBoolean("useCallbackAlways", false);

        if (!App.getInstance().isNetworkAvailable()) {
            callButton.setBackgroundResource(R.drawable.grey_button);
        } else if (connecting && callbackAlways) {
            callButton.setBackgroundResource(R.drawable.yellow_button);
        } else if (online) {
            callButton.setBackgroundResource(R.drawable.green_button);
        } else if (connecting) {
            callButton.setBackgroundResource(R.drawable.yellow_button);
        } else {
            callButton.setBackgroundResource(R.drawable.grey_button);
        }
    }

    private void bindAvatar(Recent recent) {
        // Resetting first keeps an avatar from an earlier emission from lingering when the new
        // recent takes another branch.
        contactIconView.resetAvatar();
        contactIconView.setLetter(recent.getRemoteName());
        // Type 0 gets the directory avatar URL, a click into the directory entry and a presence
        // icon; other types use the stored avatar, fall back to the generic icon only when the
        // name is empty, and otherwise keep the letter.
        if (recent.getType() == 0) {
            String id = recent.getRemoteNumber();
            String url = App.getInstance().contactIndex.getAvatarUrl(id);
            contactIconView.setAvatarUrl(url);
            contactIconView.setOnClickListener(v -> onDirectoryClick(recent, v));
            updatePresence(id);
        } else if (recent.getAvatar() != null) {
            contactIconView.setUri(recent.getAvatar());
        } else if (recent.getRemoteName().isEmpty()) {
            contactIconView.setImageResource(R.drawable.ic_avatar);
        }
    }

    /**
     * Presence is only shown for numbers that had a directory entry at creation; with no presence
     * entry the icon is left unchanged.
     */
    private void updatePresence(String id) {
        if (!hasDirectoryEntry) return;
        ExtensionPresence presence = App.getInstance().presenceById.get(id);
        if (presence != null) {
            ContactIconView contactIconView = this.contactIconView;
            if (contactIconView != null) {
                contactIconView.setPresenceIcon(presence.getStatusIcon());
            }
        }
    }

    /**
     * The adapter is created in setupRecyclerView during onCreate, before the observer is
     * attached.
     */
    private void updateAdapter(List<Recent> recents) {
        if (adapter != null) {
            adapter.setRecents(recents);
        }
    }

    //-------------------------------------------------------------------------------
    //                                Deleting Recent
    //-------------------------------------------------------------------------------

    private void showDeleteDialog() {
        // The negative button has no listener, so cancelling only dismisses the dialog.
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.delete_calls_history)
                .setMessage(R.string.are_you_sure_delete_call_info)
                .setPositiveButton(R.string.delete, this::onDeleteConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void deleteRecent() {
        // Without a number nothing is deleted and the screen stays open.
        if (recentNumber == null) return;
        App.getInstance().getExecutorProvider().getBackgroundExecutor().execute(this::deleteRecentFromDb);
        // The activity finishes right away without waiting for the background deletion to
        // complete.
        finish();
    }

    private void tintOverflowIcon() {
        Context context = getBaseContext();
        // The overflow icon is tinted with the accent colour; SRC_ATOP keeps the icon's shape
        // while replacing its colour.
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable == null || context == null) return;
        drawable.setColorFilter(
                context.getColor(R.color.accentColor),
                PorterDuff.Mode.SRC_ATOP
        );
    }

    //-------------------------------------------------------------------------------
    //                                Setup UI
    //-------------------------------------------------------------------------------

    private void bindViews() {
        contactIconView = findViewById(R.id.contacticonview_activity_recent_info);
        nameText = findViewById(R.id.textview_activity_recent_info_name);
        extensionText = findViewById(R.id.textview_activity_recent_info_extension);
        chatButton = findViewById(R.id.imagebutton_activity_recent_info_chat);
        callButton = findViewById(R.id.imagebutton_activity_recent_info_call);
        emailButton = findViewById(R.id.imagebutton_activity_send_email);
        recyclerView = findViewById(R.id.recyclerview_activity_recent_info);
        toolbar = findViewById(R.id.activity_module_toolbar);
    }

    private void setupRecyclerView() {
        adapter = new RecentInfoAdapter();
        recyclerView.setAdapter(adapter);
        Context context = getBaseContext();
        if (context != null) {
            // Vertical scrolling is disabled, so the list does not scroll on its own.
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.addItemDecoration(new InsetDividerDecoration(context));
        }
    }

    private void setupCallButton(Recent recent) {
        // Each call replaces the listeners, so they always capture the Recent from the latest
        // emission.
        callButton.setOnClickListener(v -> callRecent(recent, v));
        callButton.setOnLongClickListener(v -> showLongPressDialog(recent, v));
    }

    private void setupEmailButton() {
        if (emails == null || emails.isEmpty()) {
            emailButton.setVisibility(View.GONE);
        } else {
            emailButton.setVisibility(View.VISIBLE);
            emailButton.setOnClickListener(this::onEmailClick);
        }
    }

    private void setupToolbar() {
        // The menu is inflated straight into the toolbar, and each item gets its own click
        // listener rather than going through the activity's options-menu callbacks.
        getMenuInflater().inflate(R.menu.menu_recent_info, toolbar.getMenu());
        toolbar.setTitle(R.string.info);
        toolbar.setSubtitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        tintOverflowIcon();
        MenuItem deleteItem = toolbar.getMenu().findItem(R.id.menu_item_recent_info_delete);
        if (deleteItem != null) {
            deleteItem.setOnMenuItemClickListener(this::onDeleteMenuClick);
            // For a managed history profile the delete item is hidden, although its listener stays
            // attached.
            if (App.getInstance().profile.isHistoryManaged())
                deleteItem.setVisible(false);
        }
    }

    private void setupAddToContact(Recent recent) {
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_item_recent_add_to_contact);
        if (item != null) {
            // The add-to-contact item is shown only when AppUtils.isCallable accepts the recent,
            // and it is hidden otherwise.
            if (AppUtils.isCallable(recent)) {
                item.setOnMenuItemClickListener((task) -> addToContact(recent, task));
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    }

    private void callConference(Context context) {
        // A missing conference means it has ended, so the user is told and the call button is
        // hidden. Otherwise network and logged-out checks come first, and only then the
        // JoinConference event with the conference's number and uid is posted.
        Conference conference = App.getInstance().conferenceRegistry.getConference(recentNumber);
        if (conference != null) {
            if (!App.getInstance().isNetworkAvailable()) {
                Toast.makeText(context, R.string.cant_make_call_without_network, Toast.LENGTH_LONG)
                        .show();
            } else if (App.getInstance().profile.isLoggedOut()) {
                Toast.makeText(context, R.string.cant_make_call_when_logged_out, Toast.LENGTH_LONG).show();
            } else {
                PwEvents.JoinConference event = new PwEvents.JoinConference(conference.getNumber());
                event.setUid(conference.getUid());
                EventBus.getDefault().post(event);
            }
        } else {
            Toast.makeText(context, R.string.conference_ended, Toast.LENGTH_LONG).show();
            callButton.setVisibility(View.GONE);
        }
    }

    //-------------------------------------------------------------------------------
    //                                  Background
    //-------------------------------------------------------------------------------

    private void deleteRecentFromDb() {
        // Runs on the background executor started by deleteRecent and removes rows by
        // recentNumber, which the null check in deleteRecent has already guarded.
        App.getInstance().roomDb
                .recentDao()
                .deleteByNumber(recentNumber);
    }

    //-------------------------------------------------------------------------------
    //                                  EventBus
    //-------------------------------------------------------------------------------

    public void registerEventBus() {
        // The isRegistered checks keep repeated onResume calls from registering twice, which
        // EventBus rejects, and keep unregister from running when not registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    //-------------------------------------------------------------------------------
    //                                 Activity Result
    //-------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the add-contact request (513) is processed, with the view
        // model passed along for the update.
        if (513 == requestCode && resultCode == RESULT_OK)
            InsertContactUtil.INSTANCE.processAndUpdateReceivedData(getBaseContext(), data, viewModel);
    }

    //-------------------------------------------------------------------------------
    //                                  EventBus
    //-------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionPresenceUpdated event) {
        Logger.debug(LOGTAG, "[onEvent ExtensionPresenceUpdated]");
        // Presence updates for other extensions are ignored; only an event whose extension equals
        // this number repaints the icon.
        if (recentNumber != null && Objects.equals(recentNumber, event.getExtension())) {
            updatePresence(recentNumber);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means presence events are not delivered while the activity is paused.
        unregisterEventBus();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the READ_CONTACTS request is handled. A grant resumes adding the contact if a
        // recent has been bound, a denial shows a toast, and an empty result array does nothing.
        switch (requestCode) {
            case READ_CONTACTS_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (recent != null) {
                        startAddContact(recent);
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getBaseContext(),
                            getString(R.string.permission_needed),
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with unregisterEventBus in onPause.
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsPresenceRefreshed event) {
        Logger.debug(LOGTAG, "[onEvent ExtensionsPresenceRefreshed]");
        // A full presence refresh applies to every extension, so the icon is updated without any
        // extension match.
        updatePresence(recentNumber);
    }
}
