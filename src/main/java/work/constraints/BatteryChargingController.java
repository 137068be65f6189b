/*
 * Constraint controller for work that requires charging. It tracks specs that ask for charging and
 * reads the shared battery-charging tracker. A false value marks those specs constrained.
 */
package work.constraints;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} that tracks the battery status.
 */

public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        super(SharedTrackers.getInstance(context, taskExecutor).getBatteryChargingTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    boolean isValueConstrained(Boolean batteryCharging) {
        // The base class never calls this with a null value, so the unboxing cannot fail there.
        return !batteryCharging;
    }
}
