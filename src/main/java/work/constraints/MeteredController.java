package work.constraints;

import android.content.Context;
import android.os.Build;

import app.work.future.m_2;
import app.work.future.n;

import app.constraints.b_2;

import s7.g_2;

import u7.p_2;

import app.executor.a_2;

/**
 * A {@link ConstraintController} that tracks network connectivity and metered state.
 *
 */

public class MeteredController extends ConstraintController<b_2> {
    private static final String TAG = m_2.f("NetworkMeteredCtrlr");

    public MeteredController(Context context, a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).d());
    }

    @Override
    boolean matchesConstraint(p_2 workSpec) {
        return workSpec.j.b() == n.METERED;
    }

    @Override
    boolean isValueConstrained(b_2 state) {
        // From API 26 both state.a() and state.b() must be true. Older releases check only
        // state.a().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(state.a() && state.b());
        } else {
            // Logs on every evaluation below API 26, not once.
            m_2.c().a(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !state.a();
        }
    }
}
