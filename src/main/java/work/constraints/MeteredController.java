/*
 * Constraint controller for work that requires a metered network. It selects specs whose required
 * network type is exactly METERED and judges each NetworkState from the network tracker. From API
 * 26, the state must be both connected and metered. On older releases only connectivity is
 * checked, with a debug log line each time.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} that tracks network connectivity and metered state.
 *
 */

public class MeteredController extends ConstraintController<NetworkState> {
    /**
     * The tag is computed once with the library's log prefix and used only for the pre-API 26
     * debug message.
     */
    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public MeteredController(Context context, TaskExecutor taskExecutor) {
        super(SharedTrackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    boolean isValueConstrained(NetworkState state) {
        // From API 26 both isConnected() and isMetered() must be true. Older releases check only
        // isConnected().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For example, connected on unmetered Wi-Fi is constrained, and connected on a metered
            // network is not.
            return !(state.isConnected() && state.isMetered());
        } else {
            // Logged on every evaluation on older releases, which means once per incoming state.
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !state.isConnected();
        }
    }
}
