package app.extras

/**
 * Values that travel with a request, each stored under a typed key. The same shape as Lifecycle's
 * CreationExtras, whose constructor and map are internal to that library, so that MutableExtras
 * can't extend it: this base holds the map that MutableExtras fills and reads.
 */
abstract class Extras {

    internal val map: MutableMap<Key2<*>, Any?> = mutableMapOf()

    /**
     * A key for one value; T is the type of the value stored under it.
     */
    interface Key2<T>

    /**
     * The value stored under key, or null when there is none.
     */
    abstract operator fun <T> get(key: Key2<T>): T?

    /**
     * Holds no value: every get yields null.
     */
    object EMPTY : Extras() {
        override fun <T> get(key: Key2<T>): T? = null
    }
}
