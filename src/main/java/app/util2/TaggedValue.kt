/*
 * A sealed holder of an optional value and an optional string tag. MessageValue fills the tag from
 * its message.
 */
package app.util2

sealed class TaggedValue<T>(val value: T? = null, val tag: String? = null) {
    class MessageValue<T>(message: String, value: T? = null) : TaggedValue<T>(value, message)
    class FlaggedValue<T>(private val flag: Boolean) : TaggedValue<T>()
    class ValueOnly<T>(value: T?) : TaggedValue<T>(value)
}
