package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.util2.Logger;

/**
 * Posts the attention notification from three strings once the image request ends.
 */
class ThreeKeyImageTarget extends td.c_2<Bitmap> {
    final NotificationHelper helper;
    final String first;
    final String second;
    final String third;

    ThreeKeyImageTarget(NotificationHelper helper, String first, String second, String third) {
        this.helper = helper;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void d(Bitmap resource, ud.d_2<? super Bitmap> transition) {
        Logger.log(NotificationHelper.getTag(), "onResourceReady()");
        // The strings are passed in constructor order, followed by the bitmap.
        helper.showAttentionNotification(first, second, third, resource);
    }

    @Override
    public void j(Drawable placeholder) {
        // A cleared load only logs and posts nothing.
        Logger.log(NotificationHelper.getTag(), "onLoadCleared()");
    }

    @Override
    public void m(Drawable placeholder) {
        super.m(placeholder);
        Logger.log(NotificationHelper.getTag(), "onLoadFailed: ");
        // A failed load posts the attention notification with a null image, so it still appears.
        helper.showAttentionNotification(first, second, third, null);
    }
}
