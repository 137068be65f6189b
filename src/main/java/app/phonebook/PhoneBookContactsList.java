/*
 * Pairs the global and personal contact lists. The constructor refuses null for either one, and
 * equality compares both lists by value.
 */
package app.phonebook;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class PhoneBookContactsList {

    @SerializedName("global")
    private final List<PhoneBookContact> globalContacts;

    @SerializedName("private")
    private final List<PhoneBookContact> personalContacts;

    public PhoneBookContactsList(List<PhoneBookContact> globalContacts, List<PhoneBookContact> personalContacts) {
        Intrinsics.checkNotNullParameter(globalContacts, "globalContacts");
        Intrinsics.checkNotNullParameter(personalContacts, "personalContacts");
        // Stored as given, so callers that keep a list reference see later changes to it through
        // the getters.
        this.globalContacts = globalContacts;
        this.personalContacts = personalContacts;
    }



    public final List<PhoneBookContact> getGlobalContacts() {
        return this.globalContacts;
    }

    public final List<PhoneBookContact> getPersonalContacts() {
        return this.personalContacts;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (!(other instanceof PhoneBookContactsList)) {
            return false;
        }

        PhoneBookContactsList other1 = (PhoneBookContactsList) other;
        // Global lists are compared first, then personal ones, both through List.equals, so the
        // same contacts in another order are unequal.
        if (!Intrinsics.areEqual(this.globalContacts, other1.globalContacts)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.personalContacts, other1.personalContacts)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both list hashes with the usual 31 multiplier, using the same two lists that
        // equals compares.
        int result = this.globalContacts.hashCode();
        result = 31 * result + this.personalContacts.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The printed label is SolsaBexContactsListApiModel, not the class name.
        return "SolsaBexContactsListApiModel(globalContacts=" + this.globalContacts + ", personalContacts=" + this.personalContacts + ')';
    }

}
