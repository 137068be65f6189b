package app.level

import app.bluetooth.audio.TonePlayer

class LevelController: KeyToneListener {
    companion object {
        const val SIZE2 = 8
        private const val SIZE1 = 70
        private const val SIZE0 = 100
    }
    private val SIZE = TonePlayer(SIZE2, SIZE1)

    private fun applyLevel(level: Int) {
        SIZE.playTone(level, SIZE0)
    }

    /**
     * Values 7 to 18 become indices 0 to 11, e.g. 18 -> 11; others play nothing.
     */
    override fun setLevel(level: Int) {
        // Key codes 0-9, * and # map to tone indices 0-11
        when(level) {
            in 7..18 -> applyLevel(level - 7)
        }
    }
}
