package com.zenvavan.glocomgo.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.UpdateActivity;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util2.Logger;

/**
 * Keeps the state of app updates. The update the server offers is stored in the preferences
 * UPDATE_VERSION, UPDATE_LINK and UPDATE_CHANGELOG (Base64). A check ("ACTION_CHECK_FOR_UPDATES"
 * on the event bus) asks the server again and answers with an UpdateCheckEvent from what is stored;
 * a reminder set on the update screen comes back here as a notification.
 */
public final class UpdateManager {
    private static final String TAG = "UpdateManager";
    public static final String ACTION_CHECK_FOR_UPDATES = "ACTION_CHECK_FOR_UPDATES";
    private static final String CHANNEL_ID = "updates";
    private static final int NOTIFICATION_ID = 4711;

    private static UpdateManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        EventBus.getDefault().register(this);
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) instance = new UpdateManager(context);
        return instance;
    }

    /**
     * A newer version than the installed one is stored, and the user has not chosen to ignore it.
     */
    public boolean isUpdateAvailable() {
        String version = prefs.getString("UPDATE_VERSION", "");
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(prefs.getString("UPDATE_LINK", ""))) return false;
        if (version.equals(prefs.getString("UPDATE_IGNORE_VERSION", ""))) return false;
        return compareVersions(version, installedVersion()) > 0;
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions number by number: "224.1.0" is newer than "224.0.9".
     */
    static int compareVersions(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parse(left[i]) : 0;
            int r = i < right.length ? parse(right[i]) : 0;
            if (l != r) return Integer.compare(l, r);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Subscribe
    public void onAction(String action) {
        if (!ACTION_CHECK_FOR_UPDATES.equals(action)) return;
        Logger.debug(TAG, "checking for updates");
        EventBus.getDefault().post(new PwEvents.CheckForUpdates());
        EventBus.getDefault().post(new UpdateCheckEvent(isUpdateAvailable()
                ? UpdateCheckEvent.RESULT_UPDATE_AVAILABLE : UpdateCheckEvent.RESULT_NO_UPDATE));
    }

    /**
     * Reminds of the stored update with a notification that opens the update screen; nothing
     * when no update is waiting any more.
     */
    public void showUpdateReminder(String message) {
        prefs.edit().putBoolean("UPDATE_REMINDER_SET", false).apply();
        if (!isUpdateAvailable()) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.updates), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, UpdateActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = TextUtils.isEmpty(message)
                ? context.getString(R.string.new_version_available) + " " + prefs.getString("UPDATE_VERSION", "")
                : message;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
