/*
 * Shows a chat's details as a RecyclerView of typed rows, for either a one-to-one chat or a group.
 * onCreate reads the chat id. onActivityCreated builds a fragment-scoped chat-details view model
 * and an activity-scoped ChatViewModel, then observes the chat, the user's role and the meeting
 * link. The first usable chat starts the participant observer, and participants trigger
 * refreshList. refreshList calls loadChatItems, which rebuilds the shared rows list on a
 * background executor and then sets or refreshes the adapter on the UI thread. Row clicks are
 * dispatched by view type in onItemClick, which mostly opens confirmation dialogs or posts
 * EventBus events and actions.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ChatViewModel3;
import com.zenvavan.glocomgo.ChatViewModel;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatListItem;
import com.zenvavan.glocomgo.roomdb.ChatParticipantRelation;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.chat.media_and_files.MediaAndFilesActivity;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chatinfo.AddParticipantItem;
import app.chatinfo.ChatInfoItem2;
import app.chatinfo.ChatInfoAdapter;
import app.chatinfo.ChatInfoItem;
import app.chatinfo.CreateConferenceItem;
import app.chatinfo.DeleteItem;
import app.chatinfo.DividerItem;
import app.chatinfo.EditTextDialogFragment;
import app.chatinfo.EditableItem;
import app.chatinfo.FooterItem;
import app.chatinfo.HeaderItem;
import app.chatinfo.LeaveItem;
import app.chatinfo.MuteItem;
import app.chatinfo.ParticipantItem;
import app.chatinfo.ShowAllParticipantsItem;
import app.chatinfo.SpacerItem;
import app.chatinfo.TextItem;
import app.chatinfo.ToggleItem;

import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuUtil;

import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;

import app.meeting3.ProgressEvent;

import app.util.AssignAdminAction;

import app.util2.AppUtils;
import app.util2.ConfirmDialogFragment;
import app.util2.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the adapter's click listener, so every row click arrives in onItemClick with
 * the clicked row and its position.
 */
public class ChatInfoFragment extends Fragment implements ChatInfoAdapter.OnItemClickListener
{
    private static final String TAG = ChatInfoFragment.class.getSimpleName();

    /**
     * Overlay made visible when a meeting is started or scheduled, and hidden again by
     * hideProgress when the meeting-link LiveData emits.
     */
    private FrameLayout progressLayout;
    private RecyclerView recyclerView;
    /**
     * Latest chat received by onChatSessionChanged. It is null until the first emission. Row
     * building, dialogs and click handlers all read it.
     */
    private ChatListItem chatSession;
    /**
     * The same list instance is handed to ChatInfoAdapter, so the background build in loadItems
     * writes the rows the adapter shows. A CopyOnWriteArrayList gives UI-thread iteration a
     * snapshot while the builder clears and appends. It stays null until refreshList first creates
     * it.
     */
    CopyOnWriteArrayList<ChatInfoItem> rows;
    ChatInfoAdapter adapter;
    /**
     * -1 means no chat id was passed in the arguments; the value goes to the session controller
     * and the shared view-model factory.
     */
    long chatId = -1;

    /**
     * Set by the participants observer and iterated during group row building, so it must be
     * non-null before buildGroupItems runs; refreshList checks this before the first build.
     */
    ArrayList<ChatParticipantRelation> participants;
    /**
     * When false, the group list shows at most two participant rows plus a "show all" row. Set
     * true by a click and reset to false only on the first build.
     */
    private boolean showAllParticipants = false;

    /**
     * Fragment-scoped view model over the chat-details container, supplying the chat,
     * participants, user role and group-icon operations.
     */
    private ChatViewModel3 chatInfoViewModel;
    /**
     * Activity-scoped view model used for meeting start, meeting invites and the meeting-link
     * LiveData that hides the progress overlay.
     */
    private ChatViewModel meetingViewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Must run before the factory below, which fetches this same container. onDestroy removes
        // it again.
        App.getInstance().sessionController.createChatDetailsContainer(requireActivity(), chatId);

        ChatViewModel3.ChatViewModelFactory viewModelFactory = new ChatViewModel3.ChatViewModelFactory(App.getInstance().sessionController.getChatDetailsContainer(requireActivity()));

        // Scoped to this fragment, so each ChatInfoFragment instance gets its own view model over
        // the container for this activity.
        chatInfoViewModel = new ViewModelProvider(this, viewModelFactory).get(ChatViewModel3.class);

        ChatViewModel.ChatViewModelFactory factory = ChatScreenFragment.sharedViewModelFactory(chatId, null);


