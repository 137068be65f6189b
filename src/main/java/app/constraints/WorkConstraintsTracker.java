package app.constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import androidx.work.Logger;

import work.constraints.BatteryChargingController;
import work.constraints.BatteryNotLowController;
import work.constraints.ConnectivityController;
import work.constraints.ConstraintController;
import work.constraints.MeteredController;
import work.constraints.NotRoamingController;
import work.constraints.StorageNotLowController;
import work.constraints.UnmeteredController;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Constraints tracking built on top of constraint controllers. This class tracks all constraints
 * required by a set of work. As the constraint states change, it notifies the {@link WorkConstraintsCallback}.
 */
public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {

    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    private final Object lock;
    private final WorkConstraintsCallback callback;
    private final ConstraintController<?>[] constraintControllers;

    public WorkConstraintsTracker(Context context,
                                  TaskExecutor appExecutors,
                                  WorkConstraintsCallback callback) {

        // Controllers get the application context rather than the one passed in.
        Context appContext = context.getApplicationContext();
        this.callback = callback;
        // isWorkEligible checks controllers in this order and stops at the first that reports
        // isConstrained true, so the order only decides which controller gets logged.
        this.constraintControllers = new ConstraintController[]{
                new BatteryChargingController(appContext, appExecutors),
                new BatteryNotLowController(appContext, appExecutors),
                new StorageNotLowController(appContext, appExecutors),
                new ConnectivityController(appContext, appExecutors),
                new UnmeteredController(appContext, appExecutors),
                new NotRoamingController(appContext, appExecutors),
                new MeteredController(appContext, appExecutors)
        };

        this.lock = new Object();
    }

    /**
     * Every id is rechecked against all controllers. Only ids passing all of them are reported,
     * and the callback is invoked even when that list is empty.
     */
    @Override
    public void onConstraintMet(List<String> workSpecIds) {

        // isWorkEligible takes this same lock again, which works because Java monitors are
        // reentrant.
        synchronized (lock) {
            List<String> eligibleWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (isWorkEligible(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    eligibleWorkSpecIds.add(workSpecId);
                }
            }

            // With no callback, state changes are only logged here and dropped in onConstraintNotMet.
            if (callback != null) {
                callback.onAllConstraintsMet(eligibleWorkSpecIds);
            }
        }
    }

    /**
     * Ids are forwarded as given, without a per-controller check.
     */
    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                callback.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * @param workSpecId Work Spec Id to test
     * @return {@code true}   if all the constraints are met
     * {@code false}  if there are any unmet constraints
     */
    public boolean isWorkEligible(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                if (controller.isConstrained(workSpecId)) {
                    Logger.get().debug(
                            TAG,
                            String.format("Work %s constrained by %s",
                                    workSpecId,
                                    controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces the work specs that need to be tracked.
     *
     * @param workSpecs The new set of work specs
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        // setListener(null) runs on every controller, then updateWorkSpecs, then setListener(this),
        // all under the lock. So onConstraintMet and onConstraintNotMet on this tracker cannot run
        // between these steps.
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                controller.setListener(null);
            }

            for (ConstraintController<?> controller : constraintControllers) {
                controller.updateWorkSpecs(workSpecs);
            }

            for (ConstraintController<?> controller : constraintControllers) {
                controller.setListener(this);
            }
        }
    }

    /**
     * Resets all constraint controllers.
     */
    public void reset() {
        // Runs under the same lock as replaceWorkSpecs, so a reset never interleaves with a
        // replacement.
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                controller.reset();
            }
        }
    }
}
