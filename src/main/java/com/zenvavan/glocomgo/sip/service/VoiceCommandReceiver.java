/*
 * Receives broadcasts and only logs the intent's extras bundle; it takes no other action on the
 * command.
 */
package com.zenvavan.glocomgo.sip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.Logger;

public class VoiceCommandReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("VoiceCommandReceiver", "onReceive " + intent.getExtras());
    }
}
