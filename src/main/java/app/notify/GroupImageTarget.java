/*
 * Glide target for a legacy SMS conversation image. Unlike the task-based targets, it gets the
 * helper, message and conversation straight from its constructor. Both outcomes call
 * showContactSmsFailedNotification once, with the bitmap or null.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import app.sms.LegacySmsConversation;
import app.sms.SmsMessage;

import notify.NotificationsManager;

class GroupImageTarget extends BaseTarget<Bitmap> {
    final NotificationsManager helper;
    final SmsMessage legacySmsMessage;
    final LegacySmsConversation legacyConversation;
    final int size;
    GroupImageTarget(NotificationsManager helper, SmsMessage legacySmsMessage, LegacySmsConversation legacyConversation, int size) {
        this.helper = helper;
        this.legacySmsMessage = legacySmsMessage;
        this.legacyConversation = legacyConversation;
        this.size = size;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Gives the fixed size at once, so the request does not wait for a view to be measured.
        cb.onSizeReady(size, size);
    }

    @Override
    public void onLoadStarted(Drawable errorDrawable) {
        // Adds nothing to the base behaviour; no placeholder handling happens here.
        super.onLoadStarted(errorDrawable);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The message comes before the conversation here, the reverse of the constructor's order.
        helper.showContactSmsFailedNotification(legacySmsMessage, legacyConversation, resource);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        // On failure the same notification is shown with a null bitmap.
        helper.showContactSmsFailedNotification(legacySmsMessage, legacyConversation, null);
    }
}
