/*
 * Dispatches notification actions. Dismiss actions clear counters or stored messages in
 * NotificationsManager for a chat, a thread, an SMS, a voicemail or a missed call. The
 * inline-reply action turns RemoteInput text into a chat message on the background executor.
 * saveAndSendReply stores the reply in Room as "scheduled", updates the thread's or chat's last
 * message, shows a toast on the UI executor, posts a SendMessage event to EventBus and schedules
 * services to stop. handleReply then reloads the chat and thread and rebuilds the notification on
 * the IO executor.
 */
package com.zenvavan.glocomgo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.RemoteInput;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;

import app.thread.ChatThread;

import notify.NotificationsManager;

import java.util.UUID;

import app.util2.AppUtils;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("notification_clear")) {
            // A missing chat_id extra becomes -1, and a missing string extra becomes null; both
            // are passed to NotificationsManager unchanged.
            long chatId = intent.getLongExtra("chat_id", -1);
            NotificationsManager.getInstance(App.getInstance()).clearChatNotification(chatId);
        } else if (action.equals("thread_notification_clear")) {
            String threadId = intent.getStringExtra("thread_id");
            NotificationsManager.getInstance(App.getInstance()).clearThreadMessages(threadId);
        } else if (action.equals("sms_notification_clear")) {
            // With the SMS sync service present, SMS notifications are keyed by session id;
            // without it, they are keyed by the integer sms_number extra.
            if (App.getInstance().profile.isSmsSyncServicePresent()) {
                String smsSessionId = intent.getStringExtra("sms_session_id");
                NotificationsManager.getInstance(App.getInstance()).clearSmsMessages(smsSessionId);
            } else {
                // The dismiss action and the failed-count action below read the same extra,
                // "sms_number", in the non-sync case.
                int smsNumber = intent.getIntExtra("sms_number", -1);
                NotificationsManager.getInstance(App.getInstance()).clearMessagesById(smsNumber);
            }
        } else if (action.equals("notification_clear_failed")) {
            long chatId = intent.getLongExtra("chat_id", -1);
            NotificationsManager.getInstance(App.getInstance()).removeChatFailedCount(chatId);
        } else if (action.equals("notification_clear_failed_thread")) {
            String threadId = intent.getStringExtra("thread_id");
            NotificationsManager.getInstance(App.getInstance()).removeThreadFailedCount(threadId);
        } else if (action.equals("sms_notification_clear_failed")) {
            if (App.getInstance().profile.isSmsSyncServicePresent()) {
                String smsSessionId = intent.getStringExtra("sms_session_id");
                NotificationsManager.getInstance(App.getInstance()).removeSmsFailedCount(smsSessionId);
            } else {
                int smsId = intent.getIntExtra("sms_number", -1);
                NotificationsManager.getInstance(App.getInstance()).removeMessagesForId(smsId);
            }
        } else if (action.equals("voicemail_notification_clear")) {
            String callInfo = intent.getStringExtra("voicemail_id");
            NotificationsManager.getInstance(App.getInstance()).clearVoicemailCount(callInfo);
        } else if (action.equals("missed_call_notification_clear")) {
            String callInfo = intent.getStringExtra("missed_call_from");
            NotificationsManager.getInstance(App.getInstance()).clearMissedCallCount(callInfo);
        } else if (action.equals("notification_reply_chat_message")) {
            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
            // getResultsFromIntent returns null when the intent carries no reply input, and then
            // nothing is done.
            if (remoteInput != null) {

                final String replyText = remoteInput.getString("KEY_REPLY_CHAT_NOTIFICATION");
                final long chatId = intent.getLongExtra("chat_id", -1);
                final String sessionId = intent.getStringExtra("chat_session_id");
                final String lastMessageId = intent.getStringExtra("chat_last_message_id");
                final String threadId = intent.getStringExtra("thread_id");
                // With a network, PwService is started first if it is not running. Without a
                // network, the same reply path still runs, so the message is saved and posted
                // either way.
                if(App.getInstance().isNetworkAvailable()) {
                    if (App.getInstance().pwService == null) {
                        PwService.startPwService(context);
                    }

                    // save message to db and send
                    App.getInstance().getExecutorProvider().getBackgroundExecutor().execute(() -> handleReply(replyText, chatId, sessionId, lastMessageId, threadId));
                } else {
                    App.getInstance().getExecutorProvider().getBackgroundExecutor().execute(() -> handleReply(replyText, chatId, sessionId, lastMessageId, threadId));
                }
            }
        }
    }

    /**
     * Runs on the background executor. Saves and posts the reply, then loads the Chat by the
     * message's sessionId and, for a non-empty threadId, the thread. It also loads the user's own
     * avatar, and only then hands the notification update to the IO executor.
     */
    private void handleReply(String replyText, long chatId, String sessionId, String lastMessageId, String threadId) {
        ChatMessage2 message = saveAndSendReply(replyText, chatId, sessionId, lastMessageId, threadId, false);
        Chat chat = App.roomDb.getChatDao().getSession(message.sessionId);
        ChatThread thread = null;
        if (!TextUtils.isEmpty(threadId)) {
            thread = App.getInstance().getRoomDb().getThreadDao().getThread(threadId);
        }
        // the lambda needs an effectively final copy
        ChatThread threadCopy = thread;
        // The avatar is requested for the user's own extension and is loaded synchronously on this
        // background thread.
        Bitmap profilePic = App.getInstance().sessionController.getAvatarCache().loadIconBitmapFromUrl(AppUtils.buildAvatarRequest(App.getInstance().profile.getExtension()));
        App.getInstance().getExecutorProvider().getIoExecutor().execute(() -> {
            updateNotification(threadCopy, chat ,message, profilePic);
        });
    }

    /**
     * A null thread selects the one-to-one chat notification, and a non-null thread selects the
     * thread notification. Both are shown with the user's id, name and picture.
     */
    private static void updateNotification(ChatThread thread, Chat senderSession, ChatMessage2 message, Bitmap userPic){
        if(thread == null) {
            NotificationsManager.getInstance(App.getInstance()).showChatMessageNotification(senderSession, message, App.getInstance().profile.getUserId(), App.getInstance().profile.getName(), userPic, false);
        } else {
            NotificationsManager.getInstance(App.getInstance()).showThreadMessageNotification(senderSession, thread, message, App.getInstance().profile.getUserId(), App.getInstance().profile.getName(), userPic, false);
        }
    }

    private static void showSendingToast() {
        // Toast must run on the main thread, so saveAndSendReply schedules this method on the UI
        // executor.
        Toast.makeText(App.getInstance(), R.string.sending, Toast.LENGTH_SHORT).show();
    }

    // building message and sending it
    private ChatMessage2 saveAndSendReply(String replyText, long chatId, String sessionId, String lastMessageId, String threadId, boolean isChat) {
        // The reply gets a random lowercase UUID, the state "scheduled" and the current time in
        // nanos. It is marked as sent by the user, and handleReply always passes false for isChat.
        ChatMessage2 message = new ChatMessage2(UUID.randomUUID().toString().toLowerCase(), chatId, sessionId, replyText,
                true, "scheduled", AppUtils.nowNanos(), App.getInstance().profile.getUserId(), "text", null, null, threadId, isChat);

        if (lastMessageId != null) {
            ChatMessage2 lastMessage = App.roomDb.getMessageDao().findByUid(lastMessageId);
            // Keeps the reply ordered after the message it answers. For example, with the last
            // message at 1000 and now at 900, the reply gets 1001. If lastMessageId is unknown or
            // the last message is older, the current time is kept.
            if (lastMessage != null && lastMessage.sentTimestamp > message.sentTimestamp) {
                message.sentTimestamp = lastMessage.sentTimestamp + 1;
            }
        }
        // The message row is inserted before the last-message summary is updated and before the
        // send event is posted, so the summaries and the sender can rely on it being stored.
        App.roomDb.getMessageDao().insert(message);

        // A non-empty threadId updates the thread's last message; otherwise the chat row matching
        // chatId and sessionId is updated.
        if (!TextUtils.isEmpty(threadId)) {
            App.roomDb.getThreadDao().updateLastMessage(message.toThreadMessage(), threadId);
        } else {
            App.roomDb.getChatDao().upsertMessage(message.toLastMessage(), chatId, sessionId);
        }
        App.getInstance().getExecutorProvider().getUiExecutor().execute(NotificationBroadcastReceiver::showSendingToast);

        PwEvents.SendMessage event = message.toSendEvent();
        // The send event is posted only after the message is stored; its subscribers do the actual
        // sending.
        EventBus.getDefault().post(event);
        // Called once for each reply, after the send event has been posted.
        App.getInstance().scheduleStopServices();
        return message;
    }
}
