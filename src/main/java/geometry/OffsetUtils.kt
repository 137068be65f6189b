package geometry

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.util.packFloats
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2

/**
 * Offsets kept as a Long the way Compose packs an Offset: x in the high 32 bits, y in the low 32 bits
 * (PointerInputChange holds its positions and scroll delta so).
 */
class OffsetUtils {

    companion object {

        /**
         * Offset.Zero, packed.
         */
        fun defaultOffset(): Long = Offset.Zero.let { packFloats(it.x, it.y) }

        /**
         * Compose's text for the packed offset, such as "Offset(1.0, 2.0)" or "Offset.Unspecified".
         */
        fun asString(offset: Long): String = Offset(unpackFloat1(offset), unpackFloat2(offset)).toString()
    }
}
