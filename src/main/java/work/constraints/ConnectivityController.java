package work.constraints;

import android.content.Context;
import android.os.Build;

import app.work.future.n;

import app.constraints.b_2;

import s7.g_2;

import u7.p_2;

import app.executor.a_2;

/**
 * A {@link ConstraintController} that tracks network connectivity state.
 */
public class ConnectivityController extends ConstraintController<b_2> {

    public ConnectivityController(Context context, a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).d());
    }

    @Override
    boolean matchesConstraint(p_2 workSpec) {
        return workSpec.j.b() == n.CONNECTED;
    }

    /**
     * From API 26 both state.a() and state.d() must be true. Older releases check only state.a().
     */
    @Override
    boolean isValueConstrained(b_2 state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(state.a() && state.d());
        } else {
            return !state.a();
        }
    }
}
