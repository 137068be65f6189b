/*
 * Moves running WorkManager work into the foreground on request. setForegroundAsync returns a
 * future at once and does the work on the task executor's thread. That task reads the work's state
 * from the WorkSpec table and refuses work that is unknown or already finished. It then registers
 * the ForegroundInfo with the foreground processor and starts the system foreground dispatcher
 * service with a start intent for the same work. The future completes with null on success, or
 * with whatever was thrown.
 */
package app.work;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/**
 * Updates the foreground status of work that is currently underway.
 */
public class WorkForegroundUpdater implements ForegroundUpdater {

    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");

    /**
     * Receives the foreground registration before the dispatcher intent is sent.
     */
    final ForegroundProcessor foregroundProcessor;
    final WorkSpecDao workSpecDao;
    private final TaskExecutor taskExecutor;

    public WorkForegroundUpdater(
            @NonNull WorkDatabase workDatabase,
            @NonNull ForegroundProcessor foregroundProcessor,
            @NonNull TaskExecutor taskExecutor) {

        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        // Only the WorkSpec DAO is kept from the database, for the state and spec lookups.
        workSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public ListenableFuture<Void> setForegroundAsync(
            @NonNull Context context,
            @NonNull final UUID id,
            @NonNull final ForegroundInfo foregroundInfo) {
        final SettableFuture<Void> future = SettableFuture.create();
        taskExecutor.executeOnTaskThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the caller cancelled the future before the task ran, all the work is
                    // skipped, and set(null) below has no effect on the already cancelled future.
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        WorkInfo.State state = workSpecDao.getState(workSpecId);
                        // A null state means no WorkSpec row exists for this id. Either that or a
                        // finished state ends here with an error, which the catch below delivers
                        // through the future.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException(
                                    "Calls to setForegroundAsync() must complete before a " +
                                            "ListenableWorker signals completion of work by " +
                                            "returning an instance of Result.");
                        }
                        // The processor and the dispatcher intent get the same work (the intent
                        // by its generational id) and ForegroundInfo.
                        foregroundProcessor.startForeground(workSpecId, foregroundInfo);
                        Intent intent = SystemForegroundDispatcher.createStartForegroundIntent(
                                context,
                                WorkSpecKt.generationalId(workSpecDao.getWorkSpec(workSpecId)),
                                foregroundInfo);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch (Throwable throwable) {
                    future.setException(throwable);
                }
            }
        });

        return future;
    }
}
