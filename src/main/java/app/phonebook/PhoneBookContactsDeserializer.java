/*
 * Turns a JSON object with global and personal members, each mapping contact keys to contact
 * bodies, into a PhoneBookContactsList. deserialize walks each member's keys and hands each body
 * to parseContact. parseContact lets the Gson context build a PhoneBookContact and stamps the key
 * on it as contactId.
 */
package app.phonebook;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import kotlin.collections.CollectionsKt;

public final class PhoneBookContactsDeserializer implements JsonDeserializer<PhoneBookContactsList> {

    /**
     * The key becomes the contact's id: {"global":{"17":{...}}} yields a contact whose
     * getContactId returns "17".
     */
    private final PhoneBookContact parseContact(JsonDeserializationContext context, String key, JsonElement value) {
        PhoneBookContact contact = context.deserialize(value, PhoneBookContact.class);
        contact.setContactId(key);
        Intrinsics.checkNotNullExpressionValue(contact, "contact");
        return contact;
    }

    @Override
    public PhoneBookContactsList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        PhoneBookContactsList phoneBookContactsList;

        // A null json yields a list built from emptyList() for both parts.
        if (json != null) {

            // getAsJsonObject needs the root to be a JSON object; a root array or primitive makes
            // Gson throw here.
            com.google.gson.JsonObject rawContactsList = json.getAsJsonObject();

            // Each part is read only when isJsonObject() holds for its member; otherwise that list stays
            // empty.
            com.google.gson.JsonObject globalContacts = rawContactsList.get("global").isJsonObject() ? rawContactsList.get("global").getAsJsonObject() : null;
            com.google.gson.JsonObject privateContacts = rawContactsList.get("personal").isJsonObject() ? rawContactsList.get("personal").getAsJsonObject() : null;
            // Each loop appends in keySet order, which for Gson's JsonObject follows the order the
            // members appeared in the JSON.
            List<PhoneBookContact> global = new ArrayList();
            List<PhoneBookContact> personal = new ArrayList();

            if (globalContacts != null) {
                Iterable keys = globalContacts.keySet();
                Intrinsics.checkNotNullExpressionValue(keys, "keySet()");

                for (String key : (Iterable<String>) keys) {

                    // With a null context no contact can be parsed, so every key is skipped and
                    // the list stays empty.
                    if (context != null) {
                        Intrinsics.checkNotNullExpressionValue(key, "key");
                        JsonElement value = globalContacts.get(key);
                        Intrinsics.checkNotNullExpressionValue(value, "this[key]");

                        global.add(this.parseContact(context, key, value));
                    }
                }
            }

            if (privateContacts != null) {

                Iterable keys = privateContacts.keySet();
                Intrinsics.checkNotNullExpressionValue(keys, "keySet()");

                for (String key : (Iterable<String>) keys) {

                    if (context != null) {
                        Intrinsics.checkNotNullExpressionValue(key, "key");
                        JsonElement value = privateContacts.get(key);
                        Intrinsics.checkNotNullExpressionValue(value, "this[key]");
                        personal.add(this.parseContact(context, key, value));
                    }
                }
            }

            // The lists are passed in as built, not copied.
            phoneBookContactsList = new PhoneBookContactsList(global, personal);

        } else {

            phoneBookContactsList = new PhoneBookContactsList(CollectionsKt.emptyList(), CollectionsKt.emptyList());
        }

        return phoneBookContactsList;
    }

}
