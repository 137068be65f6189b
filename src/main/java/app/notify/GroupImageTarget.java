package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.sms.LegacySmsConversation;
import app.sms.SmsMessage;

/**
 * Legacy SMS variant: it holds a legacy SMS message and conversation and posts the contact SMS
 * failure notification.
 */
class GroupImageTarget extends td.a_2<Bitmap> {
    final NotificationHelper helper;
    final SmsMessage legacySmsMessage;
    final LegacySmsConversation legacyConversation;
    final int size;
    GroupImageTarget(NotificationHelper helper, SmsMessage legacySmsMessage, LegacySmsConversation legacyConversation, int size) {
        this.helper = helper;
        this.legacySmsMessage = legacySmsMessage;
        this.legacyConversation = legacyConversation;
        this.size = size;
    }

    @Override
    public void e(td.h_2 cb) {
        // Answers at once with the caller's fixed square size.
        cb.e(size, size);
    }

    @Override
    public void g(Drawable errorDrawable) {
        super.g(errorDrawable);
    }

    @Override
    public void h(td.h_2 cb) {
    }

    @Override
    public void d(Bitmap resource, ud.d_2<? super Bitmap> transition) {
        // The loaded bitmap becomes the image of the contact SMS failure notification.
        helper.showContactSmsFailedNotification(legacySmsMessage, legacyConversation, resource);
    }

    @Override
    public void m(Drawable placeholder) {
        super.m(placeholder);
        // Failure still posts that notification, passing null for the image.
        helper.showContactSmsFailedNotification(legacySmsMessage, legacyConversation, null);
    }
}
