/*
 * Glide target for an SMS contact avatar. It reads the helper, conversation and message from the
 * ContactAvatarTask that built it. Both outcomes call showSmsMessageNotification, with the bitmap
 * or with null.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import notify.NotificationsManager;

class ContactAvatarTarget extends BaseTarget<Bitmap> {
    final ContactAvatarTask contactAvatarTask;
    final int size;
    ContactAvatarTarget(ContactAvatarTask contactAvatarTask, int size) {
        this.contactAvatarTask = contactAvatarTask;
        this.size = size;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Gives the size at once, so Glide skips measuring a view; removeCallback has nothing to
        // remove.
        cb.onSizeReady(size, size);
    }

    @Override
    public void onLoadStarted(Drawable errorDrawable) {
        super.onLoadStarted(errorDrawable);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The conversation and message are read from the task when the bitmap arrives, not copied
        // when this target is built.
        this.contactAvatarTask.helper.showSmsMessageNotification(this.contactAvatarTask.smsConversation,
                this.contactAvatarTask.smsMessage,
                resource);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        // A failed load still shows the SMS notification, with a null bitmap.
        this.contactAvatarTask.helper.showSmsMessageNotification(this.contactAvatarTask.smsConversation,
                this.contactAvatarTask.smsMessage,
                null);
    }
}
