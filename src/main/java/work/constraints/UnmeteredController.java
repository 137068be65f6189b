package work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} that tracks network connectivity and unmetered state.
 */

public class UnmeteredController extends ConstraintController<NetworkState> {

    public UnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(SharedTrackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        // TEMPORARILY_UNMETERED specs are matched only on API 30 and above. On older releases they
        // are not tracked by this controller.
        return (workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    boolean isValueConstrained(NetworkState state) {
        // Constrained when isConnected() is false or isMetered() is true, which is the opposite
        // sense of isMetered() from MeteredController.
        return !state.isConnected() || state.isMetered();
    }
}
