/*
 * Declares voicemail storage access: single and bulk inserts or replacements, lookups by id and by
 * folder, and batch operations that take lists of ids. Results come back as plain lists, as
 * LiveData that updates when the rows change, or as a paged DataSource factory keyed by Integer.
 * The unseen count is exposed under two names.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

public interface VoicemailDao {

    long insert(Voicemail voicemail);

    void insertVoicemail(String fromExtension, long voicemailId, int folder, String fromName, long timestamp, String fileName);

    void replaceVoicemail(String fromExtension, long voicemailId, int folder, String fromName, long timestamp, String fileName);

    void deleteAll();

    LiveData<Voicemail> observeById(long id);

    LiveData<List<Voicemail>> observeByFolder(int folder);

    List<Voicemail> getByFolder(int folder);

    List<Voicemail> findByIds(List<Long> ids);

    DataSource.Factory<Integer, Voicemail> getPagedByFolder(int folder);

    void deleteByIds(List<Long> ids);

    void restoreByIds(List<Long> ids);

    void markSeenById(long id);

    void markSeenByIds(List<Long> ids);

    void deleteById(long id);

    LiveData<Integer> observeUnseenCount();

    /** The newest voicemails of the inbox, at most limit of them. */
    LiveData<List<Voicemail>> getAmountLive(int limit);

    /**
     * Alias that returns the same LiveData as observeUnseenCount.
     */
    default LiveData<Integer> getNewVoicemailCountLive() {
        return observeUnseenCount();
    }
}
