package app.work;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Keeps the work database and the task executor that progress updates are given to.
 */
public class WorkProgressUpdater implements ProgressUpdater {

    static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");

    final WorkDatabase database;
    final TaskExecutor taskExecutor;

    public WorkProgressUpdater(@NonNull WorkDatabase database,
                               @NonNull TaskExecutor taskExecutor) {

        this.database = database;
        this.taskExecutor = taskExecutor;
    }
}
