/*
 * Holds the outcome of one indexed transfer: a success flag, optional failure text, and a size and
 * path that default to zero and null.
 */
package app.transfer

data class TransferResult(
        private val index: Int,
        val success: Boolean,
        val failureMessage: String?,
        val size: Long = 0,
        val path: String? = null) {

    override fun toString(): String {
        return "Result(index=$index, success=$success, failureMessage=$failureMessage, size=$size, path=$path)"
    }
}
