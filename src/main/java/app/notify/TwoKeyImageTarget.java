/*
 * Glide CustomTarget for a voicemail notification image. Success and failure both call
 * showVoicemailNotification with the voicemail id and name, plus the bitmap or null. Each callback
 * logs under NotificationsManager's tag.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util2.Logger;

import notify.NotificationsManager;

class TwoKeyImageTarget extends CustomTarget<Bitmap> {
    final NotificationsManager helper;
    final String voicemailId;
    final String name;

    TwoKeyImageTarget(NotificationsManager helper, String voicemailId, String name) {
        this.helper = helper;
        this.voicemailId = voicemailId;
        this.name = name;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The bitmap is passed along unchanged. voicemailId and name keep the order given to the
        // constructor.
        Logger.log(NotificationsManager.getTag(), "onResourceReady()");
        helper.showVoicemailNotification(voicemailId, name, resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Only logs: the bitmap was handed on and this target keeps no reference to release.
        Logger.log(NotificationsManager.getTag(), "onLoadCleared()");
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        Logger.log(NotificationsManager.getTag(), "onLoadFailed: ");
        // A failed load still shows the voicemail notification, with a null bitmap.
        helper.showVoicemailNotification(voicemailId, name, null);
    }
}
