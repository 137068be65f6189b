/*
 * Builds a platform Notification.Builder tied to a channel id; this constructor needs API 26 or
 * later.
 */
package app.notify;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilderFactory {
    public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
