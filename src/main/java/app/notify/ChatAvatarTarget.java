package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenvavan.glocomgo.roomdb.Extension;

/**
 * Receives the avatar for a one-to-one chat and posts the chat notification whether or not the
 * image loads.
 */
class ChatAvatarTarget extends td.a_2<Bitmap> {
    final ChatAvatarLoadTask loadTask;
    final Extension extension;
    final int size;
    ChatAvatarTarget(ChatAvatarLoadTask loadTask, Extension extension, int size) {
        this.loadTask = loadTask;
        this.extension = extension;
        this.size = size;
    }

    @Override
    public void e(td.h_2 cb) {
        // Answers immediately with the square size requested in ChatAvatarLoadTask and keeps no
        // reference to cb.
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
        AvatarLoadTask avatarLoadTask = loadTask.avatarLoadTask;
        NotificationHelper helper = avatarLoadTask.helper;

        // The loaded bitmap becomes the avatar, and the extension name becomes the title.
        helper.showChatFailedNotification(loadTask.chat, avatarLoadTask.chatMessage, loadTask.thread, extension.getName(), resource);
    }

    @Override
    public void m(Drawable placeholder) {
        // On failure the same notification is still posted, with a null avatar.
        super.m(placeholder);

        AvatarLoadTask avatarLoadTask = loadTask.avatarLoadTask;
        NotificationHelper helper = avatarLoadTask.helper;

        helper.showChatFailedNotification(loadTask.chat, avatarLoadTask.chatMessage, loadTask.thread, extension.getName(), null);
    }
}
