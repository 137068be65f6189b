package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.drawer.MissedCallNotification;
import app.util2.Logger;

/**
 * Posts a missed call notification for the caller of missedCall once the image request ends.
 */
class KeyedImageTarget extends td.c_2<Bitmap> {
    final NotificationHelper helper;
    final MissedCallNotification missedCall;
    final String key;

    KeyedImageTarget(NotificationHelper helper, MissedCallNotification missedCall, String key) {
        this.helper = helper;
        this.missedCall = missedCall;
        this.key = key;
    }

    @Override
    public void d(Bitmap resource, ud.d_2<? super Bitmap> transition) {
        Logger.log(NotificationHelper.getTag(), "onResourceReady()");
        // getFrom is read when the callback runs, not when the target is built.
        helper.showMissedCallNotification(missedCall.getFrom(), key, resource);
    }

    @Override
    public void j(Drawable placeholder) {
        // Clearing only logs. No notification is posted.
        Logger.log(NotificationHelper.getTag(), "onLoadCleared()");
    }

    @Override
    public void m(Drawable placeholder) {
        super.m(placeholder);
        Logger.log(NotificationHelper.getTag(), "onLoadFailed: ");
        // Failure still posts the missed call notification, without a picture.
        helper.showMissedCallNotification(missedCall.getFrom(), key, null);
    }
}
