/*
 * Stores progress data reported by a running worker. updateProgress queues a task on the task
 * executor's thread, and that task runs inside one database transaction. It looks up the work's
 * WorkSpec, rejects missing work with an error, and writes a WorkProgress row only for work still
 * in the RUNNING state.
 */
package app.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public class WorkProgressUpdater implements ProgressUpdater {

    /**
     * Logger tag built with WorkManager's prefix, used for the debug, warning and error lines
     * below.
     */
    static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");

    final WorkDatabase database;
    final TaskExecutor taskExecutor;

    public WorkProgressUpdater(@NonNull WorkDatabase database,
                               @NonNull TaskExecutor taskExecutor) {

        this.database = database;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public ListenableFuture<Void> updateProgress(
            @NonNull Context context,
            @NonNull final UUID id,
            @NonNull final Data data) {
        // The caller gets this future at once; it completes on the task thread with null once the
        // progress is stored (or ignored), or with the thrown error.
        final SettableFuture<Void> future = SettableFuture.create();
        taskExecutor.executeOnTaskThread(new Runnable() {
            @Override
            public void run() {
                String workSpecId = id.toString();
                Logger.get().debug(TAG, "Updating progress for " + id + " (" + data + ")");
                // The transaction is opened before the try so the finally can always end it. It
                // commits only if setTransactionSuccessful is reached, so a thrown error rolls
                // back any progress insert.
                database.beginTransaction();
                try {
                    WorkSpec workSpec = database.workSpecDao().getWorkSpec(workSpecId);
                    // A missing row means the worker already returned its Result and was pruned.
                    if (workSpec == null) {
                        throw new IllegalStateException(
                                "Calls to setProgressAsync() must complete before a " +
                                        "ListenableWorker signals completion of work by " +
                                        "returning an instance of Result.");
                    }
                    // Only running work keeps progress; a late update of any other state is
                    // logged and dropped.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        // Each update writes the given Data for this work id.
                        database.workProgressDao().insert(new WorkProgress(workSpecId, data));
                    } else {
                        Logger.get().warning(TAG, "Ignoring setProgressAsync(...). WorkSpec ("
                                + workSpecId + ") is not in a RUNNING state.");
                    }
                    // Marked successful in both branches, so the transaction also commits when the
                    // update is only logged and dropped.
                    database.setTransactionSuccessful();
                    future.set(null);
                } catch (Throwable throwable) {
                    Logger.get().error(TAG, "Error updating Worker progress", throwable);
                    // The error is logged and handed to the caller through the future. The finally
                    // then ends the transaction without a commit.
                    future.setException(throwable);
                } finally {
                    database.endTransaction();
                }
            }
        });
        return future;
    }
}
