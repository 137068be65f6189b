/*
 * Runnable that finds the avatar for an SMS notification and hands it to ContactAvatarTarget. It
 * looks up the stored conversation by session id and picks an avatar URL from it. It then loads a
 * square bitmap sized for the screen density. A missing conversation does not stop the task; Glide
 * is still called, with an empty URL.
 */
package app.notify;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;

import app.mms.ConversationWithLastMessage;
import app.mms.SmsConversation;
import app.mms.SmsMessage;
import app.util2.AppUtils;
import app.util2.GlideHelper;

import notify.NotificationsManager;

class ContactAvatarTask implements Runnable {
    final NotificationsManager helper;
    final SmsConversation smsConversation;
    final SmsMessage smsMessage;
    ContactAvatarTask(NotificationsManager helper, SmsConversation smsConversation, SmsMessage smsMessage) {
        this.helper = helper;
        this.smsConversation = smsConversation;
        this.smsMessage = smsMessage;
    }

    @Override
    public void run() {
        // The Room query runs on whatever thread calls run(); the result may be null.
        ConversationWithLastMessage conversation = App
                .roomDb
                .getConversationDao()
                .findBySessionId(smsConversation.getSessionId());
        float density = NotificationsManager.getContext(this.helper).getResources().getDisplayMetrics().density;
        // 64 density-independent pixels converted to pixels, rounded: density 3.0 gives 192.
        int size = Math.round(64.0F * density);
        String avatarUrl = "";
        // When a contactId is present, the URL is built from the number, even if an avatar string
        // is stored. Without a contactId, a non-empty stored avatar is used as is. Otherwise the
        // URL stays empty.
        if (conversation != null) {
            if (conversation.getContactId() != null) {
                avatarUrl = AppUtils.buildAvatarUrl(conversation.getNumber());
            } else if(!TextUtils.isEmpty(conversation.getAvatar())) {
                avatarUrl = conversation.getAvatar();
            }
        }
        GlideHelper
                .with(NotificationsManager.getContext(helper))
                .asBitmap()
                .load(avatarUrl)
                .override(size, size)
                .into(new ContactAvatarTarget(this, size));
    }
}
