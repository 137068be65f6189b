/*
 * Turns a contact URI into a ContactInfo by querying the phone-number rows that share the URI's
 * lookup key and reading the first row returned. The getProjection, getSelection and
 * getSelectionArgs helpers build that query. getNumberColumn picks between the raw and the
 * normalized number column from a stored preference, for both the projection and the column read.
 * The number read back is stripped to digits and '+' before it is stored.
 */
package app.contact;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.glocomgo.App;

import app.contact.model.ContactInfo;

import kotlin.text.Regex;

import app.util2.PermissionUtils;

import kotlin.coroutines.Continuation;

public final class ContactLookup {

    /**
     * Matches each run of characters that are neither digits nor '+', so "(555) 123-4567" becomes
     * "5551234567" and "+1 555" becomes "+1555".
     */
    private final Regex phoneNumberFilter = new Regex("[^0-9+]+");

    private @NonNull String[] getProjection() {
        return new String[] {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                getNumberColumn(),
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
        };
    }

    private @NonNull String getSelection() {
        return ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " = ?";
    }

    private @NonNull String[] getSelectionArgs(String contactLookUpKey) {
        return new String[] { contactLookUpKey };
    }

    private String normalizeNumber(@NonNull String number) {
        return phoneNumberFilter.replace(number, "");
    }

    /**
     * Called once to build the projection and again to read the cursor, so both use the same
     * column only while the preference stays unchanged between the two calls.
     */
    private String getNumberColumn() {
        return App.getInstance().prefs.getBoolean("NORMALIZE_CONTACT_NUMBERS", false)
                ? ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
                : ContactsContract.CommonDataKinds.Phone.NUMBER;
    }

    public @Nullable Object lookupContact(@NonNull Context context, @NonNull Uri contactUri, @NonNull Continuation<? super ContactInfo> completion) {
        // Without READ_CONTACTS the method returns null without querying, the same result as a URI
        // that matches nothing.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) return null;

        ContactInfo contact = null;

        if (contactUri.getPathSegments().size() > 2) {
            String contactLookUpKey = contactUri.getPathSegments().get(2);

            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(uri, getProjection(), getSelection(), getSelectionArgs(contactLookUpKey), null);

            if (cursor != null) {
                // Only the first matching row is read, and no sort order is passed, so a contact
                // with several numbers gives whichever row the provider returns first.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    String label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    String number = cursor.getString(cursor.getColumnIndex(getNumberColumn()));
                    // A null number becomes "" so that normalizeNumber, which needs a non-null
                    // value, still runs.
                    number = (number != null) ? number : "";
                    number = normalizeNumber(number);

                    String type = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String iconUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    contact = new ContactInfo(id, iconUri, label, number, type);
                }
                cursor.close();
            }
        }

        return contact;
    }
}
