/*
 * Shows one voicemail folder, 0 for new and 1 for archived, as a paged list with pull-to-refresh,
 * and turns selection actions into network requests on the default EventBus. The folder comes from
 * the arguments set by newInstance and is read in onCreate, which also obtains an activity-scoped
 * view model; onActivityCreated then builds the adapter and observes that folder's LiveData,
 * handing each paged list to the adapter while keeping its selection mode. For delete or move, the
 * listener checks connectivity, shows progress, and on the I/O executor looks up the voicemails
 * and posts a request event that carries their file names. Result events are handled only while
 * the fragment is resumed: they hide progress and then either apply the change through the view
 * model or show a failure toast.
 */
package voicemail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notify.ConnectivityChange;
import notify.NotificationsManager;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Voicemail;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VoicemailFragment extends Fragment {
    /**
     * Selects which LiveData is observed, which empty message is shown and which folder name is
     * sent with requests.
     */
    private int folder = 0;
    private VoicemailAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private boolean launchFromNotification;
    private ProgressBar progressBar;
    private VoicemailViewModel viewModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The process-wide default bus, used both to post requests and to receive their results.
     */
    private EventBus eventBus = EventBus.getDefault();


    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means result events are handled only while
        // the fragment is resumed.
        registerEventBus();
        setupRefresh();
        // Showing the list clears any pending voicemail notifications.
        NotificationsManager.getInstance(requireContext()).cancelVoicemails();
    }

    private void registerEventBus() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.fragment_voice_mail_list);
        emptyView = view.findViewById(R.id.fragment_voice_mail_empty_view);
        swipeRefreshLayout = view.findViewById(R.id.fragment_voicemail_swipeContainer);
        progressBar = view.findViewById(R.id.fragment_voice_mail_progressbar);
        // The views looked up here must exist before onResume, because setupRefresh uses the swipe
        // layout.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.accentColor));
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // When a pager hides this page, any open action mode is ended; adapter is null until
        // onActivityCreated has run.
        if (adapter != null && !visible) {
            adapter.finishActionMode();
        }
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this::refreshList);
    }

    private void refreshList() {
        // With no network the spinner is stopped rather than left running; otherwise completion
        // arrives later as VoicemailListFetched.
        if (App.getInstance().isNetworkAvailable()) {
            startRefreshing();
            eventBus.post(new PwEvents.GetVoicemailList());
        } else {
            stopRefreshingIfLoaded();
        }
    }

    private void stopRefreshingIfLoaded() {
        if (swipeRefreshLayout.isRefreshing()) {
            // Posting defers the stop to the view's UI-thread queue, which matters because the
            // VoicemailListFetched handler has no MAIN thread mode and runs on the posting thread.
            swipeRefreshLayout.post(this::stopRefreshing);
        }
    }

    private void startRefreshing() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void unregisterEventBus() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    void setupAdapter() {
        // A new adapter is created for the folder each time this runs, with the action listener
        // attached before it is shown.
        adapter = new VoicemailAdapter(folder);
        VoicemailAdapter.VoicemailActionListener listener = createActionListener();
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
        if (getContext() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
        loadVoicemails();
    }

    void loadVoicemails() {
        // Any folder other than 0 or 1 observes nothing.
        if (folder == 0) {
            loadNewVoicemails();
        } else if (folder == 1) {
            loadArchivedVoicemails();
        }
    }

    void loadArchivedVoicemails() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed.
        viewModel.archivedVoicemails().observe(getViewLifecycleOwner(), new Observer<PagedList<Voicemail>>() {
            @Override
            public void onChanged(PagedList<Voicemail> messages) {
                updateList(messages);
            }
        });
    }

    private void updateList(PagedList<Voicemail> messages) {
        // PagedList.size() counts placeholders as well as loaded items.
        updateEmptyView(messages.size());
        if (adapter != null) {
            // submitList does not keep the mode on its own terms; reapplying the saved flag calls
            // notifyDataSetChanged, so the rows redraw with the right indicators.
            boolean selectionMode = adapter.isSelectionModeOn();
            adapter.submitList(messages);
            adapter.setSelectionMode(selectionMode);
        }
    }

    private void updateEmptyView(int mCount) {
        if (mCount > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        String msg = emptyMessage();
        emptyView.setText(msg);
    }

    private String emptyMessage() {
        if (folder == 1) {
            return getString(R.string.no_archived_voice_messages);
        } else if (folder == 0) {
            return getString(R.string.no_new_voicemail);
        }
        // Folders other than 0 and 1 get an empty message.
        return "";
    }

    void loadNewVoicemails() {
        viewModel.newVoicemails().observe(getViewLifecycleOwner(), new Observer<PagedList<Voicemail>>() {
            @Override
            public void onChanged(PagedList<Voicemail> messages) {
                updateList(messages);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Under the key "all", every fragment using the same owner gets the same
            // VoicemailViewModel instance. If getActivity() is null, viewModel stays null.
            viewModel = new ViewModelProvider(getActivity()).get("all", VoicemailViewModel.class);
        }
        if (getArguments() != null) {
            // A missing key reads as 0, so the fragment then shows new voicemails.
            folder = getArguments().getInt("EXTRA_FOLDER");
            launchFromNotification = getArguments().getBoolean("EXTRA_LAUNCH_FROM_NOTIFICATION");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice_mail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.finishActionMode();
        }
    }

    /**
     * Arguments survive fragment re-creation, so onCreate reads the folder from them rather than
     * from a constructor.
     */
    public static VoicemailFragment newInstance(int folder, boolean launchFromNotification) {
        VoicemailFragment fragment = new VoicemailFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_FOLDER", folder);
        args.putBoolean("EXTRA_LAUNCH_FROM_NOTIFICATION", launchFromNotification);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailDelete event) {
        hideProgress();
        // Only a non-null empty id list counts as failure; any other value, including null, is
        // passed to the view model.
        if (event.voicemailIds != null && event.voicemailIds.isEmpty()) {
            showToast(getString(R.string.failed_to_delete_vm));
        } else {
            deleteVoicemails(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailToArchive event) {
        hideProgress();
        if (event.voicemailIds != null && event.voicemailIds.isEmpty()) {
            showToast(getString(R.string.failed_to_archive_vm));
        } else {
            archiveVoicemails(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailToNew event) {
        hideProgress();
        if (event.voicemailIds != null && event.voicemailIds.isEmpty()) {
            showToast(getString(R.string.failed_to_new_vm));
        } else {
            moveToNew(event);
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread, and priority 1 puts it ahead of
     * priority-0 subscribers delivered on that thread.
     */
    @Subscribe(priority = 1)
    public void onEvent(PwEvents.VoicemailListFetched event) {
        stopRefreshingIfLoaded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectivityChange event) {
        // Only a network type of -1 hides progress and stops the spinner; other values are
        // ignored.
        if (event.networkType == -1) {
            hideProgress();
            stopRefreshingIfLoaded();
        }
    }

    private void showToast(String toastMessage) {
        if (getContext() != null) {
            Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void showCheckNetworkToast() {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            // Progress is reset to full before the bar is hidden.
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showLoadingState() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void deleteVoicemails(PwEvents.VoicemailDelete event) {
        if (viewModel != null) {
            viewModel.delete(event.voicemailIds);
        }
    }

    private void archiveVoicemails(PwEvents.VoicemailToArchive event) {
        if (viewModel != null) {
            viewModel.archive(event.voicemailIds);
        }
    }

    private void moveToNew(PwEvents.VoicemailToNew event) {
        if (viewModel != null) {
            viewModel.moveToNew(event.voicemailIds);
        }
    }

    private void deleteVoicemails(List<Long> selectedIds) {
        if (viewModel != null) {
            // Called from the I/O executor thread, so this lookup runs off the main thread.
            List<Voicemail> voicemails = viewModel.getByIds(selectedIds);
            List<String> fileNames = fileNames(voicemails);
            List<String> timeStampedFileNames = fileNamesWithTimestamp(voicemails);
            // Folder 0 is sent as "new" and any other folder, including 1, as "old".
            String folderName = folder == 0 ? "new" : "old";
            PwEvents.DeleteVoicemail event = new PwEvents.DeleteVoicemail(fileNames, timeStampedFileNames, folderName, selectedIds);
            eventBus.post(event);
        }
    }

    private List<String> fileNames(List<Voicemail> voicemails) {
        List<String> fileNames = new ArrayList<>();
        for (Voicemail voicemail : voicemails) {
            // Null entries are skipped, so both name lists stay aligned with each other but can be
            // shorter than selectedIds.
            if (voicemail != null) {
                fileNames.add(voicemail.getFileName());
            }
        }
        return fileNames;
    }

    private List<String> fileNamesWithTimestamp(List<Voicemail> voicemails) {
        List<String> fileNames = new ArrayList<>();
        for (Voicemail voicemail : voicemails) {
            if (voicemail != null) {
                // For example, file "vm1" with timestamp 1234 gives "vm1_1234".
                fileNames.add(voicemail.getFileName() + "_" + voicemail.getTimestamp());
            }
        }
        return fileNames;
    }


    private void moveToNew(List<Long> selectedIds) {
        if (viewModel != null) {
            List<Voicemail> voicemails = viewModel.getByIds(selectedIds);
            List<String> fileNames = fileNames(voicemails);
            List<String> timeStampedFileNames = fileNamesWithTimestamp(voicemails);
            String folderName = folder == 0 ? "new" : "old";
            // Carries the same fields as the delete request: plain names, timestamped names,
            // source folder name and the original ids.
            PwEvents.MoveVoicemail event = new PwEvents.MoveVoicemail(fileNames, timeStampedFileNames, folderName, selectedIds);
            eventBus.post(event);
        }
    }


    private VoicemailAdapter.VoicemailActionListener createActionListener() {
        return new VoicemailAdapter.VoicemailActionListener() {
            @Override
            public void onMoveToNew(List<Long> selectedIds) {
                // Offline requests only show a toast, and the progress bar is not shown.
                if (App.getInstance().connectivity.isConnected()) {
                    showLoadingState();
                    // The lookup and the post run on the app's I/O executor; the id list is the
                    // adapter's copy, so later selection changes do not affect it.
                    App.getInstance().getExecutorProvider().getIo().execute(() -> {
                        runMove(selectedIds);
                    });
                } else {
                    showCheckNetworkToast();
                }
            }

            private void runMove(List selectedIds) {
                postMove(selectedIds);
            }

            private void postMove(List<Long> selectedIds) {
                moveToNew(selectedIds);
            }

            @Override
            public void onDelete(List<Long> selectedIds) {
                // Follows the same flow as onMoveToNew, but ends in a delete request.
                if (App.getInstance().connectivity.isConnected()) {
                    showLoadingState();
                    App.getInstance().getExecutorProvider().getIo().execute(() -> {
                        runDelete(selectedIds);
                    });
                } else {
                    showCheckNetworkToast();
                }
            }

            private void runDelete(List selectedIds) {
                postDelete(selectedIds);
            }

            private void postDelete(List<Long> selectedIds) {
                deleteVoicemails(selectedIds);
            }
        };
    }
}
