/*
 * Glide CustomTarget for a missed-call caller image. Success and failure both call
 * showMissedCallNotification with the caller's from value, the name and the bitmap or null. Each
 * callback logs under NotificationsManager's tag.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.drawer.MissedCallNotification;
import app.util2.Logger;

import notify.NotificationsManager;

class KeyedImageTarget extends CustomTarget<Bitmap> {
    final NotificationsManager helper;
    final MissedCallNotification missedCall;
    final String callerName;

    KeyedImageTarget(NotificationsManager helper, MissedCallNotification missedCall, String callerName) {
        this.helper = helper;
        this.missedCall = missedCall;
        this.callerName = callerName;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Logger.log(NotificationsManager.getTag(), "onResourceReady()");
        // Only getFrom() is read from the missed-call object; the name comes from the constructor,
        // not from missedCall.
        helper.showMissedCallNotification(missedCall.getFrom(), callerName, resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Only logs: the bitmap was passed on and this target holds no reference to it.
        Logger.log(NotificationsManager.getTag(), "onLoadCleared()");
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        Logger.log(NotificationsManager.getTag(), "onLoadFailed: ");
        // A failed load still shows the missed-call notification with a null bitmap.
        helper.showMissedCallNotification(missedCall.getFrom(), callerName, null);
    }
}
