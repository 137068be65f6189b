package pointer.input

import androidx.compose.ui.input.pointer.PointerId as ComposePointerId

/**
 * Pointer ids, which PointerInputChange holds as the Long value of Compose's PointerId.
 */
object PointerId {

    /**
     * Compose's text for the id, "PointerId(value=...)".
     */
    fun asString(id: Long): String = ComposePointerId(id).toString()
}
