package androidx.databinding;

/**
 * The app's binding component, the type a data binding build generates to hand instance binding
 * adapters to the bindings. The app's bindings use only static adapters, so it declares none.
 */
public interface DataBindingComponent {
}
