/*
 * Loads the remote user's avatar for a one-to-one chat notification. It finds the user's Extension
 * by chat.remoteUser and stops silently when there is none or it has no name. Otherwise Glide
 * loads a square bitmap into ChatAvatarTarget.
 */
package app.notify;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.Extension;

import app.thread.ChatThread;
import app.util2.AppUtils;
import app.util2.GlideHelper;
import notify.NotificationsManager;

class ChatAvatarLoadTask implements Runnable {
    final AvatarLoadTask avatarLoadTask;
    final Chat chat;
    final ChatThread thread;

    ChatAvatarLoadTask(AvatarLoadTask avatarLoadTask, Chat chat, ChatThread thread) {
        this.avatarLoadTask = avatarLoadTask;
        this.chat = chat;
        this.thread = thread;
    }

    @Override
    public void run() {
        Extension extension = App.getInstance().roomDb.getExtensionDao().findByUserId(chat.remoteUser);
        if (extension == null) {
            return;
        }
        // A null name ends here, so ChatAvatarTarget only ever reads an extension whose name was
        // non-null at this point.
        if (extension.getName() == null) {
            return;
        }
        float density = NotificationsManager.getContext(this.avatarLoadTask.helper).getResources().getDisplayMetrics().density;
        // 64 density-independent pixels in real pixels: density 2.0 gives 128, 1.5 gives 96. The
        // same value sizes the request and the target.
        int size = Math.round(64.0F * density);
        GlideHelper.with(NotificationsManager.getContext(avatarLoadTask.helper))
                .asBitmap()
                .load(AppUtils.buildAvatarUrl(extension.getAvatar()))
                .override(size, size)
                .into(new ChatAvatarTarget(this, extension, size));
    }
}
