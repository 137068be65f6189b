package androidx.databinding.library.baseAdapters;

/**
 * The binding variable ids of the binding adapters library, which a data binding build generates
 * into the app: only _all, the id that a change of a whole observable object carries.
 */
public class BR {
    public static final int _all = 0;
}
