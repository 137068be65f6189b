package work.constraints;

import android.content.Context;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Holds the one {@link Trackers} that all constraint controllers share, so each system state is
 * tracked by a single receiver or callback however many controllers listen to it.
 */
final class SharedTrackers {

    private static Trackers instance;

    private SharedTrackers() {
    }

    /**
     * The first call creates the trackers with the given context and executor; later calls return
     * the same instance.
     */
    static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        if (instance == null) {
            instance = new Trackers(context.getApplicationContext(), taskExecutor);
        }
        return instance;
    }
}
