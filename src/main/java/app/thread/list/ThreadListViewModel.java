package app.thread.list;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.thread.ThreadWithRelations;

import app.util2.TimeUtils;

/**
 * ViewModel for thread list screen that handles data operations and state management.
 * Uses LiveData to expose paged thread lists and supports search.
 *
 * @param repository Thread repository for data operations
 * @param sessionId Optional session ID to filter threads by session
 */
public final class ThreadListViewModel extends ViewModel {

    private final ThreadRepository repository;
    private final String sessionId;

    private final MutableLiveData<String> searchQuery;
    private final LiveData<PagedList<ThreadListModel>> threads;

    public ThreadListViewModel(@NotNull ThreadRepository repository, @Nullable String sessionId) {
        super();
        this.repository = repository;
        this.sessionId = sessionId;
        this.searchQuery = new MutableLiveData<>();
        // Pages of 20 rows with placeholders off, so the list grows only as pages load.
        final PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build();

        // Picks the data source for the query ("%%" or empty means no filter) and session
        Function1<String, LiveData<PagedList<ThreadListModel>>> toPagedThreads = input -> {
            DataSource.Factory<Integer, ThreadWithRelations> factory;
            if (input != null && input.length() != 0 && !"%%".equals(input)) {
                // A null or empty session id means threads from all sessions.
                if (this.sessionId == null || this.sessionId.length() == 0) {
                    factory = getRepository().searchThreads(input);
                } else {
                    factory = getRepository().searchThreadsInSession(this.sessionId, input);
                }
            } else {
                factory = this.sessionId == null || this.sessionId.length() == 0
                        ? getRepository().getAllThreads()
                        : getRepository().getThreadsBySession(this.sessionId);
            }
            return new LivePagedListBuilder<>(
                    factory.mapByPage((Function<List<ThreadWithRelations>, List<ThreadListModel>>) this::toThreadModels),
                    config
            ).build();
        };
        // Each new query value replaces the previous paged list. searchQuery starts with no value,
        // so nothing is emitted until it is first set.
        this.threads = Transformations.switchMap(searchQuery, toPagedThreads);
    }

    /**
     * Converts a list of ThreadWithRelations entities to ThreadListModels.
     * Parses various data fields and resolves extension information.
     * @param threads List of thread entities from the database
     * @return List of models for the UI
     */
    private List<ThreadListModel> toThreadModels(List<ThreadWithRelations> threads) {
        // Presized to the page size to avoid regrowth.
        ArrayList<ThreadListModel> arrayList = new ArrayList<>(threads.size());
        for (ThreadWithRelations thread : threads) {
            // These parse and resolve steps must run before createThreadListModel, which reads the
            // chat icon, the last-message extension and the preview they fill in.
            thread.parseChatIcon(this.repository.getGson());
            thread.parseLastMsgBody(this.repository.getGson());
            thread.resolveExtension(this.repository.getExtensionMap());
            thread.parseLastMsgInfo(this.repository.getGson());
            TimeUtils timeUtils = this.repository.getTimeUtils();
            Context applicationContext = App.getInstance().getApplicationContext();
            arrayList.add(ThreadListMapper.createThreadListModel(timeUtils, thread, applicationContext, App.getInstance().sessionController.getTextProcessor()));
        }
        return arrayList;
    }

    /**
     * Fetches the session name for the given session ID.
     */
    public final Object fetchSessionName(String sessionId, Continuation<? super String> continuation) {
        return this.repository.fetchSessionName(sessionId, continuation);
    }

    /**
     * Gets the repository instance.
     *
     * @return The thread repository
     */
    public final ThreadRepository getRepository() {
        return this.repository;
    }

    /**
     * Gets the search query LiveData.
     * Updates to this LiveData will trigger a new search.
     *
     * @return Search query LiveData
     */
    public final MutableLiveData<String> getSearchQuery() {
        return this.searchQuery;
    }

    /**
     * Gets the paged list of threads.
     * This LiveData updates automatically when the search query changes.
     *
     * @return LiveData containing paged thread list
     */
    public final LiveData<PagedList<ThreadListModel>> getThreads() {
        return this.threads;
    }
}
