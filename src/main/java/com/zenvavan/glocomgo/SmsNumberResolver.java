package com.zenvavan.glocomgo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.util2.AppUtils;
import sms.SmsUtils2;

/**
 * What the SMS conversation titles show for a number: the name of the conversation's device
 * contact, else the name the number is known by (a contact or the phone book), else the number;
 * and whether the number is a shared SMS number, one that extensions send from.
 */
public final class SmsNumberResolver {
    private final Context context;
    private final SmsUtils2 smsUtils;

    public SmsNumberResolver(Context context, SmsUtils2 smsUtils) {
        this.context = context;
        this.smsUtils = smsUtils;
    }

    public String getDisplayName(String number, Integer contactId) {
        if (contactId != null && contactId > 0) {
            // Without the contacts permission the lookup by number below still applies.
            try (Cursor cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                    new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    return cursor.getString(0);
                }
            } catch (SecurityException ignored) {
            }
        }
        String name = AppUtils.lookupNameAndPhoto(number).first;
        return TextUtils.isEmpty(name) ? number : name;
    }

    public boolean isSharedNumber(String number) {
        return !smsUtils.getExtensionsForNumber(number).isEmpty();
    }
}
