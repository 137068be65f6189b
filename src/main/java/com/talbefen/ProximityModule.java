/*
 * Exposes a Proximity module that lets JavaScript switch a proximity wake lock on and off; while
 * held, the lock turns the screen off when the sensor is covered. The lock is created once in the
 * constructor, and setEnabled acquires or releases it on the UI thread.
 */
package com.talbefen;

import android.content.Context;
import android.os.PowerManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = ProximityModule.NAME)
class ProximityModule extends ReactContextBaseJavaModule {

    public static final String NAME = "Proximity";
    private final PowerManager.WakeLock wakeLock;

    public ProximityModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);

        PowerManager powerManager = (PowerManager) reactApplicationContext
                .getSystemService(Context.POWER_SERVICE);

        PowerManager.WakeLock wakeLockNew = null;
        try {
            wakeLockNew
                    = powerManager.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "jitsi:Proximity");
        } catch (Throwable ignored) {
        }
        // Stays null if the platform cannot create the lock, and setEnabled then does nothing.
        wakeLock = wakeLockNew;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void setEnabled(final boolean enabled) {
        // isSupported
        if (wakeLock == null)
            return;

        // Acquire and release are handed to the UI thread instead of running on the calling
        // thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    // The isHeld checks keep calls balanced, since a reference-counted wake lock
                    // acquired twice needs two releases.
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                } else if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        });
    }
}
