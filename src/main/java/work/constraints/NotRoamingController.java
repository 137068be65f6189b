package work.constraints;

import android.content.Context;

import app.work.future.m_2;
import app.work.future.n;

import app.constraints.b_2;

import s7.g_2;

import u7.p_2;

import app.executor.a_2;

/**
 * A {@link ConstraintController} that tracks network roaming state.
 *
 */

public class NotRoamingController extends ConstraintController<b_2> {
    private static final String TAG = m_2.f("NetworkNotRoamingCtrlr");

    public NotRoamingController(Context context, a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).d());
    }

    @Override
    boolean matchesConstraint(p_2 workSpec) {
        return workSpec.j.b() == n.NOT_ROAMING;
    }

    /**
     * Not constrained only when state.a() and state.c() are both true. Unlike the other network
     * controllers, this applies on every API level.
     */
    @Override
    boolean isValueConstrained(b_2 state) {
        return !(state.a() && state.c());
    }
}
