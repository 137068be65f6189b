/*
 * Glide target for an SMS peer's avatar. It carries the message, conversation and peer Extension
 * to showSmsFailedNotification. Success passes the bitmap and failure passes null, so each
 * finished load shows exactly one notification. The square size is fixed when the target is
 * created.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import app.mms.SmsConversation;
import app.mms.SmsMessage;
import com.zenvavan.glocomgo.roomdb.Extension;

import notify.NotificationsManager;

class PeerImageTarget extends BaseTarget<Bitmap> {
    final NotificationsManager helper;
    final SmsMessage smsMessage;
    final SmsConversation smsConversation;
    final Extension extension;
    final int size;

    PeerImageTarget(NotificationsManager helper, SmsMessage smsMessage, SmsConversation smsConversation, Extension extension, int size) {
        this.helper = helper;
        this.smsMessage = smsMessage;
        this.smsConversation = smsConversation;
        this.extension = extension;
        this.size = size;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Reports the stored size at once, so Glide needs no view measurement; removeCallback
        // therefore has nothing to remove.
        cb.onSizeReady(size, size);
    }

    @Override
    public void onLoadStarted(Drawable errorDrawable) {
        // Only defers to the base class; no placeholder is shown here.
        super.onLoadStarted(errorDrawable);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The extension goes along unchanged, so showSmsFailedNotification gets the same peer on
        // success and on failure.
        helper.showSmsFailedNotification(smsMessage, smsConversation, extension, resource);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        // A failed load still shows the SMS notification, with a null bitmap.
        helper.showSmsFailedNotification(smsMessage, smsConversation, extension, null);
    }
}
