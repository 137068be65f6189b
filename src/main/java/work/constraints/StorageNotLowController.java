/*
 * Constraint controller for work requiring storage not to be low. It tracks specs that ask for it
 * against the shared storage tracker, and a false value marks them constrained.
 */
package work.constraints;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} that tracks the storage space status.
 */

public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(SharedTrackers.getInstance(context, taskExecutor).getStorageNotLowTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    boolean isValueConstrained(Boolean storageNotLow) {
        // The base class checks for a null value before calling this, so the unboxing only sees
        // real values.
        return !storageNotLow;
    }
}
