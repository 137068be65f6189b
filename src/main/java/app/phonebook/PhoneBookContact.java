/*
 * Holds one phone book contact as Gson reads it through the serialized names on its fields. It
 * also holds a contactId, which the deserializer in this package sets from the contact's key.
 * Equality, hashing and the string form use only the six JSON fields, so two contacts with equal
 * data but different contactId values compare equal.
 */
package app.phonebook;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class PhoneBookContact {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("middle_name")
    private String middleName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("company")
    private String company;

    @SerializedName("numbers")
    private List<RawPhone> numbers;

    /**
     * Public and without a serialized name. getContactId passes null to
     * throwUninitializedPropertyAccessException instead of treating it as a value.
     */
    public String contactId;

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getMiddleName() {
        return this.middleName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getCompany() {
        return this.company;
    }

    /**
     * May be null when the JSON has no numbers member, because Gson leaves absent fields unset.
     */
    public final List<RawPhone> getNumbers() {
        return this.numbers;
    }

    public final String getContactId() {
        String contactId = this.contactId;
        if (contactId != null) {
            return contactId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contactId");
        return null;
    }

    /**
     * Null is rejected here, though the public field can still be assigned directly.
     */
    public final void setContactId(String contactId) {
        Intrinsics.checkNotNullParameter(contactId, "<set-?>");
        this.contactId = contactId;
    }

    /**
     * Compares field by field with the null-tolerant areEqual and stops at the first difference.
     * numbers is compared through List.equals, so the same phones in another order make the
     * contacts unequal.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (!(other instanceof PhoneBookContact)) {
            return false;
        }

        PhoneBookContact other1 = (PhoneBookContact) other;
        if (!Intrinsics.areEqual(this.firstName, other1.firstName)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.middleName, other1.middleName)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.lastName, other1.lastName)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.email, other1.email)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.company, other1.company)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.numbers, other1.numbers)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // firstName, lastName and numbers must be non-null here. A null middleName, email or
        // company hashes to 0, as equals accepts nulls through n.b.
        int result = this.firstName.hashCode();
        // Each step multiplies the running value by 31 before adding the next field, so field
        // order changes the result and int overflow simply wraps.
        result = 31 * result + (this.middleName != null ? this.middleName.hashCode() : 0);
        result = 31 * result + this.lastName.hashCode();
        result = 31 * result + (this.email != null ? this.email.hashCode() : 0);
        result = 31 * result + (this.company != null ? this.company.hashCode() : 0);
        result = 31 * result + this.numbers.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The printed label is SolsaBexContactApiModel, not the class name, and contactId
        // is not printed.
        return "SolsaBexContactApiModel(firstName=" + this.firstName + ", middleName=" + this.middleName + ", lastName=" + this.lastName + ", email=" + this.email + ", company=" + this.company + ", numbers=" + this.numbers + ')';
    }

}
