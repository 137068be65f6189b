package app.contact;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.roomdb.RecentWithCount;
import com.zenvavan.glocomgo.roomdb.RecentDao;

import notify.NotificationsManager;
import app.email2.EmailSelectionSheet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

/**
 * Serves the recents screen with a paged list of recents that follows searchQuery. Each new query
 * value makes switchMap build a fresh paged LiveData, from either the filtered or the full DAO
 * source. Every loaded page has its emails parsed before it is delivered. Conferences come from
 * the app's conference registry. The remaining methods mark missed calls as seen, start a call,
 * and update a recent on a background executor.
 */
public class RecentViewModel extends ViewModel {

    private RecentDao repository;

    /**
     * Nothing is emitted by getRecents until this holds a value. A value of null, "" or "%%"
     * selects the unfiltered list; any other value selects the filtered one.
     */
    public MutableLiveData<String> searchQuery = new MutableLiveData<>();
    private LiveData<PagedList<RecentWithCount>> recentsResults;
    private LiveData<ArrayList<Conference>> conferencesResults;

    public RecentViewModel() {
        repository = App.getInstance().roomDb.getRecentDao();
        recentsResults = createSearchResults();
        conferencesResults = App.getInstance().conferenceRegistry.getConferencesLiveData();
    }

    private LiveData<PagedList<RecentWithCount>> getAllRecents(PagedList.Config config) {
        // mapByPage runs apply on each page as it loads, filling each item's emails in place
        // before observers receive the page.
        DataSource.Factory dataSource = repository.getRecentsPagingSource().mapByPage(new Function<List<RecentWithCount>, List<RecentWithCount>>() {
            @Override
            public List<RecentWithCount> apply(List<RecentWithCount> list) {
                for (RecentWithCount item : list) {
                    item.loadEmails(App.getInstance().jsonMapper);
                }

                return list;
            }
        });

        return new LivePagedListBuilder<>(dataSource, config).build();
    }

    private LiveData<PagedList<RecentWithCount>> searchRecents(PagedList.Config config) {
        // The filter comes from searchQuery's current value rather than a parameter; called
        // through switchMap, that is the value that triggered it.
        DataSource.Factory dataSource = repository.getRecentsPagingSourceByFilter(searchQuery.getValue()).mapByPage(new Function<List<RecentWithCount>, List<RecentWithCount>>() {
            @Override
            public List<RecentWithCount> apply(List<RecentWithCount> list) {
                for (RecentWithCount item : list) {
                    item.loadEmails(App.getInstance().jsonMapper);
                }

                return list;
            }
        });

        return new LivePagedListBuilder<>(dataSource, config).build();
    }

    /**
     * Writes through the DAO on the calling thread; updateRecentAsync is the entry point that
     * moves it onto the executor.
     */
    private void updateRecent(String number, String updateNumber, String callerId) {
        repository.updateRecentFields(number, updateNumber, callerId);
    }

    private LiveData<PagedList<RecentWithCount>> createSearchResults() {
        return Transformations.switchMap(searchQuery, (q) -> search(q));
    }

    private LiveData<PagedList<RecentWithCount>> search(String query) {
        // Pages load eight rows at a time, with placeholders off so the list holds only loaded
        // items.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(8)
                .setEnablePlaceholders(false)
                .build();

        if (query != null && !query.equals("") && !query.equals("%%")) {
            return searchRecents(config);
        } else {
            return getAllRecents(config);
        }
    }

    public LiveData<ArrayList<Conference>> getConferences() {
        return conferencesResults;
    }

    public LiveData<PagedList<RecentWithCount>> getRecents() {
        return recentsResults;
    }

    /**
     * Bypasses searchQuery and paging, and observes the DAO's filtered list for this query
     * directly.
     */
    public LiveData<List<Recent>> getRecentsByQuery(String query) {
        return repository.observeRecentsByFilter(query);
    }

    // Marks missed calls as seen.
    public void markMissedCallsSeen(Context context) {
        // With unseen missed calls, the work is delegated via the event. Otherwise the
        // notification is cancelled and the missed-call count is kept at zero here.
        if (App.getInstance().profile.hasUnseenMissedCalls()) {
            EventBus.getDefault().post(new PwEvents.MarkMissedCallSeen());
        } else {
            NotificationsManager.getInstance(context).cancelMissedCalls();
            App.getInstance().profile.setMissedCallCount(0);
        }
    }

    /**
     * The list must hold at least one address. More than one opens a selection sheet, exactly one
     * is called at once, and an empty list reaches get(0) and throws.
     */
    public void startCall(ArrayList<String> emails, Context context, FragmentManager childFragmentManager) {
        if (emails.size() > 1) {
            EmailSelectionSheet.Companion.newInstance(emails).show(childFragmentManager, null);
        } else {
            App.getInstance().sessionController.getCallManager().placeCall(emails.get(0), context);
        }
    }

    public void updateRecentAsync(String number, String updateNumber, String callerId) {
        // The DAO update runs on the app executor instead of the caller's thread.
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> {
            updateRecent(number, updateNumber, callerId);
        });
    }
}
