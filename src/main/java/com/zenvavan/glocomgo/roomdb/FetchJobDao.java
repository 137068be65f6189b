/*
 * Room DAO for the fetch_job table, used as a queue. getNextJob returns the row with the highest
 * direction and, among equal directions, the lowest _id, or null when the table is empty. Inserts
 * ignore conflicts, and the default methods are short-named pass-throughs to the annotated ones.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface FetchJobDao {

    /**
     * Returns the new row id, or -1 when a conflict causes the insert to be ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertJob(FetchJob job);

    @Update
    int updateJob(FetchJob job);

    @Query("SELECT * FROM fetch_job WHERE _id = :jobId LIMIT 1")
    FetchJob getJobById(long jobId);

    @Query("SELECT * FROM fetch_job ORDER BY direction DESC, _id ASC LIMIT 1")
    FetchJob getNextJob();

    @Query("DELETE FROM fetch_job WHERE _id = :jobId")
    void deleteById(long jobId);

    @Query("DELETE FROM fetch_job WHERE session_id = :sessionId")
    void deleteBySessionId(String sessionId);

    @Query("DELETE FROM fetch_job WHERE thread_id = :threadId")
    void deleteByThreadId(String threadId);

    @Query("DELETE FROM fetch_job")
    void deleteAll();

    default FetchJob get(long jobId) {
        return getJobById(jobId);
    }

    default void delete(long jobId) {
        deleteById(jobId);
    }

    default void deleteBySession(String sessionId) {
        deleteBySessionId(sessionId);
    }

    default void deleteByThread(String threadId) {
        deleteByThreadId(threadId);
    }

    default long insert(FetchJob job) {
        return insertJob(job);
    }

    default int update(FetchJob job) {
        return updateJob(job);
    }
}
