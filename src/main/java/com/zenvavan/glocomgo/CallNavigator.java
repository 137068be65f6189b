package com.zenvavan.glocomgo;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the screen of a call that goes on behind another screen. The calls that ActiveCallHolder
 * keeps are meetings, so the intent brings the running meeting screen to the front with the
 * meeting's id, number, e-mail and name.
 */
public final class CallNavigator {
    private final ActiveCallHolder activeCallHolder;

    public CallNavigator(ActiveCallHolder activeCallHolder) {
        this.activeCallHolder = activeCallHolder;
    }

    public Intent createCallIntent(Context context, String id, String name, String number, String type) {
        // The e-mail is the active meeting's when it is this one; the meeting screen needs it only
        // to join again.
        ActiveCallHolder.ActiveCall active = activeCallHolder.getActiveMeeting();
        String email = active != null && active.getId().equals(id) ? active.getEmail() : "";
        Intent intent = com.talbefen.MainActivity.IntentFactory.createIntent(context, id, number, email, name);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }
}
