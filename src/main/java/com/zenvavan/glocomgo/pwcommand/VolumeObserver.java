/*
 * Watches for settings changes and compares the ring-stream volume with the last level it
 * recorded. When the volume has gone down, it puts the old level back if notification-policy
 * access was granted at construction, and it always stops the ringing through BluetoothCallAudio.
 * When the volume has gone up, the new level becomes the baseline.
 */
package com.zenvavan.glocomgo.pwcommand;

import android.app.NotificationManager;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import app.bluetooth.audio.BluetoothCallAudio;

import app.util2.Logger;

public class VolumeObserver extends ContentObserver {
    private boolean ignoreChanges = false;
    boolean policyGranted = true;
    private Context context;
    private int lastVolume;

    public VolumeObserver(Context ctx, Handler handler) {
        super(handler);
        context = ctx;
        // The starting baseline is the ring volume at construction time.
        lastVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);
        // Read once in the constructor; onChange relies on this stored value.
        policyGranted = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted();
    }

    public boolean getIgnoreChanges() {
        return ignoreChanges;
    }

    public void setIgnoreChanges(boolean ignoreChanges) {
        this.ignoreChanges = ignoreChanges;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        int delta = lastVolume - currentVolume;

        // For example, with a last level of 5 and a current level of 3, delta is 2: the volume is
        // set back to 5 and the ringing stops. With a current level of 7, delta is -2 and the
        // baseline becomes 7. An unchanged level does nothing.
        if (delta > 0) {
            // volume decreased: restore it and stop the ringtone
            Logger.debug("SettingsContentObserver", "onChange: decreased");

            if (policyGranted) {
                try {
                    // The flags value 0 changes the volume without showing any volume UI. The
                    // baseline is not lowered here, so the restored level stays the reference.
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, lastVolume, 0);
                } catch (SecurityException ignored) {
                }
            }

            // Runs even when the volume could not be restored, because the SecurityException is
            // swallowed above.
            BluetoothCallAudio.getInstance(context).stopRingAndUnfocus();

        } else if (delta < 0) {
            // volume increased
            Logger.debug("SettingsContentObserver", "onChange: increased");
            lastVolume = currentVolume;
        }
    }
}
