package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.util2.Logger;

/**
 * Posts the voicemail notification from its two strings, with or without a bitmap.
 */
class TwoKeyImageTarget extends td.c_2<Bitmap> {
    final NotificationHelper helper;
    final String first;
    final String second;

    TwoKeyImageTarget(NotificationHelper helper, String first, String second) {
        this.helper = helper;
        this.first = first;
        this.second = second;
    }

    @Override
    public void d(Bitmap resource, ud.d_2<? super Bitmap> transition) {
        // The bitmap is passed along unchanged. first and second keep the order given to the
        // constructor.
        Logger.log(NotificationHelper.getTag(), "onResourceReady()");
        helper.showVoicemailNotification(first, second, resource);
    }

    @Override
    public void j(Drawable placeholder) {
        // A cleared load only logs. No notification is posted here.
        Logger.log(NotificationHelper.getTag(), "onLoadCleared()");
    }

    @Override
    public void m(Drawable placeholder) {
        super.m(placeholder);
        Logger.log(NotificationHelper.getTag(), "onLoadFailed: ");
        // A failed load still posts the voicemail notification, without an image.
        helper.showVoicemailNotification(first, second, null);
    }
}
