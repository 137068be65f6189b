package ringer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Rings for an incoming call: plays the ringtone over and over while the ringer mode is normal,
 * and vibrates unless the phone is silenced. With a Bluetooth headset on SCO or A2DP the
 * ringtone plays as call audio, so that it is heard in the headset.
 */
public class Ringer {
    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};

    private final AudioManager audioManager;
    private final Vibrator vibrator;
    private Ringtone ringtone;
    private boolean ringing;

    public Ringer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public synchronized boolean isRinging() {
        return ringing;
    }

    public synchronized void start(Ringtone ringtone, boolean bluetoothScoOn, boolean bluetoothA2dpOn) {
        int mode = audioManager.getRingerMode();
        if (ringtone != null && mode == AudioManager.RINGER_MODE_NORMAL) {
            boolean headset = bluetoothScoOn || bluetoothA2dpOn;
            ringtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(headset ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(true);
            }
            ringtone.play();
        }
        if (mode != AudioManager.RINGER_MODE_SILENT && vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, 0));
        }
        this.ringtone = ringtone;
        ringing = true;
    }

    public synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        ringing = false;
    }
}
