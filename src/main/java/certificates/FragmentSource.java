/*
 * Returns the fragment it was built with on every invoke, as a no-argument Kotlin function;
 * ViewModelStoreSource calls it to reach that fragment's view model store.
 */
package certificates;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentSource extends Lambda<Fragment> implements Function0<Fragment> {
    public FragmentSource(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    final Fragment fragment;

    @Override
    public final Fragment invoke() {
        return this.fragment;
    };
}
