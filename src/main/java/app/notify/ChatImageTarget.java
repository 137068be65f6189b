package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenvavan.glocomgo.roomdb.Extension;

import app.meeting.Meeting;

/**
 * Shows the meeting notification through NotificationHelper.showMeetingFor once the image request
 * ends.
 */
class ChatImageTarget extends td.c_2<Bitmap> {
    final NotificationHelper helper;
    final Meeting meeting;
    final Extension extension;
    ChatImageTarget(NotificationHelper helper, Meeting meeting, Extension extension) {
        this.helper = helper;
        this.meeting = meeting;
        this.extension = extension;
    }

    @Override
    public void d(Bitmap resource, ud.d_2<? super Bitmap> transition) {
        // The bitmap and the extension go to showMeetingFor.
        NotificationHelper.showMeetingFor(helper, meeting, resource, extension);
    }

    @Override
    public void j(Drawable placeholder) {
    }

    @Override
    public void m(Drawable placeholder) {
        super.m(placeholder);
        // Failure still shows the meeting, with a null image.
        NotificationHelper.showMeetingFor(helper, meeting, null, extension);
    }

}
