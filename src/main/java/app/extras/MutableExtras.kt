/*
 * Extras that gain a put method; the entries of initialExtras are copied in at construction.
 */
package app.extras

class MutableExtras(initialExtras: Extras = Extras.EMPTY) : Extras() {

    init {
        map.putAll(initialExtras.map)
    }

    override fun <T> get(key: Key2<T>) = map[key] as T?

    fun <T> put(key: Key2<T>, t: T) {
        map[key] = t
    }

}
