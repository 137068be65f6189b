/*
 * Hosts the call history screen. It observes paged recent calls and the conference list from a
 * RecentViewModel, feeds both into a RecentAdapter, and handles that adapter's click, long-click
 * and call callbacks. Views are looked up in onViewCreated and then wired in onViewStateRestored,
 * which also sets up the toolbar and marks missed calls as seen. Search text from the options menu
 * is pushed into the view model's searchQuery. Clearing history either posts an event or deletes
 * the local table on a background executor. Adding a contact runs through a context menu, a
 * permission result and an activity result, which share request code 512 and the pendingNumber
 * field.
 */
package app.contact;

import app.conference.FavoritesFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.roomdb.RecentWithCount;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.phone.recent.RecentInfoActivity;

import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ChatTitleViews;
import app.chat.contextmenu.ContextMenuUtil;
import app.drawer.DrawerBaseActivity;
import androidx.paging.PagedList;
import app.util2.AppUtils;
import app.util2.Logger;

import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentsFragment extends FavoritesFragment implements RecentAdapter.Listener {

    private Toolbar toolbar;
    private FrameLayout notifWrapper;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private RecentViewModel viewModel;
    private RecentAdapter adapter;
    /**
     * Number chosen through the add-contact option, kept so the insert intent can be built when
     * onRequestPermissionsResult receives code 4123; it is not cleared after use.
     */
    private String pendingNumber = null;

    public static RecentsFragment newInstance() {
        return new RecentsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Everything here relies on the views found in onViewCreated, which runs before this
        // callback; the view model is scoped to this fragment, so it survives configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(RecentViewModel.class);
        setUpRecycler();
        observeRecents();
        observeConferences();

        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(R.string.recents);

        // Only a DrawerBaseActivity host receives the notification area; other hosts are left
        // alone.
        if (requireActivity() instanceof DrawerBaseActivity) {
            ((DrawerBaseActivity) requireActivity()).setNotificationArea(notifWrapper);
        }
        setHasOptionsMenu(true);
        // Runs on every view restore, so reopening the screen marks any new missed calls as seen.
        viewModel.markMissedCallsSeen(requireContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.fragment_recents_list);
        emptyView = view.findViewById(R.id.fragment_recents_empty_view);
        toolbar = view.findViewById(R.id.activity_module_toolbar);
        notifWrapper = view.findViewById(R.id.notif_wrapper);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 512 is the request code given to the add-contact option and to the insert intent below,
        // so only successful results from that flow are processed.
        if (512 == requestCode && resultCode == Activity.RESULT_OK) {
            InsertContactUtil.INSTANCE.processAndUpdateReceivedData(getContext(), data, viewModel);
        }
    }

    private void setUpRecycler() {
        adapter = new RecentAdapter(this);
        recyclerView.setAdapter(adapter);

        Context context = getContext();
        // Without a context the adapter is still attached, but no layout manager or decoration is
        // set, so the list cannot lay out rows.
        if (context != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(
                new RecentItemDecoration(context)
            );
        }
    }

    @Override
    public void onItemClicked(Recent recent, HashMap<String, Conference> conferences) {
        final Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, RecentInfoActivity.class);
            intent.putExtra("EXTRA_RECENT_NUMBER", recent.getRemoteNumber());

            // Emails are only added when present, so a missing extra means the recent has none.
            if (!recent.getEmails().isEmpty()) {
                intent.putStringArrayListExtra(
                    "EXTRA_EMAILS", new ArrayList<>(recent.getEmails())
                );
            }

            // The active flag is set only for a conference whose number is a key in the adapter's
            // current conference map.
            if (recent.isConference() && conferences.containsKey(recent.getRemoteNumber())) {
                intent.putExtra("EXTRA_ACTIVE_CONFERENCE", true);
            }

            context.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClicked(RecentWithCount recent) {
        final boolean isConference = recent.isConference();

        Context context = getContext();
        // Conference and non-dialable entries get no menu, yet true is still returned below, so
        // the long click is consumed in every case.
        if (context != null && !isConference && recent.isDialable()) {
            ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();

            fragment.setHeaderView(ChatTitleViews.instance.createRecentTitleView(context, recent));

            // Remembers the number so that a later permission grant can open the insert-contact
            // screen for it.
            if (AppUtils.isCallable(recent)) {
                pendingNumber = recent.getRemoteNumber();
                fragment.addItem(ContextMenuUtil.instance
                    .createAddContactOption(
                        this, recent.getRemoteNumber(), 512
                    )
                );
            }

            // Messaging is offered only when chat is enabled on the profile and the number is a
            // key of the known extensions map.
            boolean enableMessaging = !App.getInstance().profile
                .isChatDisabled() && App.getInstance().extensionsById.containsKey(recent.getRemoteNumber());
            if (enableMessaging) {
                fragment.addItem(ContextMenuUtil.instance
                    .createSendMessageOption(context, recent.getRemoteNumber())
                );
            }

            if (!recent.getEmails().isEmpty()) {
                fragment.addItem(ContextMenuUtil.instance
                    .createEmailOption(context, getParentFragmentManager(), recent.getEmails())
                );
            }

            // A choice made through the call option is forwarded to the host activity, which must
            // implement NumberCallHandler or the cast in notifyHost throws ClassCastException.
            NumberChosenListener listener = number -> notifyHost(number);

            fragment.addItem(ContextMenuUtil.instance.createCallOption(listener, this, recent));
            fragment.addItem(ContextMenuUtil.instance
                .createCopyOption(context, recent.getRemoteNumber(), getString(R.string.number_copied_to_clipboard))
            );

            // Casts the context to AppCompatActivity to get its fragment manager.
            fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "RecentAdapter");
        }
        return true;
    }

    @Override
    public void onCallClicked(final RecentWithCount recent, final HashMap<String, Conference> conferences) {
        final Context context = getContext();
        if (context != null) {
            if (recent.isConference()) {
                // Joins only when the conference from the adapter's map is still among the
                // registry's dynamic conferences; otherwise the user is told it ended.
                Conference c = conferences.get(recent.getRemoteNumber());
                if (App.getInstance().conferenceRegistry.getDynamicConferences().contains(c)) {
                    Logger.debug("RecentFragment", "Conference active trying to join");
                    joinConference(context, c);
                } else {
                    Logger.debug("RecentFragment", "Conference ended");
                    Toast.makeText(context, R.string.conference_ended, Toast.LENGTH_LONG).show();
                }
            } else {
                // Non-conference recents start a normal call with the stored number and name; the
                // last flag is true only when the recent's type equals 2.
                Intent callIntent = OngoingCallActivity.createMakeCallIntent(
                    context,
                    recent.getRemoteNumber(),
                    recent.getRemoteName(),
                    false,
                    recent.getType() == 2
                );
                context.startActivity(callIntent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4123:
                // Opens the insert screen only when the grant is accepted and a number was
                // remembered from a long click; a grant with no pending number does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingNumber != null) {
                    startActivityForResult(InsertContactUtil.INSTANCE.createInsertIntent(pendingNumber), 512);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(requireContext(), getString(R.string.permission_needed), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void notifyHost(String number) {
        ((NumberCallHandler) requireActivity()).callNumber(number);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_recents, menu);

        // The search item may be missing, which setUpSearch tolerates.
        MenuItem searchMenuItem = menu.findItem(R.id.recent_search);
        setUpSearch(searchMenuItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_recents_clear:
                showClearDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void observeRecents() {
        LiveData<PagedList<RecentWithCount>> recents = viewModel.getRecents();
        // A null LiveData is only logged, and the empty view is then never updated, so it keeps
        // its layout state.
        if (recents != null) {
            // Observes with getViewLifecycleOwner() as lifecycle owner, so updates stop with that owner and do not
            // leak the fragment.
            recents.observe(getViewLifecycleOwner(), recentList -> onRecentsChanged(recentList));
        } else {
            Logger.debug("RecentFragment", "retrieveRecents: livePagedList is null");
        }
        // Resets the filter to an empty query each time observation starts.
        viewModel.searchQuery.setValue("");
    }

    private void observeConferences() {
        viewModel.getConferences().observe(getViewLifecycleOwner(), this::onConferencesChanged);
    }

    private void onConferencesChanged(final ArrayList<Conference> conferences) {
        adapter.setConferences(conferences);
    }
    private void onRecentsChanged(PagedList<RecentWithCount> recents) {
        // The empty view follows the list size: zero shows it, and one or more hides it.
        updateEmptyView(recents.size());
        if (adapter != null) { adapter.submitList(recents); }
    }

    private void updateEmptyView(int listSize) {
        if (listSize > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void setUpSearch(MenuItem searchMenuItem) {
        if (searchMenuItem != null) {
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Wraps the text in % wildcards, so typing bob posts %bob%; postValue delivers
                    // the new value on the main thread later rather than at once.
                    if (viewModel != null) viewModel.searchQuery.postValue("%" + query + "%");
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke refilters the same way as submitting does.
                    if (viewModel != null) viewModel.searchQuery.postValue("%" + newText + "%");
                    return true;
                }
            });
            searchView.setOnCloseListener(this::onSearchClosed);
        }
    }

    private void showClearDialog() {
        Context context = getContext();
        if (context != null) {
            new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(R.string.delete_call_history)
                .setMessage(R.string.are_you_sure_delete_call_history)
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteCallHistory())
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
        }

    }

    private boolean onSearchClosed() {
        // Closing search posts an empty query, the same value set when observation starts.
        if (viewModel != null) viewModel.searchQuery.postValue("");
        return true;
    }

    private void joinConference(Context c, final Conference model2Join) {
        // Network availability is checked before login state, so a logged-out user who is also
        // offline sees the network message.
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(c, R.string.cant_make_call_without_network, Toast.LENGTH_LONG).show();
            return;
        }
        if (App.getInstance().profile.isLoggedOut()) {
            Toast.makeText(c, R.string.cant_make_call_when_logged_out, Toast.LENGTH_LONG).show();
            return;
        }

        PwEvents.JoinConference joinEvent = new PwEvents.JoinConference(model2Join.getNumber());
        joinEvent.setName(model2Join.getName());
        // The join is requested by posting an event with the conference number and name on the
        // default EventBus rather than by starting an activity here.
        org.greenrobot.eventbus.EventBus.getDefault().post(joinEvent);
    }

    private void deleteCallHistory() {
        // Server-kept history is deleted by posting an event; otherwise the local Room table is
        // emptied off the main thread, since Room rejects main-thread queries by default.
        if (App.getInstance().profile.usesServerCallHistory()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.DeleteCallHistory());
        } else {
            App.getInstance().getExecutorProvider().getBackgroundExecutor().execute(() -> clearRecents());
        }
    }

    private static void clearRecents() {
        App.getInstance().roomDb.getRecentDao().deleteAll();
    }

    /**
     * Callback that the call option uses to report the number the user picked.
     */
    public interface NumberChosenListener {
        void onNumberChosen(String number);
    }

    /**
     * Must be implemented by the host activity, because notifyHost casts the activity to it.
     */
    public interface NumberCallHandler {
        void callNumber(String number);
    }
}
