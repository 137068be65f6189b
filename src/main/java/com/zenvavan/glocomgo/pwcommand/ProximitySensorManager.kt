/*
 * Holds a proximity wake lock during a call while something is near the proximity sensor.
 * updateCallState starts listening when status is positive, and ProximityListener acquires the
 * lock on a near reading and releases it on a far one. If the call ends while the lock is held,
 * stopPending keeps the listener running until a far reading releases the lock, and then the
 * listener is unregistered. shouldRefocusCall reports a flag that is true initially and after
 * clearRefocusCall, and false once the lock is taken or listening stops.
 */
package com.zenvavan.glocomgo.pwcommand

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import app.util2.Logger
import com.zenvavan.glocomgo.pw.model.Profile

class ProximitySensorManager(
        context: Context,
        private val profile: Profile
) {
    companion object

    private val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val proximitySensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    private val listener: ProximityListener = ProximityListener()
    private var wakeLockHeld = false
    private var stopPending = false
    private var shouldRefocus = true
    private var wakeLock: PowerManager.WakeLock? = null
    private var enabled = true

    init {
        // The proximity wake lock level and its support check are looked up reflectively
        var newWakeLock: PowerManager.WakeLock? = null
        try {
            // The level is read reflectively. Any failure, or an unsupported level, leaves
            // wakeLock null, and every acquire or release is then skipped.
            val PROXIMITY_SCREEN_OFF_WAKE_LOCK = PowerManager::class.java.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").get(null) as Int

            val isWakeLockLevelSupported = powerManager.javaClass.getDeclaredMethod("isWakeLockLevelSupported", Int::class.java)
            val result = isWakeLockLevelSupported.invoke(powerManager, PROXIMITY_SCREEN_OFF_WAKE_LOCK) as Boolean
            if (result) {
                val wcn = "com.example.phoneapp.CallProximityLock"
                newWakeLock = powerManager.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, wcn)
                // The lock is not reference counted, so a single release drops it however many
                // times it was acquired.
                newWakeLock.setReferenceCounted(false)
            }
        } catch (e: Exception) {
            newWakeLock = null
        }
        wakeLock = newWakeLock
    }

    private fun acquireProximityWakeLock(wakeLock: PowerManager.WakeLock) {
        Logger.debug("DefaultProximitySensorManager", "acquireProximityWakeLock")
        // wakeLockHeld makes repeated near readings acquire the lock only once.
        if (!wakeLockHeld) {
            wakeLock.acquire()
            wakeLockHeld = true
            shouldRefocus = false
        }
    }

    private fun registerSensorListener() {
        Logger.debug("DefaultProximitySensorManager", "registerSensorListener")
        sensorManager.registerListener(listener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun releaseProximityWakeLock(wakeLock: PowerManager.WakeLock) {
        Logger.debug("DefaultProximitySensorManager", "releaseProximityWakeLock")
        if (wakeLockHeld) {
            wakeLock.release()
            wakeLockHeld = false
        }
    }

    private fun unregisterListenerIfActive() {
        Logger.debug("DefaultProximitySensorManager", "unRegisterSensorListener $stopPending")
        // The listener is unregistered only after a call ended with the lock held; otherwise it
        // stays registered for the ongoing call.
        if (stopPending) {
            stopPending = false
            shouldRefocus = false
            sensorManager.unregisterListener(listener)
        }
    }

    fun clearRefocusCall() {
        Logger.debug("DefaultProximitySensorManager", "clearRefocusCall")
        shouldRefocus = true
    }

    fun disable() {
        // After this, updateCallState is ignored until enable(), and enable() does not register
        // the listener again by itself.
        forceStop()
        enabled = false
    }

    fun enable() {
        enabled = true
    }

    fun forceStop() {
        // This releases the lock and unregisters unconditionally, and also clears any pending
        // stop.
        Logger.debug("DefaultProximitySensorManager", "forceStop")
        stopPending = false
        shouldRefocus = false
        wakeLock?.let { releaseProximityWakeLock(it)}
        sensorManager.unregisterListener(listener)
    }

    fun shouldRefocusCall(): Boolean {
        Logger.debug("DefaultProximitySensorManager", "shouldRefocusCall $shouldRefocus")
        return shouldRefocus
    }

fun updateCallState(status: Int) {
    if (!enabled)
        return

    // For example, status 1 registers the listener. Status 0 with no lock held stops at once, but
    // with the lock held it only marks stopPending.
    if (status > 0) {
        stopPending = false
        registerSensorListener()
    } else {
        if (!wakeLockHeld) {
            forceStop()
        } else {
            // continue listening for proximity lock until we get released so we can release the wakelock
            stopPending = true
        }
    }
}

    private inner class ProximityListener : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            Logger.debug("DefaultProximitySensorManager", "onSensorChanged ")
            // The preference defaults to true; when it is false, readings are ignored entirely, so
            // the lock is neither taken nor released here.
            val proxScreen = profile.preferences.getBoolean("PROXIMITY_CONTROLS_SCREEN", true)
            if (!proxScreen) {
                return
            }

            val distance = event?.values?.get(0)
            // Readings below 1 count as near: 0.0 acquires the lock and 5.0 releases it, while a
            // null event counts as far.
            val close = distance != null && distance < 1
            if (close) {
                wakeLock?.let { acquireProximityWakeLock(it) }
            } else {
                wakeLock?.let { releaseProximityWakeLock(it) }
                unregisterListenerIfActive()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
}