        // Scoped to requireActivity() rather than this fragment, so any other user of that owner gets the same
        // ChatViewModel. The factory is used only when no instance exists there yet.
        meetingViewModel = new ViewModelProvider(requireActivity(), factory).get(ChatViewModel.class);
        // All three observers use the view lifecycle, so they stop when the view is destroyed. A
        // role change and a chat change can each trigger a full row rebuild.
        chatInfoViewModel.getChat().observe(getViewLifecycleOwner(), this::onChatSessionChanged);
        chatInfoViewModel.getUserRole().observe(getViewLifecycleOwner(), this::onRoleChanged);
        meetingViewModel.getMeetingLink().observe(getViewLifecycleOwner(), this::hideProgress);
        // Causes onCreateOptionsMenu to run again, replacing whatever menu the activity had with
        // the blank one.
        getActivity().invalidateOptionsMenu();
        hideKeyboard(getContext());

    }

    /**
     * Permission checks in the row builders read the current role, so any role change rebuilds
     * every row. It does nothing until rows exist, which happens only after participants first
     * arrive.
     */
    private void onRoleChanged(Long role)
    {
        if (rows != null && chatSession != null && chatSession.chat != null)
            {
                rows.clear();
                loadChatItems(chatSession);
            }

    }

    /**
     * Decides between the first setup and an incremental update. With no stored chat yet, it
     * stores the item, sets the toolbar title and starts the participant observer. Later emissions
     * compare old and new fields: a name change patches the header, a mute change patches the mute
     * row, and an admin, chat mode or icon change rebuilds all rows. Until rows exist, a new
     * emission only replaces chatSession.
     */
    private void onChatSessionChanged(ChatListItem chatListItem)
    {
        if (chatSession == null && chatListItem != null && chatListItem.chat != null)
        {
            this.chatSession = chatListItem;
            updateToolbarTitle();

            // The participant observer is attached here, not in onActivityCreated, so the
            // participant list always arrives after a chat is stored. That is the order
            // refreshList needs.
            chatInfoViewModel.getParticipants().observe(getViewLifecycleOwner(), this::onParticipantsChanged);
        }
        else if (rows != null && chatSession != null && chatSession.chat != null && chatListItem != null && chatListItem.chat != null)
        {
                // The next two updates patch single rows instead of rebuilding. They run before
                // chatSession is replaced, so updateMuteState computes the row position from the
                // previous chat's mode and admin.
                if (!Objects.equals(chatSession.chat.groupName, chatListItem.chat.groupName))
                {
                    updateToolbarTitle();
                    updateHeaderName(chatListItem.chat.groupName);
                }

                if (chatSession.chat.muted != chatListItem.chat.muted)
                {
                    updateMuteState(chatListItem.chat.muted);
                }
                // Any of these three changes can alter which rows exist, so the list is rebuilt
                // from the new item. If more than one changed, a rebuild is queued once per
                // change.
                if (!Objects.equals(chatSession.chat.admin, chatListItem.chat.admin))
                {
                    rows.clear();
                    loadChatItems(chatListItem);
                }
                if (!Objects.equals(chatSession.chat.chatMode, chatListItem.chat.chatMode))
                {
                    rows.clear();
                    loadChatItems(chatListItem);
                }
                if (!Objects.equals(chatSession.chat.chatIcon, chatListItem.chat.chatIcon))
                {
                    rows.clear();
                    loadChatItems(chatListItem);
                }
        }
        // Runs on every emission, including a null one, so later comparisons always use the most
        // recent value.
        chatSession = chatListItem;

    }

    /**
     * The cast requires the LiveData to deliver an ArrayList. Each emission replaces the list and
     * triggers a rebuild or the first build.
     */
    private void onParticipantsChanged(List<ChatParticipantRelation> chatParticipants)
    {
        participants = (ArrayList<ChatParticipantRelation>) chatParticipants;
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Stays -1 when the fragment has no arguments or the bundle lacks the CHATID key.
        chatId = -1;
        if (bundle != null)
            chatId = bundle.getLong("CHATID", -1);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Only inflates and binds views. The adapter is attached later, on the UI thread, after the
     * first background row build.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.log(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_chat_info, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_chat_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressLayout = (FrameLayout) view.findViewById(R.id.recyclerview_progress_layout);
        return view;
    }

    /**
     * Pairs with the createChatDetailsContainer call in onActivityCreated, for the same activity.
     */
    @Override
    public void onDestroy()
    {
        App.getInstance().sessionController.removeChatDetailsContainer(requireActivity());
        super.onDestroy();
    }

    /**
     * Clears the host's items before inflating the blank menu, so only the home/up affordance
     * stays active here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        menu.clear();
        menuInflater.inflate(R.menu.blank, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Up navigation pops this fragment off the activity's back stack instead of finishing the
     * activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the chat fields on the calling thread so the background task works from fixed values
     * even if chatSession changes meanwhile. A null item or a null chat entity is ignored.
     */
    public void loadChatItems(ChatListItem chatListItem)
    {
        if (chatListItem != null && chatListItem.chat != null)
        {
            String chatType = chatListItem.chat.type;
            String displayName = chatListItem.getDisplayName();
            String admin = chatListItem.chat.admin;
            boolean muted = chatListItem.chat.muted;
            boolean active = chatListItem.chat.groupActive;
            int participantCount = chatListItem.chat.participantCount;
            Extension extension = chatListItem.extension;

            // Row building, including the database lookup for the admin's row, runs on the app's
            // background executor. Only adapter work is posted back to the UI thread.
            App.getInstance().getExecutorProvider().getBackgroundExecutor().execute(() -> loadItems(displayName,
                    chatType, chatListItem, admin, muted, active, participantCount, extension));
        }
    }

    /**
     * Synchronized on the fragment, so builds queued by several rapid triggers run one at a time.
     * Each build clears and refills rows completely. The first build creates the adapter, and
     * later builds notify a full data-set change.
     */
    private synchronized void loadItems(String displayName, String chatType, ChatListItem chatListItem, String admin, boolean muted, boolean active, int participantCount, Extension extension)
    {
        // Without a display name the build is skipped and rows keep whatever the caller left,
        // which may be an empty list after a caller's clear.
        if (displayName == null)
        {
            return;
        }
        // Clears again even though callers clear first, because another queued build may have
        // filled the list in between.
        rows.clear();

        Profile profile = App.getInstance().profile;

        // Only the exact type "group_chat" gets the group layout; every other type gets the
        // two-person chat layout.
        if (chatType.equals("group_chat"))
        {
            buildGroupItems(chatListItem, profile, admin, muted, active, participantCount);
        }
        else
        {
            buildChatItems(chatListItem, profile, extension);
        }

        // The fragment may have been detached while the build ran. In that case rows are filled
        // but no adapter work is posted.
        Activity activity = getActivity();

        if (activity == null)
        {
            return;
        }

        // The adapter is created here, off the UI thread, and only attached on the UI thread.
        // Because it holds the same rows list, later builds just need notifyDataSetChanged.
        if (adapter == null)
        {
            adapter = new ChatInfoAdapter(rows, this);
            activity.runOnUiThread(() -> setAdapterOnUi());
        }
        else
        {
            activity.runOnUiThread(() -> refreshAdapter());
        }
    }

    /**
     * Appends group rows in a fixed order: optional icon row, name, shared footer, spacer, mute,
     * conference, header, divider, admin section, participants section, then leave and delete.
     * Each optional row depends on a role permission or a chat state. All permissions default to
     * allowed when the role is not yet known.
     */
    private void buildGroupItems(ChatListItem chatListItem, Profile profile, String admin, boolean muted, boolean active, int participantCount)
    {
        Long userRole = chatInfoViewModel.getUserRole().getValue();

        boolean canTransformToShared = true;
        boolean canDeleteChat = true;
        boolean canAssignAdmin = true;
        boolean canChatWith = true;
        boolean canLeave = true;

        // Each flag maps to one message type. The mute row is gated by MUTE_GROUP and the
        // add-participant row by ADD_PARTICIPANTS_TO_GROUP.
        if (userRole != null)
        {
            canTransformToShared = PermissionChecker.isAllowed(MessageType.MUTE_GROUP, userRole);
            canAssignAdmin = PermissionChecker.isAllowed(MessageType.ASSIGN_ADMIN, userRole);
            canChatWith = PermissionChecker.isAllowed(MessageType.ADD_PARTICIPANTS_TO_GROUP, userRole);
            canLeave = PermissionChecker.isAllowed(MessageType.LEAVE_GROUP, userRole);
            canDeleteChat = PermissionChecker.isAllowed(MessageType.DELETE_SESSIONS, userRole);
        }

        // The icon row receives whether the current user administers the group and a callback that
        // routes popup menu clicks to onAvatarMenuItemClick.
        if (chatInfoViewModel.canUpdateGroupIcon())
        {
            rows.add(new ChatInfoItem2(chatListItem.chat.isAdminUser(App.getInstance().profile.getUserId()), chatListItem.chat.groupActive, chatListItem.chat.sessionId, chatListItem.chat.getApiEntity(), item -> onAvatarMenuItemClick(item)));
        }

        rows.add(new TextItem(chatListItem.getDisplayName()));
        // Reads the fragment's stored chatSession rather than the passed item when deciding on the
        // shared footer.
        if (chatSession.chat.isShared())
        {
            rows.add(new FooterItem());
        }

        // The spacer row needs both the general group-transform check and the per-chat check to
        // pass.
        if(chatInfoViewModel.canTransformGroup())
        {
            if (chatInfoViewModel.canTransform(chatListItem.chat))
            {
                rows.add(new SpacerItem());
            }
        }

        if (canTransformToShared)
        {
            rows.add(new MuteItem(getString(R.string.mute_notifications), muted, active));
        }

        // The conference row appears only for groups of 20 or fewer participants, using the
        // participant count copied from the chat.
        if (participantCount <= 20)
        {
            rows.add(new CreateConferenceItem());
        }

        // The unboxing cast requires the feature-settings LiveData to hold a non-null Boolean at
        // build time.
        if ((boolean) App.getInstance().profile.featureSettings.getState().getValue())
        {
            rows.add(new HeaderItem());
        }

        rows.add(new DividerItem());

        // An admin id counts as assigned only if it belongs to someone in the current participant
        // list. A departed admin therefore shows "no admin assigned" and, if permitted, the toggle
        // row.
        boolean isAdminAssigned = isAdminAssigned(admin);

        EditableItem adminItem = new EditableItem(getString(R.string.chat_admin));
        adminItem.setIcon(R.drawable.ic_admin);

        if (!isAdminAssigned)
        {
            adminItem.setSubtitle(getString(R.string.no_admin_assigned));
        }
        rows.add(adminItem);

        // createParticipantRow can return null when the admin's extension is not in the database.
        // That null is added as a row, and onItemClick ignores null items.
        if (isAdminAssigned)
        {
            rows.add(createParticipantRow(profile, admin));
        }
        else
        {
            if (canAssignAdmin)
                rows.add(new ToggleItem(active));
        }

        // Collects everyone except the admin, who already has a row above. The current user is
        // handled separately so they can be pinned first.
        ArrayList<ParticipantItem> participantMembers = new ArrayList<>();
        boolean hasMyself = false;

        // Relations with a chat entity are compared by that entity's user id. The else branch
        // looks at the participant's user id and only records whether the current user (not as
        // admin) is present.
        for (ChatParticipantRelation userChatParticipantRelation : participants)
        {
            if (userChatParticipantRelation.chat != null && !userChatParticipantRelation.chat.getUserId().equals(admin) && !userChatParticipantRelation.chat.getUserId().equals(App.getInstance().profile.getUserId()))
            {
                participantMembers.add(new ParticipantItem(
                        userChatParticipantRelation.chat.getUserId(),
                        userChatParticipantRelation.chat.getName(),
                        userChatParticipantRelation.chat.getExtension(),
                        userChatParticipantRelation.chat.getAvatar(),
                        userChatParticipantRelation.chat.isArchived(),
                        false));
            }
            else if (userChatParticipantRelation.participant != null & userChatParticipantRelation.participant.userId != null && !userChatParticipantRelation.participant.userId.equals(admin) && userChatParticipantRelation.participant.userId.equals(App.getInstance().profile.getUserId()))
            {
                hasMyself = true;
            }
        }
        // Sorting uses ParticipantItem's own ordering. The current user is inserted after sorting
        // so they stay at index 0.
        Collections.sort(participantMembers);
        if (hasMyself)
        {
            participantMembers.add(0, new ParticipantItem(
                    profile.getUserId(),
                    profile.getName() + " (" + App.getInstance().getString(R.string.you) + ")",
                    profile.getExtension(),
                    profile.getAvatarFileName(),
                    false, false));
        }

        // The count includes the current user but not the admin. Example: admin, the current user
        // and three others gives "(4)".
        EditableItem participantItem = new EditableItem(getString(R.string.chat_participants) + " ("
                + participantMembers.size() + ")");

        rows.add(participantItem);

        if(canChatWith)
        {
            rows.add(new AddParticipantItem());
        }
        // Collapsed view: with 4 members only indexes 0 and 1 are added, followed by the "show
        // all" row. With exactly 2, both are shown and no "show all" row appears. With 0 or 1
        // members, the else branch adds them all.
        if (!showAllParticipants && participantMembers.size() >= 2)
        {
            rows.addAll(participantMembers.subList(0, 2));
        }
        else
        {
            rows.addAll(participantMembers);
        }

        if (!showAllParticipants && participantMembers.size() > 2)
        {
           rows.add(new ShowAllParticipantsItem());
        }

        // Leaving requires both the LEAVE_GROUP permission and an active group, whereas deleting
        // needs only DELETE_SESSIONS.
        if (canLeave && active)
        {
            rows.add(new LeaveItem(getString(R.string.leave_group)));
        }

        if(canDeleteChat)
        {
            rows.add(new DeleteItem(getString(R.string.delete_group)));
        }
    }

    /**
     * Patches the mute row in place instead of rebuilding. The row index is guessed from the chat
     * mode, the type and whether the current user is the admin. The instanceof check makes a wrong
     * guess a no-op.
     */
    public void updateMuteState(boolean isMuted)
    {
        boolean shared = "shared".equals(chatSession.chat.chatMode);

        // Position of the mute row depends on the chat type and on who administers the group
        int muteRow = 3;
        // Worked cases: a shared chat stays at row 3, a non-shared group administered by someone
        // else uses row 2, a non-shared group administered by the current user stays at row 3, and
        // a one-to-one chat uses row 0.
        if (!shared)
        {
            if ("group_chat".equals(chatSession.chat.type))
            {
                if (!chatSession.chat.admin.equals(App.getInstance().profile.getUserId()))
                {
                    muteRow = 2;
                }
            }
            else
            {
                muteRow = 0;
            }
        }

        // Requires at least two rows and an attached adapter, so calls that arrive before the
        // first build finishes change nothing.
        if (rows != null && rows.size() > 1 && adapter != null)
        {
            ChatInfoItem chatInfoItem = rows.get(muteRow);
            if (chatInfoItem instanceof MuteItem)
            {
                ((MuteItem) chatInfoItem).setMuted(isMuted);
                adapter.notifyItemChanged(muteRow);
            }
        }
    }


    /**
     * Builds the admin's participant row, flagged as admin by the last argument. If the current
     * user is the admin, it uses the local profile with the "you" suffix; otherwise it looks up
     * the admin's extension in the database. Reached only from the background build.
     */
    private ChatInfoItem createParticipantRow(Profile profile, String admin)
    {
        if (admin.equals(profile.getUserId()))
        {
            return new ParticipantItem(
                    profile.getUserId(),
                    profile.getName() + " (" + App.getInstance().getString(R.string.you) + ")",
                    profile.getExtension(),
                    profile.getAvatarFileName(),
                    false,
                    true);
        }
        else
        {
            // Calls getInstance before reading the static App.db, leaving the database access to
            // the following lookup.
            App.getInstance();
            Extension adminExtension = App.db.extensionDao().getByUserId(admin);
            if (adminExtension != null)
            {
                return new ParticipantItem(
                        adminExtension.getUserId(),
                        adminExtension.getName(),
                        adminExtension.getExtension(),
                        adminExtension.getAvatar(),
                        adminExtension.isArchived(),
                        true);
            }
        }
        // Reached only when the admin's extension is missing from the database.
        return null;
    }

    /**
     * Linear scan over participants that stops at the first relation whose participant user id
     * equals the admin id. Objects.equals makes a null admin match a participant with a null user
     * id.
     */
    private boolean isAdminAssigned(String admin)
    {
        boolean isAdminAssigned = false;
        for (ChatParticipantRelation relation : participants)
        {
            if (Objects.equals(relation.participant.userId, admin))
            {
                isAdminAssigned = true;
                break;
            }
        }
        return isAdminAssigned;
    }

    /**
     * Fixed layout for a two-person chat: optional header, divider, a participants title
     * hard-coded to "(2)", an optional add row, the current user's row, the other party's row, and
     * an optional delete row. Permissions default to allowed when the role is unknown.
     */
    private void buildChatItems(ChatListItem chatListItem, Profile profile, Extension extension)
    {
        Long userRole = chatInfoViewModel.getUserRole().getValue();

        boolean canChatWith = true;
        boolean canDeleteChat = true;
        boolean canCreateGroup = true;

        if (userRole != null)
        {
            canChatWith = PermissionChecker.isAllowed(MessageType.ADD_PARTICIPANTS_TO_GROUP, userRole);
            canDeleteChat = PermissionChecker.isAllowed(MessageType.DELETE_SESSIONS, userRole);
            canCreateGroup = PermissionChecker.isAllowed(MessageType.CREATE_GROUP, userRole);
        }

        if((boolean) App.getInstance().profile.featureSettings.getState().getValue())
        {
            rows.add(new HeaderItem());
        }

        rows.add(new DividerItem());

        EditableItem participantItem = new EditableItem(getString(R.string.chat_participants) + " (2)");
        rows.add(participantItem);

        // Adding someone to a one-to-one chat needs both CREATE_GROUP and
        // ADD_PARTICIPANTS_TO_GROUP permissions.
        if(canCreateGroup && canChatWith)
        {
            rows.add(new AddParticipantItem());
        }

        // Here the current user's label puts "you" first with the name in parentheses, while group
        // rows put the name first.
        String displayName = App.getInstance().getString(R.string.you) + " (" + profile.getName() + ")";
        rows.add(new ParticipantItem(profile.getUserId(), displayName, profile.getExtension(), profile.getAvatarFileName(), false, false));
        // Without an extension for the other party, only the current user's row is listed,
        // although the title still says "(2)".
        if (extension != null)
        {
            rows.add(new ParticipantItem(extension.getUserId(), extension.getName(), extension.getExtension(), chatListItem.extension.getAvatar(), extension.isArchived(), false));
        }

        if(canDeleteChat)
        rows.add(new DeleteItem(getString(R.string.delete_chat)));
    }

    /**
     * Dispatches on the row's view type. Network-dependent actions (leave, delete, mute,
     * transform) check connectivity first and show a toast when offline. Unknown view types fall
     * through and do nothing.
     */
    @Override
    public void onItemClick(ChatInfoItem item, int position)
    {
        if (item == null)
        {
            return;
        }

        switch (item.getViewType())
        {
            // Renaming requires RENAME_GROUP when the role is known, and requires the current user
            // to be the group admin. An inactive group shows a toast instead of the dialog.
            case 1:
                if (chatInfoViewModel.getUserRole().getValue() != null)
                {
                    long userRole =  chatInfoViewModel.getUserRole().getValue();
                    if(!PermissionChecker.isAllowed(MessageType.RENAME_GROUP, userRole))
                    {
                        break;
                    }
                }
                if (chatSession != null && chatSession.chat != null && chatSession.chat.admin.equals(App.getInstance().profile.getUserId()))
                {
                    if (chatSession.chat.groupActive)
                    {
                        showEditNameDialog();
                    }
                    else
                    {
                        Toast.makeText(getContext(), getString(R.string.rename_forbidden_group_left), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Leave goes through a confirmation dialog, and the event is posted only when the user
            // confirms.
            case 7:
                if (App.getInstance().networkMonitor.isConnected())
                {
                    showLeaveDialog();
                }
                else
                {
                    showNetworkError();
                }
                break;
            case 4:
                showParticipantMenu((ParticipantItem) item);
                break;
            // Only the exact type "chat" uses the single-chat wording; every other type gets the
            // group delete wording.
            case 8:
                if (App.getInstance().networkMonitor.isConnected())
                {
                    if(chatSession.chat.type.equals("chat"))
                    {
                        final String title = getString(R.string.delete_chat);
                        final String message = getString(R.string.delete_single_chat_confirm);
                        showDeleteDialog(title, message);
                    }
                    else
                    {
                        final String title = getString(R.string.delete_group);
                        final String message = getString(R.string.delete_chat_confirm);
                        showDeleteDialog(title, message);
                    }
                }
                else
                {
                    showNetworkError();
                }
                break;
            // Contact picking is delegated to the host only when it is a ChatActivity; under any
            // other host the click does nothing.
            case 5:
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof ChatActivity)
                {
                    ((ChatActivity) activity).pickContacts();
                }
                break;
            case 2:
                toggleMute();
                break;
            // Expanding rebuilds every row with all participants shown. Nothing in this class sets
            // the flag back to false later, except the first build.
            case 6:
                showAllParticipants = true;
                refreshList();
                break;
            case 9:
                ChatActivity chatActivity = (ChatActivity) getActivity();
                if (chatActivity != null)
                {
                    chatActivity.openChatSession(chatSession);
                }
                break;
            // Confirms making the current user the admin; the actual assignment happens in
            // onAssignAdmin.
            case 10:

                String name = requireContext().getString(R.string.yourself);
                AlertDialog assignAdminDialog = new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setTitle(R.string.chat_admin)
                        .setMessage(requireContext()
                                .getString(R.string.assign_admin_confirmation, new Object[]{name}))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.assign, (dialog, which) -> onAssignAdmin(dialog, which))
                        .create();
                assignAdminDialog.show();
                break;
            // An inactive group blocks meetings with an error dialog. Otherwise the dialog offers
            // start, schedule or cancel.
            case 11:
                if (!chatSession.chat.groupActive && chatSession.chat.type.equals("group_chat"))
                {
                    new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setCancelable(true)
                            .setTitle(getString(R.string.error))
                            .setMessage(R.string.meeting_error_not_participant)
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                    return;
                }
                AlertDialog meetingStartOrSchedule = new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setTitle(R.string.organize_meeting)
                        .setMessage(R.string.do_you_want_to_start_or_schedule_meeting)
                        .setNeutralButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                        .setNegativeButton(R.string.schedule, (dialog, which) -> onScheduleMeeting(dialog, which))
                        .setPositiveButton(R.string.start, (dialog, which) -> onStartMeeting(dialog, which))
                        .create();

                meetingStartOrSchedule.show();
                break;
            // Opens the media and files screen for this session, passing the display name, type
            // and active state.
            case 13:
            {
                Context context = requireContext();
                String sessionId = chatSession.chat.sessionId;
                String displayName = chatSession.getDisplayName();
                startActivity(MediaAndFilesActivity.Companion.newIntent(context, sessionId, displayName, chatSession.chat.type, chatSession.chat.groupActive));
                break;
            }
            // Only confirms here. The connectivity check and the transform call happen in
            // onTransformToShared.
            case 14:
                new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setCancelable(true)
                        .setTitle(R.string.transform_to_shared_group)
                        .setMessage(R.string.are_you_sure_transform_group)
                        .setPositiveButton(getString(R.string.transform), (dialog, which) -> onTransformToShared(dialog, which))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
        }
    }

    /**
     * Posts an assign-admin action naming the current user, but only for an active group. The
     * dialog and button arguments are not used.
     */
    private void onAssignAdmin(DialogInterface dialog, int which)
    {
         if (chatSession != null && chatSession.chat != null)
            if ("group_chat".equals(chatSession.chat.type) && chatSession.chat.groupActive)
            {
                AssignAdminAction assign = new AssignAdminAction(chatSession.chat.sessionId, App.getInstance().profile.getUserId());
                assign.post();
            }
    }

    private void onTransformToShared(DialogInterface dialog, int which)
    {
        if(App.getInstance().networkMonitor.isConnected())
        {
            chatInfoViewModel.transformGroup(chatSession.chat.sessionId);
        }
        else
        {
            showNetworkError();
        }
    }

    private void onStartMeeting(DialogInterface dialog, int which)
    {
        // When App's mainActivityAlive flag is set, the user sees an informational dialog and no
        // meeting is started.
        if (App.getInstance().mainActivityAlive)
        {
            new androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
                    .setTitle(R.string.meeting_already_running)
                    .setMessage(R.string.only_one_meeting_can_run_at_a_time)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> dismissOkDialog(dialogInterface, i))
                    .show();
            return;
        }
        // The progress overlay stays visible until the meeting-link LiveData emits and
        // hideProgress runs.
        meetingViewModel.startMeeting(requireContext());
        progressLayout.setVisibility(View.VISIBLE);

    }

    private static void dismissOkDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * Shows the progress overlay until the same meeting-link emission hides it.
     */
    private void onScheduleMeeting(DialogInterface dialog, int which)
    {
        meetingViewModel.prepareMeetingInvite(requireActivity(), chatSession.getDisplayName());
        progressLayout.setVisibility(View.VISIBLE);
    }

    private static void dismissDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * Called for every meeting-link emission regardless of its content.
     */
    private void hideProgress(ProgressEvent e)
    {
        progressLayout.setVisibility(View.GONE);
    }


    /**
     * Builds a context menu for a participant row. The current user's own row never opens a menu.
     * A deleted participant's menu is shown only to the group admin and then contains at most the
     * kick option.
     */
    private void showParticipantMenu(ParticipantItem participant)
    {
        if (isSelf(participant))
        {
            return;
        }

        if (participant.isDeleted() && !isCurrentUserOwner(participant))
        {
            return;
        }

        Context context = getContext();

        if (context == null)
        {
            return;
        }

        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();

        // Call, view and callback options are added for any non-deleted participant. The chat-with
        // option is added only inside groups.
        if (!participant.isDeleted())
        {
            fragment.addItem(ContextMenuUtil.instance.createCallParticipantOption(context, participant));
            fragment.addItem(ContextMenuUtil.instance.createViewParticipantOption(context, participant));
            fragment.addItem(ContextMenuUtil.instance.createCallUsingCallbackOption(context, participant));
            if (chatSession != null && chatSession.chat.type.equals("group_chat"))
            {
                fragment.addItem(ContextMenuUtil.instance.createChatWithOption(context, participant));
            }
        }

        // isCurrentUserOwner ignores its argument: it is true whenever the current user
        // administers this group, whichever row was clicked.
        if (isCurrentUserOwner(participant) && chatSession != null && chatSession.chat != null)
        {
            if (!participant.isDeleted())
            {
                long userRole = 0;
                boolean canAssignAdmin = true;
                if (chatInfoViewModel.getUserRole().getValue() != null)
                {
                    userRole = chatInfoViewModel.getUserRole().getValue();
                    canAssignAdmin = PermissionChecker.isAllowed(MessageType.ASSIGN_ADMIN, userRole);
                }

                if (canAssignAdmin )
                {
                    if (chatSession.chat.groupActive)
                    {
                        fragment.addItem(ContextMenuUtil.instance.createAssignAdminOption(context, participant, chatSession.chat.sessionId));
                    }
                }
            }
            // Kicking needs REMOVE_FROM_GROUP when the role is known and an active group, and
            // unlike assign-admin it is offered for deleted participants too.
            long userRole = 0;
            boolean canByeParticipant = true;
            if (chatInfoViewModel.getUserRole().getValue() != null)
            {
                userRole = chatInfoViewModel.getUserRole().getValue();
                canByeParticipant = PermissionChecker.isAllowed(MessageType.REMOVE_FROM_GROUP, userRole);
            }
            if (canByeParticipant)
            {
                if (chatSession.chat.groupActive)
                {
                    fragment.addItem(ContextMenuUtil.instance.createKickOption(context, participant, chatSession.chat.sessionId));
                }
            }
        }

        // Shown even when no option was added, as for a non-deleted participant viewed by a
        // non-admin outside a group, which still gets the three base options.
        fragment.show(getParentFragmentManager(), ChatInfoFragment.class.getSimpleName());
    }


    /**
     * Compares the row's id with the profile's user id. The id must be non-null, since equals is
     * called on it.
     */
    private boolean isSelf(ParticipantItem participant)
    {
        return participant.getId().equals(App.getInstance().profile.getUserId());
    }

    public void updateHeaderName(String name)
    {
        // Acts only when the first row, or the one after the group icon's row, is a TextItem; other
        // layouts are left unchanged.
        if (rows != null && rows.size() > 0 && adapter != null)
        {
            // Example: with rows [icon row, name row, ...] the name is at index 1. With a name row
            // first, or a lone icon row, index 0 is checked.
            int delRow = rows.get(0) instanceof ChatInfoItem2 && rows.size() > 1 ? 1 : 0;
            ChatInfoItem item = rows.get(delRow);
            if (item != null)
            {
                if (item instanceof TextItem)
                {
                    ((TextItem) item).setText(name);
                    adapter.notifyItemChanged(delRow);
                }
            }
        }
    }

    /**
     * Sends a request only. The mute row changes when onChatSessionChanged later sees a different
     * muted value and calls updateMuteState.
     */
    private void toggleMute()
    {
        if (App.getInstance().networkMonitor.isConnected())
        {
            muteChatSession(chatSession.chat);
        }
        else
        {
            showNetworkError();
        }
    }

    private void muteChatSession(Chat chat)
    {
        if (chat != null)
        {
            // The requested state is the inverse of the stored chat's muted flag, so two quick
            // clicks both request the same state.
            PwEvents.MuteChatSession event = new PwEvents.MuteChatSession(chat.sessionId, !chat.muted);
            EventBus.getDefault().post(event);
        }
    }

    private void hideKeyboard(Context context)
    {
        if (context == null)
        {
            return;
        }

        AppUtils.hideKeyboard(context);
    }

    /**
     * True only when the stored chat is a group whose admin id equals the current user's id.
     */
    private boolean isCurrentUserOwner(ParticipantItem participant)
    {
        return chatSession != null && chatSession.chat.type.equals("group_chat") && chatSession.chat.admin.equals(App.getInstance().profile.getUserId());
    }

    /**
     * Confirmation callback for leaving. Only the positive button posts a leave event for the
     * current session; the other buttons do nothing.
     */
    private final ConfirmDialogFragment.ConfirmListener leaveListener = new ConfirmDialogFragment.ConfirmListener()
    {
        @Override
        public void onPositiveClick()
        {
            if(chatSession != null && chatSession.chat != null)
            EventBus.getDefault().post(new PwEvents.LeaveChatSession(chatSession.chat.sessionId));
        }

        @Override
        public void onNegativeClick()
        {
        }

        @Override
        public void onNeutralClick()
        {
        }
    };

    /**
     * Confirmation callback for deleting, posting a delete event for the current session on the
     * positive button.
     */
    private final ConfirmDialogFragment.ConfirmListener deleteListener = new ConfirmDialogFragment.ConfirmListener()
    {
        @Override
        public void onPositiveClick()
        {
            if(chatSession != null)
            EventBus.getDefault().post(new PwEvents.DeleteChatSession(chatSession.chat.sessionId));
        }

        @Override
        public void onNegativeClick()
        {
        }

        @Override
        public void onNeutralClick()
        {
        }
    };

    private void showNetworkError()
    {
        Context context = getContext();
        if (context != null)
        {
            Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the activity's fragment manager with a fixed tag, and attaches leaveListener so the
     * confirm button posts the leave event.
     */
    private void showLeaveDialog()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(getString(R.string.leave_group), getString(R.string.leave_chat_confirm), getString(R.string.leave), getString(R.string.cancel), null);
        dialog.setListener(leaveListener);
        dialog.show(fm, "fragment_leave");
    }

    private void showDeleteDialog(String title, String message)
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(title, message, getString(R.string.delete), getString(R.string.cancel), null);
        dialog.setListener(deleteListener);
        dialog.show(fm, "fragment_delete");
    }

    /**
     * The session id is captured before the dialog opens, so the rename event targets the chat
     * shown at that moment even if chatSession changes while the dialog is up.
     */
    private void showEditNameDialog()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        String sessionId = chatSession.chat.sessionId;
        EditTextDialogFragment dialog = EditTextDialogFragment.newInstanceWithButtons(getString(R.string.edit_chat_name), null,
                chatSession.chat.groupName, false, getString(R.string.cancel), getString(R.string.ok),
                name -> EventBus.getDefault().post(new PwEvents.RenameGroupSession(sessionId, name)), null);
        dialog.show(fm, "fragment_edit_name");
    }

    /**
     * Sets a fixed "chat info" title and removes any toolbar click handler, and only when the host
     * is a ChatActivity.
     */
    private void updateToolbarTitle()
    {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (chatSession != null && activity instanceof ChatActivity)
        {
            ((ChatActivity) activity).setToolbarTitle(getString(R.string.chat_info));
            ((ChatActivity) activity).setToolbarClickListener(null);
        }
    }

    /**
     * The first call, once a chat and participants are known, creates rows, collapses the
     * participant list and starts the first build. Later calls, once the adapter exists, clear and
     * rebuild. A call that arrives after rows exists but before the first build has created the
     * adapter does nothing.
     */
    private void refreshList()
    {
        if (rows == null && adapter == null && chatSession != null && participants != null)
        {
            rows = new CopyOnWriteArrayList<>();
            showAllParticipants = false;
            loadChatItems(chatSession);
        }
        else if (adapter != null && chatSession != null)
        {
            // Clearing on the UI thread leaves the adapter holding an empty list until the
            // background build refills it and notifies.
            rows.clear();
            loadChatItems(chatSession);
        }
    }

    /**
     * Runs on the UI thread after the first build, attaching the adapter that shares the rows
     * list.
     */
    private void setAdapterOnUi()
    {
        recyclerView.setAdapter(adapter);
    }

    /**
     * A full refresh is used because each rebuild can add, remove or reorder any row.
     */
    private void refreshAdapter()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the group-icon row's popup menu. Gallery and camera launch through the activity with
     * ChatActivity's request codes, and reset works on the current session id. Returns false for
     * any other menu id.
     */
    private boolean onAvatarMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.popup_avatar_sources_gallery:
                chatInfoViewModel.pickFromGallery(requireActivity(), ChatActivity.REQUEST_ICON_GALLERY);
                return true;
            case R.id.popup_avatar_sources_camera:
                chatInfoViewModel.takePhoto(requireActivity(), ChatActivity.REQUEST_ICON_CAMERA);
                return true;
            case R.id.reset_to_default_avatar:
                chatInfoViewModel.resetGroupIcon(chatSession.chat.sessionId);
                return true;
        }
        return false;
    }
}
