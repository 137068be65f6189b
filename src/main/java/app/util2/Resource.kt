package app.util2

/**
 * A result that a LiveData hands to its observer once: getContentIfNotHandled returns the content
 * the first time and null after that, so a value delivered again (for example to a recreated
 * screen) is not acted on twice.
 */
class Resource<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
