/*
 * Receives Firebase push messages, decrypts their payload with the user's private key and routes
 * each one by its "what" field to call start-up, chat, SMS, meeting, voicemail, attention or
 * missed-call handling. Before decrypting, onMessageReceived applies gates in order: app quit, an
 * optional debug notification, the push-enabled setting and, on Android 13 and later, the
 * notification permission. Most handlers take their details from a JSON string in "payload" that
 * is parsed a second time. onNewToken stores the refreshed token in prefs and posts an event
 * carrying both the old and the new token.
 */
package com.zenvavan.glocomgo.fcm;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import app.drawer.CallEventInfo;
import app.drawer.MissedCallNotification;
import notify.NotificationsManager;
import chat.push.ChatPushNotificationHandler;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import meeting.MeetingEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import app.util2.KeyGenerationHelper;
import app.util2.Logger;
import app.util2.PermissionUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private static void handleSms(JsonObject json) {
        App.getInstance().sessionController.getSmsManager().handleEvent(json);
    }

    private void saveToken(String newToken) {
        // The old value is read before it is overwritten so the event can carry both; it is ""
        // when no token was stored before.
        String oldToken = App.getInstance().prefs.getString("token", "");
        // apply() updates the in-memory prefs at once and writes them to disk in the background.
        App.getInstance().prefs.edit().putString("token", newToken).apply();
        EventBus.getDefault().post(new PwEvents.TokenUpdated(oldToken, newToken));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Logger.debug(TAG, "onMessageReceived: " + remoteMessage);

        JsonObject decodedJson;

        Logger.debug(TAG, "RemoteMessage: " + remoteMessage);

        // This check comes before the debug notification, so a quit app shows nothing, even with
        // push debugging on.
        if (App.getInstance().prefs.getBoolean("appQuit", false)) {
            Logger.warn(TAG, "Received notification while app is quit, no-op...");
            return;
        }

        // The raw data map is shown before the enabled check, so debugging still shows pushes when
        // handling is switched off.
        if (App.getInstance().prefs.getBoolean("PUSH_NOTIFICATIONS_DEBUG", false)) {
            NotificationsManager.getInstance(this).showPushDebugNotification(remoteMessage.getData().toString());
        }

        if (!App.getInstance().prefs.getBoolean("PUSH_NOTIFICATIONS_ENABLED", true)) {
            Logger.warn(TAG, "Got push notification but handling is disabled in settings");
            return;
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that no
        // check is made. Without it every push is dropped, calls included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (!PermissionUtils.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {

                Logger.warn(TAG, "Got push notification but user hasn't enabled post notification permission");
                return;
            }
        }

        // Any exception from decrypting, parsing or a handler is printed and ends the dispatch,
        // but the notification-body log after the catch still runs.
        try {

            // The encrypted body comes from the "data" entry and the matching "key" entry of the
            // message's data map.
            String decrypted = KeyGenerationHelper.decryptWithPrivateKey(remoteMessage.getData().get("key"), remoteMessage.getData().get("data"), App.getInstance().profile.getPrivateKey());
            decodedJson = App.getInstance().jsonMapper.fromJson(decrypted, JsonObject.class);
            Logger.debug(TAG, "decodedJson=" + decodedJson);
            // A message with no "what" field throws here and is caught below.
            String what = decodedJson.get("what").getAsString();
            String from = null;

            // "from" is optional; it stays null when absent, and the "im" branch below requires
            // it.
            JsonElement fromParamNode = decodedJson.get("from");

            if (fromParamNode != null) {

                from = fromParamNode.getAsString();
            }

            // The branches are separate if statements, but each compares "what" to a different
            // string, so at most one of them runs.
            if (what.equals("call")) {

                // sipOverMobile defaults to true. When it is off and the device is on mobile data,
                // a notification is shown instead of starting the call service; for example "Alice
                // <100>" is shown as "Alice (100)".
                if (!App.getInstance().prefs.getBoolean("sipOverMobile", true) && App.getInstance().isOnMobileData()) {
                    Logger.warn(TAG, "got call notification but mobile is connected and SIP is disabled on mobile");
                    String filteredFrom = from.replace("<", "(");
                    filteredFrom = filteredFrom.replace(">", ")");
                    NotificationsManager.getInstance(this).showCallNotificationWhenSipDisabled(filteredFrom);
                    return;
                }

                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the service starts up for the
                // incoming call.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "com.example.softphone:fcmwakelock"
                );

                // The timed acquire releases itself after 60000 ms (60 s), so no release call
                // follows.
                wakeLock.acquire(60000);

                // The call service is started first, and then the app is asked to schedule the
                // stopping of its services.
                PwService.startPwService(this);

                App.getInstance().scheduleStopServices();
            }

            // "im", "sms" and "missed_call" are all skipped while push handling is suppressed;
            // "call", "meeting", "voicemail" and "attention" ignore that flag.
            if (what.equals("im") && from != null && !App.getInstance().pushHandling.isSuppressed()) {

                new ChatPushNotificationHandler().handle(
                        decodedJson,
                        App.getInstance().jsonMapper,
                        App.roomDb.getChatDao(),
                        App.roomDb.getThreadDao(),
                        App.roomDb.getMessageDao(),
                        App.getInstance().profile.getUserId(),
                        App.roomDb.getChatLastSeenDao(),
                        NotificationsManager.getInstance(App.getInstance()),
                        ChatManager.getInstance());
            }

            // meeting notification
            if (what.equals("meeting")) {
                // "payload" holds a JSON document encoded as a string, so it is read with
                // getAsString and passed through the mapper a second time.
                JsonElement payload = decodedJson.get("payload");
                MeetingEvent meeting = App.getInstance().jsonMapper.fromJson(payload.getAsString(), MeetingEvent.class);

                if (meeting != null) {
                    NotificationsManager.getInstance(this).showMeetingNotificationAsync(meeting);
                }
            }

            // voicemail notification
            if (what.equals("voicemail")) {
                JsonElement payload = decodedJson.get("payload");
                CallEventInfo item = App.getInstance().jsonMapper.fromJson(payload.getAsString(), CallEventInfo.class);

                if (item != null) {
                    // Only the sender taken from the voicemail event is passed to the
                    // notification.
                    NotificationsManager.getInstance(this).showNotificationFromAsync(item.getFrom());
                }
            }

            // attention event notification
            if (what.equals("attention")) {
                JsonElement payload = decodedJson.get("payload");
                CallEventInfo event = App.getInstance().jsonMapper.fromJson(payload.getAsString(), CallEventInfo.class);

                if (event != null) {
                    NotificationsManager.getInstance(this).showAttentionEventNotification(event.getFrom());
                }
            }

            //SMS notification
            if (what.equals("sms") && !App.getInstance().pushHandling.isSuppressed()) {
                // decodedJson is assigned only once, so the lambda can capture it.
                App.getInstance().sessionController.getSmsManager().execute(() -> handleSms(decodedJson));
            }

            // missed call event notification
            if (what.equals("missed_call") && !App.getInstance().pushHandling.isSuppressed()) {
                JsonElement payload = decodedJson.get("payload");
                MissedCallNotification missedCallEvent = App.getInstance().jsonMapper.fromJson(payload.getAsString(), MissedCallNotification.class);

                if (missedCallEvent != null) {
                    NotificationsManager.getInstance(this).showMissedCallEventNotification(missedCallEvent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.debug(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    @Override
    public void onNewToken(String token) {
        // The superclass runs first, then the token is persisted and announced through saveToken.
        super.onNewToken(token);
        Logger.debug(TAG, "Refreshed token");

        saveToken(token);
    }

}
