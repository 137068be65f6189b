package app.constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.work.future.m_2;

import work.constraints.e_2;
import work.constraints.f_2;
import work.constraints.g_2;
import work.constraints.h_2;

import u7.p_2;

/**
 * Constraints tracking built on top of constraint controllers. This class tracks all constraints
 * required by a set of work. As the constraint states change, it notifies the {@link WorkConstraintsCallback}.
 */
public class WorkConstraintsTracker implements r7.c_2.a_2 {

    private static final String TAG = m_2.f("WorkConstraintsTracker");

    private final Object lock;
    private final WorkConstraintsCallback callback;
    private final r7.c_2<?>[] constraintControllers;

    public WorkConstraintsTracker(Context context,
                                  w7.a_2 appExecutors,
                                  WorkConstraintsCallback callback) {

        // Controllers get the application context rather than the one passed in.
        Context appContext = context.getApplicationContext();
        this.callback = callback;
        // isWorkEligible checks controllers in this order and stops at the first that reports d
        // true, so the order only decides which controller gets logged.
        this.constraintControllers = new r7.c_2[]{
                new r7.a_2(appContext, appExecutors),
                new r7.b_2(appContext, appExecutors),
                new h_2(appContext, appExecutors),
                new r7.d_2(appContext, appExecutors),
                new g_2(appContext, appExecutors),
                new f_2(appContext, appExecutors),
                new e_2(appContext, appExecutors)
        };

        this.lock = new Object();
    }

    /**
     * Every id is rechecked against all controllers. Only ids passing all of them are reported,
     * and the callback is invoked even when that list is empty.
     */
    @Override
    public void a(List<String> workSpecIds) {

        // isWorkEligible takes this same lock again, which works because Java monitors are
        // reentrant.
        synchronized (lock) {
            List<String> eligibleWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (isWorkEligible(workSpecId)) {
                    m_2.c().a(TAG, String.format("Constraints met for %s", workSpecId));
                    eligibleWorkSpecIds.add(workSpecId);
                }
            }

            // With no callback, state changes are only logged here and dropped in b.
            if (callback != null) {
                callback.onAllConstraintsMet(eligibleWorkSpecIds);
            }
        }
    }

    /**
     * Ids are forwarded as given, without a per-controller check.
     */
    @Override
    public void b(List<String> workSpecIds) {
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
            for (r7.c_2<?> controller : constraintControllers) {
                if (controller.d(workSpecId)) {
                    m_2.c().a(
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
    public void replaceWorkSpecs(Iterable<p_2> workSpecs) {
        // g(null) runs on every controller, then e, then g(this), all under the lock. So a and b
        // on this tracker cannot run between these steps.
        synchronized (lock) {
            for (r7.c_2<?> controller : constraintControllers) {
                controller.g(null);
            }

            for (r7.c_2<?> controller : constraintControllers) {
                controller.e(workSpecs);
            }

            for (r7.c_2<?> controller : constraintControllers) {
                controller.g(this);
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
            for (r7.c_2<?> controller : constraintControllers) {
                controller.f();
            }
        }
    }
}
