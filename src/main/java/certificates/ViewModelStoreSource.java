/*
 * Supplies a view model store on demand: each invoke calls the owner producer anew and casts its
 * result to ViewModelStoreOwner, so a producer that returns anything else fails with a
 * ClassCastException.
 */
package certificates;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSource extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public ViewModelStoreSource(Function0 ownerProducer) {
        super(0);
        this.ownerProvider = ownerProducer;
    }

    final Function0 ownerProvider;

    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner)this.ownerProvider.invoke()).getViewModelStore();
    }
}
