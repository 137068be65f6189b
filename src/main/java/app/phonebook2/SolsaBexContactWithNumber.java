/*
 * Holds a contact and one of its numbers in two final fields. Equality, hash and text form all
 * come from exactly these two fields, so two pairs built from equal parts are interchangeable as
 * map keys or list entries.
 */
package app.phonebook2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs one contact with a single one of its numbers. The paged queries in SolsaBexDaoImpl
 * build one of these per joined row.
 */
public final class SolsaBexContactWithNumber {
    private final SolsaBexContact contact;
    private final SolsaBexContactNumber contactNumber;

    /**
     * Intrinsics throws on a null argument before any field is assigned, so both getters return
     * non-null values for any constructed instance.
     */
    public SolsaBexContactWithNumber(SolsaBexContact contact, SolsaBexContactNumber contactNumber) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        Intrinsics.checkNotNullParameter(contactNumber, "contactNumber");
        this.contact = contact;
        this.contactNumber = contactNumber;
    }

    public final SolsaBexContact getContact() {
        return this.contact;
    }

    public final SolsaBexContactNumber getContactNumber() {
        return this.contactNumber;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SolsaBexContactWithNumber)) {
            return false;
        }
        SolsaBexContactWithNumber solsaBexContactWithNumber = (SolsaBexContactWithNumber) other;
        // The contacts are compared first, and the number only if the contacts match;
        // Intrinsics.areEqual delegates to equals.
        if (!Intrinsics.areEqual(this.contact, solsaBexContactWithNumber.contact)) {
            return false;
        }
        return Intrinsics.areEqual(this.contactNumber, solsaBexContactWithNumber.contactNumber);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-based combination: a contact hash of 2 and a number hash of 5 give 2 *
        // 31 + 5 = 67. No null guard is needed because the constructor rejects nulls.
        return (this.contact.hashCode() * 31) + this.contactNumber.hashCode();
    }

    @Override
    public String toString() {
        return "SolsaBexContactWithNumber(contact=" + this.contact + ", contactNumber=" + this.contactNumber + ")";
    }
}
