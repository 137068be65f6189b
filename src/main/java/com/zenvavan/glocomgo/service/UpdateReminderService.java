/*
 * Runs when the alarm set by UpdateActivity.remindLater fires: it asks UpdateManager to show the
 * reminder only if the flag is true, then stops itself at once.
 */
package com.zenvavan.glocomgo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import app.util2.Logger;

/**
 * Checks the UPDATE_REMINDER_SET shared preference and, if it is set, hands the update reminder
 * to the UpdateManager.
 */

public class UpdateReminderService extends Service {

    public static final String TAG = UpdateReminderService.class.getSimpleName();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UpdateReminderService.class);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean reminderSet = preferences.getBoolean("UPDATE_REMINDER_SET", false);
        Logger.debug(TAG, "reminderSet=" + reminderSet);
        if (reminderSet) {
            UpdateManager.getInstance(this).showUpdateReminder("");
        }
        // stopSelf(startId) stops only if no later start request arrived, and START_NOT_STICKY
        // keeps the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
