package app.level

/**
 * Sounds the tone of a dial pad key; keyCode is the key's KeyEvent code (KEYCODE_0 to
 * KEYCODE_POUND).
 */
interface KeyToneListener {
    fun playKeyTone(keyCode: Int)
}
