/*
 * Plays one tone through a ToneGenerator at a set stream and volume, then stops and releases the
 * generator on the main looper once the tone's duration has passed.
 */
package app.bluetooth.audio;

import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

public final class TonePlayer {
    private final int streamType;
    private final int toneVolume;
    private ToneGenerator generator;

    public TonePlayer(int streamType, int toneVolume) {
        this.streamType = streamType;
        this.toneVolume = toneVolume;
    }

    /**
     * Stops, releases, then clears the field so a later playTone can build a new generator.
     */
    private static final void stopAndRelease(TonePlayer tonePlayer) {
        ToneGenerator toneGenerator = tonePlayer.generator;
        if (toneGenerator != null) {
            toneGenerator.stopTone();
        }
        ToneGenerator toneGenerator2 = tonePlayer.generator;
        if (toneGenerator2 != null) {
            toneGenerator2.release();
        }
        tonePlayer.generator = null;
    }

    public final void playTone(int toneType, int durationMillis) {
        try {
            // While a generator is held, a second playTone does nothing; failures to construct or
            // start are only printed.
            if (this.generator == null) {
                ToneGenerator toneGenerator = new ToneGenerator(this.streamType, this.toneVolume);
                this.generator = toneGenerator;
                toneGenerator.startTone(toneType, durationMillis);
                // Release the generator once the tone has finished
                new Handler(Looper.getMainLooper()).postDelayed(() -> stopAndRelease(this), durationMillis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
