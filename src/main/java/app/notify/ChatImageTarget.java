/*
 * Glide target for a meeting notification image; both outcomes call
 * NotificationsManager.showMeetingFor with the same meeting and extension.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvavan.glocomgo.roomdb.Extension;

import meeting.MeetingEvent;
import notify.NotificationsManager;

/**
 * Shows the meeting notification through NotificationsManager.showMeetingFor once the image request
 * ends.
 */
class ChatImageTarget extends CustomTarget<Bitmap> {
    final NotificationsManager helper;
    final MeetingEvent meeting;
    final Extension extension;
    ChatImageTarget(NotificationsManager helper, MeetingEvent meeting, Extension extension) {
        this.helper = helper;
        this.meeting = meeting;
        this.extension = extension;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The static showMeetingFor takes the helper as its first argument, not as the call's
        // receiver.
        NotificationsManager.showMeetingFor(helper, meeting, resource, extension);
    }

    /**
     * Nothing to release here: the bitmap goes to showMeetingFor and this target keeps no
     * reference to it.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        // On failure the meeting is still shown, with null in place of the bitmap.
        NotificationsManager.showMeetingFor(helper, meeting, null, extension);
    }

}
