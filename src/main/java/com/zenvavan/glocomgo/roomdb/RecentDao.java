package com.zenvavan.glocomgo.roomdb;

import androidx.lifecycle.LiveData;

import com.zenvavan.glocomgo.App;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class RecentDao {

    // A recent that duplicates the latest stored one shares its group criteria; otherwise it starts a new group.
    public long addRecent(Recent recent) {
        long uid;
        Recent lastRecent = getLastRecent();

        if (recent.isDuplicateOf(lastRecent)) {
            recent.setGroupCriteria(lastRecent.getGroupCriteria());
        } else {
            recent.setGroupCriteria(UUID.randomUUID().toString());
        }
        // The returned value is whatever insertRecent returns for the row just written.
        uid = insertRecent(recent);
        return uid;
    }


    // Each item is grouped against the one before it, starting from the latest stored recent.
    public void addRecents(List<Recent> recents) {
        List<Recent> localRecents = new ArrayList<>();
        Recent last = getLastRecent();

        for (int i = 0; i < recents.size(); i++) {
            Recent item = recents.get(i);

            // With no stored recent, the first item starts a new group. The later items then chain
            // from it.
            if (last == null) {
                item.setGroupCriteria(UUID.randomUUID().toString());
            } else {
                if (item.isDuplicateOf(last)) {
                    item.setGroupCriteria(last.getGroupCriteria());
                } else {
                    item.setGroupCriteria(UUID.randomUUID().toString());
                }
            }

            localRecents.add(item);
            last = item;
        }

        // All items are written in a single call after grouping. An empty list still queries
        // getLastRecent and passes an empty list here.
        insertRecentsInternal(localRecents);
    }


    public abstract long insertRecent(Recent recent);

    public abstract void updateRecent(Recent recent);

    protected abstract void insertRecentsInternal(List<Recent> recents);

    public abstract void deleteOlder(long timestamp);

    public abstract void deleteRecentsBySession(String sessionId);

    public abstract Recent getLastRecent();

    public abstract void updateRecentFields(String sessionId, String remoteName, String remoteNumber);

    public abstract List<Recent> getRecentsList();

    public abstract androidx.paging.DataSource.Factory<Integer, RecentWithCount> getRecentsPagingSource();

    public abstract androidx.paging.DataSource.Factory<Integer, RecentWithCount> getRecentsPagingSourceByFilter(String filter);

    public abstract Flow<List<RecentWithCount>> observeRecents(Integer limit);

    public abstract LiveData<List<Recent>> observeRecentsByFilter(String filter);

    public abstract List<Recent> getRecentsUnfiltered();

    public abstract List<Recent> getRecentsSorted();

    public abstract List<Recent> getAllRecents();

    public abstract void deleteAll();

    public long insert(Recent recent) {
        return insertRecent(recent);
    }

    public abstract void deleteByNumber(String number);

    /**
     * The recent calls not yet looked at: the missed calls the profile counts until the recents are
     * seen (a recent row has no read mark of its own).
     */
    public int countUnread() {
        return App.getInstance().profile.getMissedCallCount();
    }
}
