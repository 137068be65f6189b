/*
 * Glide CustomTarget for an attention notification image. It passes the tag, sender name and
 * sender id, in constructor order, to showAttentionNotification. Success sends the bitmap and
 * failure sends null. Each callback logs under NotificationsManager's tag.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util2.Logger;

import notify.NotificationsManager;

class ThreeKeyImageTarget extends CustomTarget<Bitmap> {
    final NotificationsManager helper;
    final String notificationTag;
    final String senderName;
    final String senderId;

    ThreeKeyImageTarget(NotificationsManager helper, String notificationTag, String senderName, String senderId) {
        this.helper = helper;
        this.notificationTag = notificationTag;
        this.senderName = senderName;
        this.senderId = senderId;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Logger.log(NotificationsManager.getTag(), "onResourceReady()");
        // All three strings go through unchanged, and no field is read from the bitmap.
        helper.showAttentionNotification(notificationTag, senderName, senderId, resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Only logs, since this target keeps no reference to the bitmap it handed on.
        Logger.log(NotificationsManager.getTag(), "onLoadCleared()");
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        Logger.log(NotificationsManager.getTag(), "onLoadFailed: ");
        // A failed load still shows the attention notification, with null in place of the image.
        helper.showAttentionNotification(notificationTag, senderName, senderId, null);
    }
}
