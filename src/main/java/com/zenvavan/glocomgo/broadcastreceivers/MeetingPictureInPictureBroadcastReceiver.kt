/*
 * Routes picture-in-picture meeting controls: createIntent puts a Type into an explicit Intent for
 * this receiver, and onReceive reads that Type back and acts on it. LEAVE posts a NoOpHolderK on
 * the default EventBus. MICROPHONE and VIDEO first check their runtime permission, then either
 * emit an event to the current React Native context or show a long toast. Both sides depend on the
 * shared "EXTRA_TYPE" key.
 */
package com.zenvavan.glocomgo.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.NoOpHolderK
import com.zenvavan.glocomgo6play.R
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.greenrobot.eventbus.EventBus
import app.util2.PermissionUtils

class MeetingPictureInPictureBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }

        // The extra must hold a Type under "EXTRA_TYPE", as createIntent guarantees; a missing
        // extra makes this non-null cast throw.
        when (intent.getSerializableExtra("EXTRA_TYPE") as Type) {
            Type.LEAVE -> {
                EventBus.getDefault().post(NoOpHolderK())
            }
            Type.MICROPHONE -> {
                // The safe calls mean that when no React context is current, the press is dropped
                // silently and no toast is shown.
                if (PermissionUtils.hasPermission(App.getInstance(), "android.permission.RECORD_AUDIO")) {
                    App.getInstance()
                            .reactNativeHost
                            .reactInstanceManager
                            .currentReactContext
                            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            ?.emit("microphonePressed", null)
                } else {
                    Toast.makeText(
                            App.getInstance(),
                            R.string.record_audio_permission_not_granted,
                            Toast.LENGTH_LONG
                    ).show()
                }
            }
            Type.VIDEO -> {
                if (PermissionUtils.hasPermission(App.getInstance(), "android.permission.CAMERA")) {
                    App.getInstance()
                            .reactNativeHost
                            .reactInstanceManager
                            .currentReactContext
                            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            ?.emit("videoPressed", null)
                } else {
                    Toast.makeText(
                            App.getInstance(),
                            R.string.camera_permission_not_granted,
                            Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Enum values are Serializable, so they can travel as an Intent extra.
     */
    enum class Type {
        MICROPHONE, VIDEO, LEAVE
    }

    companion object {

        /**
         * The explicit component makes the Intent reach only this receiver class.
         */
        fun createIntent(context: Context, type: Type): Intent {
            val intent = Intent(context, MeetingPictureInPictureBroadcastReceiver::class.java)
            intent.putExtra("EXTRA_TYPE", type)
            return intent
        }
    }
}
