package work.constraints;

import android.content.Context;
import android.os.Build;

import app.work.future.n;

import app.constraints.b_2;

import s7.g_2;

import u7.p_2;

import app.executor.a_2;

/**
 * A {@link ConstraintController} that tracks network connectivity and unmetered state.
 */

public class UnmeteredController extends ConstraintController<b_2> {

    public UnmeteredController(Context context, a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).d());
    }

    @Override
    boolean matchesConstraint(p_2 workSpec) {
        // TEMPORARILY_UNMETERED specs are matched only on API 30 and above. On older releases they
        // are not tracked by this controller.
        return (workSpec.j.b() == n.UNMETERED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && workSpec.j.b() == n.TEMPORARILY_UNMETERED);
    }

    @Override
    boolean isValueConstrained(b_2 state) {
        // Constrained when state.a() is false or state.b() is true, which is the opposite sense of
        // b() from MeteredController.
        return !state.a() || state.b();
    }
}
