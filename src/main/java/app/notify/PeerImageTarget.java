package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.mms.SmsConversation;
import app.mms.SmsMessage;
import com.zenvavan.glocomgo.roomdb.Extension;

/**
 * Carries a message, its conversation and an extension until the image request ends, then posts
 * the SMS failure notification.
 */
class PeerImageTarget extends td.a_2<Bitmap> {
    final NotificationHelper helper;
    final SmsMessage smsMessage;
    final SmsConversation smsConversation;
    final Extension extension;
    final int size;

    PeerImageTarget(NotificationHelper helper, SmsMessage smsMessage, SmsConversation smsConversation, Extension extension, int size) {
        this.helper = helper;
        this.smsMessage = smsMessage;
        this.smsConversation = smsConversation;
        this.extension = extension;
        this.size = size;
    }

    @Override
    public void e(td.h_2 cb) {
        // Reports the same size for width and height, matching the size the caller requested.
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
        // The extension goes to showSmsFailedNotification unchanged, together with the loaded
        // bitmap.
        helper.showSmsFailedNotification(smsMessage, smsConversation, extension, resource);
    }

    @Override
    public void m(Drawable placeholder) {
        super.m(placeholder);
        // On failure the notification is still posted, with no bitmap.
        helper.showSmsFailedNotification(smsMessage, smsConversation, extension, null);
    }
}
