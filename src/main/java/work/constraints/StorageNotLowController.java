package work.constraints;

import android.content.Context;

import s7.g_2;

import u7.p_2;

import app.executor.a_2;

/**
 * A {@link ConstraintController} that tracks the storage space status.
 */

public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(Context context, a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).e());
    }

    @Override
    boolean matchesConstraint(p_2 workSpec) {
        return workSpec.j.i();
    }

    /**
     * Low storage counts as constrained. A null value is reported as not met by the base class
     * before this is called.
     */
    @Override
    boolean isValueConstrained(Boolean storageNotLow) {
        return !storageNotLow;
    }
}
