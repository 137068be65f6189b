package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives the SMS conversation avatar. The notification is posted on success and on failure.
 */
class ContactAvatarTarget extends td.a_2<Bitmap> {
    final ContactAvatarTask contactAvatarTask;
    final int size;
    ContactAvatarTarget(ContactAvatarTask contactAvatarTask, int size) {
        this.contactAvatarTask = contactAvatarTask;
        this.size = size;
    }

    @Override
    public void e(td.h_2 cb) {
        // Reports the fixed square size chosen in ContactAvatarTask.
        cb.e(size, size);
    }

    @Override
    public void g(Drawable errorDrawable) {
        super.g(errorDrawable);
    }

    @Override
    public void h(td.h_2 cb) {
    }

    @Override
    public void d(Bitmap resource, ud.d_2<? super Bitmap> transition) {
        // The conversation and message come from the task that started the load.
        this.contactAvatarTask.helper.showSmsMessageNotification(this.contactAvatarTask.smsConversation,
                this.contactAvatarTask.smsMessage,
                resource);
    }

    @Override
    public void m(Drawable placeholder) {
        super.m(placeholder);
        // A failed load still posts the notification, with a null bitmap.
        this.contactAvatarTask.helper.showSmsMessageNotification(this.contactAvatarTask.smsConversation,
                this.contactAvatarTask.smsMessage,
                null);
    }
}
