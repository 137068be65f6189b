/*
 * Adapts a Kotlin one-argument function to a LiveData Observer. Each changed value is passed to
 * the function, and the function's result is ignored.
 */
package app.search;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object obj) {
        // The function's return value, which is Unit for the callers in this package, is
        // discarded.
        function.invoke(obj);
    }

    // Observers wrapping the same function are equal.
    @Override
    public final boolean equals(Object obj) {
        // The other object must be both an Observer and a FunctionAdapter. A plain Observer never
        // equals this one, even if it calls the same function.
        return obj instanceof Observer && (obj instanceof FunctionAdapter)
                ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate())
                : false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same delegate that equals compares, so the two stay consistent.
        return getFunctionDelegate().hashCode();
    }
}
