/*
 * Reads phone contacts from the Android contacts provider for a set of phone data row ids and
 * builds one ContactInfo per matching row. A first query on the phone table fetches the name,
 * number, type, thumbnail and owning contact id, sorted by display name. For each row, two more
 * queries then collect every phone number and every email address of that owning contact. Any
 * exception is logged and turned into an empty list, so a failed load never returns a partial
 * result.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.contact.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.profile.PhoneNumber;

import app.util2.AppUtils;
import app.util2.Logger;

public final class DeviceContactSource implements ContactSource {
    /**
     * Gets a list of {@link ContactInfo} for the provided contact ids.
     *
     * @param contactIds - ids of the contacts to return.
     * @return list of contact information, or an empty list if loading failed.
     */
    @Override
    public List<ContactInfo> loadContacts(Context context,
                                          List<Long> contactIds,
                                          boolean useNormalizedNumber,
                                          ContentResolver contentResolver) {
        // The normalized column holds the provider's E.164 form of the number and can be null when
        // the number could not be normalized; the plain column holds the number as entered. Only
        // the main row's number follows this flag, because the per-contact phone list below always
        // reads NUMBER.
        String numberProjection = useNormalizedNumber
                ? ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
                : ContactsContract.CommonDataKinds.Phone.NUMBER;

        try {
            // Preparation for iterating over contact data.
            String[] projection = new String[] {
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    numberProjection,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            };

            // Condition string.
            String selection = ContactsContract.CommonDataKinds.Phone._ID + " IN (";
            // One placeholder is added per id so the values travel as bound arguments; for three
            // ids the selection becomes "_id IN (?,?,?)", with no comma after the last
            // placeholder. The column matched is the phone data row's _ID, not CONTACT_ID.
            for (int idx = 0, size = contactIds.size(); idx < size; idx++) {
                selection += "?";
                if (idx < contactIds.size() - 1) {
                    selection += ",";
                }
            }
            selection += ")";

            // Setting contact ids as selection args.
            String[] selectionArgs = new String[contactIds.size()];
            // Arguments are filled in the same order as the placeholders; a null element in
            // contactIds fails on longValue, lands in the catch and gives an empty list.
            for (int i = 0; i < contactIds.size(); i++) {
                selectionArgs[i] = String.valueOf(contactIds.get(i).longValue());
            }

            // getting contact data
            Cursor result = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, selection, selectionArgs,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

            // Parsing result
            List<ContactInfo> resultContactInfoList = new ArrayList<>();
            // A null cursor counts as no matches, so the method returns an empty mutable list
            // instead of failing.
            if (result != null) {
                // Get column indexes.
                int idIdx = result.getColumnIndex(projection[0]);
                // Column indexes are looked up once, before the loop, from the original
                // projection. Reassigning the projection variable for the sub-queries inside the
                // loop therefore does not disturb reads from this cursor.
                int nameIdx = result.getColumnIndex(projection[1]);
                int numberIdx = result.getColumnIndex(projection[2]);
                int typeIdx = result.getColumnIndex(projection[3]);
                int avatarIdx = result.getColumnIndex(projection[4]);
                int contactIdx = result.getColumnIndex(projection[5]);

                // Iterating over queried contacts.
                while (result.moveToNext()) {
                    // Creating new model with information about contact.
                    ContactInfo contactInfo = new ContactInfo();
                    // The stored contact id is the phone row's _ID, the same value callers pass
                    // in, not the owning contact's CONTACT_ID read below.
                    contactInfo.setContactId(result.getLong(idIdx));
                    contactInfo.setName(result.getString(nameIdx));
                    contactInfo.setNumber(result.getString(numberIdx));
                    // AppUtils turns the raw integer type into a display label using the context,
                    // here and again for every extra number.
                    contactInfo.setNumberType(AppUtils.getNumberTypeLabel(context, result.getInt(typeIdx)));
                    contactInfo.setAvatarUri(result.getString(avatarIdx));

                    // The owning contact id is read as text and concatenated into both sub-query
                    // selections. One pair of sub-queries runs per main row, so a contact with
                    // several selected rows is queried, and listed, once per row.
                    String contactId = result.getString(contactIdx);

                    // -------------------------------------------------
                    // Getting contact phone numbers data.

                    // Preparation for iterating over contact data.
                    projection = new String[]{
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.TYPE
                    };

                    // Getting contact phone numbers
                    Cursor phoneResult = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null, null);
                    // The phone sub-query has no sort order and matches every phone row of the
                    // contact, so the main row's own number appears in this list as well.
                    if (phoneResult != null) {
                        // Iterating over phone numbers and adding them to contact information.
                        while (phoneResult.moveToNext()) {
                            String number = phoneResult.getString(phoneResult.getColumnIndex(projection[0]));
                            int type = phoneResult.getInt(phoneResult.getColumnIndex(projection[1]));
                            contactInfo.addPhoneNumber(new PhoneNumber
                                    (number, AppUtils
                                            .getNumberTypeLabel(context,type)));
                        }

                        phoneResult.close();
                    }

                    // -------------------------------------------------
                    // Getting contact emails data.

                    // Preparation for iterating over contact data.
                    projection = new String[]{
                            ContactsContract.CommonDataKinds.Email.DATA
                    };

                    // Getting contact emails
                    Cursor emailResult = contentResolver.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null, null);
                    // Email rows are matched on the contact_id column named through the Phone
                    // constant, and the projection holds only the address column.
                    if (emailResult != null) {
                        // Iterating over emails and adding them to contact information.
                        while (emailResult.moveToNext()) {
                            contactInfo.addEmail(emailResult.getString(emailResult.getColumnIndex(projection[0])));
                        }

                        emailResult.close();
                    }

                    // Adding to result list.
                    resultContactInfoList.add(contactInfo);
                }
                result.close();
            }
            return resultContactInfoList;
        } catch (Exception e) {
            Logger.log("ContactUtils", "Loading contacts failed");
            e.printStackTrace();
            // Kotlin's emptyList gives a read-only list, unlike the ArrayList returned on success,
            // so callers must not add to the failure result.
            return CollectionsKt.emptyList();
        }
    }

}
