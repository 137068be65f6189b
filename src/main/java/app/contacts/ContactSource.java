/*
 * Defines one operation that turns a list of ids into contact details, using a context and content
 * resolver supplied by the caller.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;

import app.contact.model.ContactInfo;

import java.util.List;

public interface ContactSource {
    List<ContactInfo> loadContacts(Context context, List<Long> contactIds, boolean useNormalizedNumber, ContentResolver contentResolver);
}
