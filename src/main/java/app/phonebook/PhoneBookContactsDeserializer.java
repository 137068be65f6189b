package app.phonebook;

import iq.n;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import on.i_2;
import on.j_2;
import on.k_2;

import wp.r_2;

/**
 * Reads an object whose "global" and "personal" members each map a contact id to a contact object.
 */
public final class PhoneBookContactsDeserializer implements j_2<PhoneBookContactsList> {

    /**
     * The id comes from the map key, not from the contact's own fields.
     */
    private final PhoneBookContact parseContact(i_2 context, String key, k_2 value) {
        PhoneBookContact contact = (PhoneBookContact) context.a(value, PhoneBookContact.class);
        contact.setContactId(key);
        PhoneBookContact phoneBookContact = contact;
        n.f(phoneBookContact, "contact");
        return phoneBookContact;
    }

    @Override
    public PhoneBookContactsList a(k_2 json, Type typeOfT, i_2 context) {

        PhoneBookContactsList phoneBookContactsList;

        // A null json yields a list built from r_2.j() for both parts.
        if (json != null) {

            on.n rawContactsList = json.k();

            // Each part is read only when x() holds for its member; otherwise that list stays
            // empty.
            on.n globalContacts = rawContactsList.H("global").x() ? rawContactsList.H("global").k() : null;
            on.n privateContacts = rawContactsList.H("personal").x() ? rawContactsList.H("personal").k() : null;
            List<PhoneBookContact> global = new ArrayList();
            List<PhoneBookContact> ppc = new ArrayList();

            if (globalContacts != null) {
                Iterable keys = globalContacts.K();
                n.f(keys, "keySet()");

                // Contacts are added in the key-set iteration order of the JSON object.
                for (String key : (Iterable<String>) keys) {

                    // With a null context, keys are still walked but no contact is added, so both
                    // lists end up empty.
                    if (context != null) {
                        n.f(key, "key");
                        k_2 value = globalContacts.H(key);
                        n.f(value, "this[key]");

                        global.add(this.parseContact(context, key, value));
                    }
                }
            }

            if (privateContacts != null) {

                Iterable keys = privateContacts.K();
                n.f(keys, "keySet()");

                for (String key : (Iterable<String>) keys) {

                    if (context != null) {
                        n.f(key, "key");
                        k_2 value = privateContacts.H(key);
                        n.f(value, "this[key]");
                        ppc.add(this.parseContact(context, key, value));
                    }
                }
            }

            phoneBookContactsList = new PhoneBookContactsList(global, ppc);

        } else {

            phoneBookContactsList = new PhoneBookContactsList(r_2.j(), r_2.j());
        }

        return phoneBookContactsList;
    }

}
