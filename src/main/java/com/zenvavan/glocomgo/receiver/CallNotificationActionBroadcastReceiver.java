/*
 * Handles the Answer and Decline buttons on an incoming-call notification. onReceive reads the
 * call id and the notification id from the extras. If the action, the call id or the app's
 * PwService is missing, it cancels the notification, and when the service is absent it also stops
 * ringing and drops audio focus. Otherwise Answer opens OngoingCallActivity, and Decline hangs up
 * through the service and cancels the notification.
 */
package com.zenvavan.glocomgo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo6play.R;

import notify.NotificationsManager;

import app.bluetooth.audio.BluetoothCallAudio;

import org.pjsip.utils.PjSipException;

public class CallNotificationActionBroadcastReceiver extends BroadcastReceiver
{
    private void declineCall(Context context, int callId, int nid)
    {
        PwService service = App.getInstance().pwService;

        try  {
            // Hangs up only while the service still reports the call; if getCallInfo returns null,
            // the notification is left in place.
            if (null != service.getCallInfo(callId)) {
                service.hangupCall(callId);
                NotificationsManager.getInstance(context).cancelById(nid);
            }
        } catch (PjSipException e) {
            e.printStackTrace();
            // The notification is still cancelled after a PjSipException, so a failed hangup does
            // not leave a stale notification.
            NotificationsManager.getInstance(context).cancelById(nid);
        }
    }

    private void answerCall(Context context, int callId, int nid)
    {
        boolean inPhoneCall = App.getInstance().pwService.isInPhoneCall();
        // During an active phone call, answering is refused with a toast, and the notification
        // stays up.
        if (inPhoneCall)
        {
            Toast.makeText(context, R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = OngoingCallActivity.createAnswerCallIntent(context, callId);
            // The receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // -1 marks a missing call id, which the check below rejects; a missing NID falls back to
        // 0.
        int callId = intent.getIntExtra("CALL_ID", -1);
        int nid = intent.getIntExtra("NID", 0);

        if (action == null || (callId < 0) || (App.getInstance().pwService == null)) {
            // Cancel the notification when the action, the call id or the service is missing
            NotificationsManager.getInstance(context).cancelById(nid);
            if (App.getInstance().pwService == null) {
                // Release call audio when the service is not running
                BluetoothCallAudio.getInstance(context).stopRingAndUnfocus();
            }
            return;
        }

        // Actions other than these two are ignored.
        if (action.equals("com.zenvavan.glocomgo.ACTION_ANSWER")) {
            answerCall(context, callId, nid);
        } else if (action.equals("com.zenvavan.glocomgo.ACTION_DECLINE")) {
            declineCall(context, callId, nid);
        }
    }
}
