/*
 * Plays short tones on the DTMF stream for dialpad key presses, using one TonePlayer with a fixed
 * volume and tone length.
 */
package app.level

import android.media.AudioManager
import android.view.KeyEvent
import app.bluetooth.audio.TonePlayer

class LevelController: KeyToneListener {
    companion object {
        const val STREAM_TYPE = AudioManager.STREAM_DTMF
        private const val TONE_VOLUME = 70
        private const val TONE_LENGTH_MILLIS = 100
    }
    private val tonePlayer = TonePlayer(STREAM_TYPE, TONE_VOLUME)

    private fun playTone(toneIndex: Int) {
        tonePlayer.playTone(toneIndex, TONE_LENGTH_MILLIS)
    }

    /**
     * For example, KEYCODE_5 gives tone index 5. Key codes outside the range are ignored silently.
     */
    override fun playKeyTone(keyCode: Int) {
        // Key codes 0-9, * and # map to tone indices 0-11
        when(keyCode) {
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_POUND -> playTone(keyCode - KeyEvent.KEYCODE_0)
        }
    }
}
