/*
 * Glide target that ends the chat avatar chain by showing the notification. It reaches the helper,
 * chat message, chat and thread through the ChatAvatarLoadTask and AvatarLoadTask that created it.
 * It uses the extension's name as the name. Success passes the bitmap and failure passes null, so
 * each finished load calls showChatFailedNotification once.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.zenvavan.glocomgo.roomdb.Extension;

import notify.NotificationsManager;

class ChatAvatarTarget extends BaseTarget<Bitmap> {
    final ChatAvatarLoadTask loadTask;
    final Extension extension;
    final int size;
    ChatAvatarTarget(ChatAvatarLoadTask loadTask, Extension extension, int size) {
        this.loadTask = loadTask;
        this.extension = extension;
        this.size = size;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Reports the fixed pixel size at once instead of measuring a view, so the request can
        // start right away. That leaves removeCallback nothing to remove.
        cb.onSizeReady(size, size);
    }

    @Override
    public void onLoadStarted(Drawable errorDrawable) {
        super.onLoadStarted(errorDrawable);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        AvatarLoadTask avatarLoadTask = loadTask.avatarLoadTask;
        NotificationsManager helper = avatarLoadTask.helper;

        // Nothing is copied ahead of time; each value is read from the task chain only when the
        // bitmap arrives.
        helper.showChatFailedNotification(loadTask.chat, avatarLoadTask.chatMessage, loadTask.thread, extension.getName(), resource);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        // A failed avatar load still shows the notification with a null bitmap, so a bad avatar
        // never drops the message.
        super.onLoadFailed(placeholder);

        AvatarLoadTask avatarLoadTask = loadTask.avatarLoadTask;
        NotificationsManager helper = avatarLoadTask.helper;

        helper.showChatFailedNotification(loadTask.chat, avatarLoadTask.chatMessage, loadTask.thread, extension.getName(), null);
    }
}
