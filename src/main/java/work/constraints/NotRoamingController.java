package work.constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} that tracks network roaming state.
 *
 */

public class NotRoamingController extends ConstraintController<NetworkState> {
    private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(SharedTrackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    /**
     * Not constrained only when isConnected() and isNotRoaming() are both true. Unlike the other network
     * controllers, this applies on every API level.
     */
    @Override
    boolean isValueConstrained(NetworkState state) {
        return !(state.isConnected() && state.isNotRoaming());
    }
}
