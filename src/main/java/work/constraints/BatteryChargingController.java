package work.constraints;

import android.content.Context;

import s7.g_2;

import u7.p_2;

import app.executor.a_2;

/**
 * A {@link ConstraintController} that tracks the battery status.
 */

public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(Context context, a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).a());
    }

    @Override
    boolean matchesConstraint(p_2 workSpec) {
        return workSpec.j.g();
    }

    /**
     * Not charging counts as constrained. A null value never reaches this method because the base
     * class checks for null first.
     */
    @Override
    boolean isValueConstrained(Boolean batteryCharging) {
        return !batteryCharging;
    }
}
