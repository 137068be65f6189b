/*
 * Constraint controller for work requiring the battery not to be low. It tracks matching specs
 * against the shared tracker, and a false value marks them constrained.
 */
package work.constraints;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} that tracks the low battery status.
 */

public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(SharedTrackers.getInstance(context, taskExecutor).getBatteryNotLowTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    boolean isValueConstrained(Boolean batteryNotLow) {
        // Reached only with a non-null value, because the base class checks for null first.
        return !batteryNotLow;
    }
}
