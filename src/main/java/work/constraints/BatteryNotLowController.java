package work.constraints;

import android.content.Context;

import s7.g_2;

import u7.p_2;

import app.executor.a_2;

/**
 * A {@link ConstraintController} that tracks the low battery status.
 */

public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).b());
    }

    @Override
    boolean matchesConstraint(p_2 workSpec) {
        return workSpec.j.f();
    }

    /**
     * A low battery counts as constrained. The base class checks for a null value before calling
     * this, so none arrives here.
     */
    @Override
    boolean isValueConstrained(Boolean batteryNotLow) {
        return !batteryNotLow;
    }
}
