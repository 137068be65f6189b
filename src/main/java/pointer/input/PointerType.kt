package pointer.input

import androidx.compose.ui.input.pointer.PointerType as ComposePointerType

/**
 * The kind of device behind a pointer. PointerInputChange holds it as an Int in Compose's numbering:
 * 0 unknown, 1 touch, 2 mouse, 3 stylus, 4 eraser.
 */
class PointerType private constructor() {

    companion object {

        private const val TOUCH = 1
        private const val MOUSE = 2
        private const val STYLUS = 3
        private const val ERASER = 4

        /**
         * Touch, the kind that a change built without a type gets, as in Compose.
         */
        fun defaultType(): Int = TOUCH

        /**
         * Compose's name of the kind ("Touch", "Mouse", "Stylus", "Eraser"); any other value reads
         * "Unknown".
         */
        fun asString(type: Int): String = when (type) {
            TOUCH -> ComposePointerType.Touch
            MOUSE -> ComposePointerType.Mouse
            STYLUS -> ComposePointerType.Stylus
            ERASER -> ComposePointerType.Eraser
            else -> ComposePointerType.Unknown
        }.toString()
    }
}
