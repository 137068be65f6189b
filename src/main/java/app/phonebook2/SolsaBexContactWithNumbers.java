/*
 * Groups one contact with the list of all its numbers. SolsaBexDaoImpl returns one from its
 * single-contact lookups and accepts lists of them for batch insert and upsert. Equality, hash and
 * text form follow the contact and the list together.
 */
package app.phonebook2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SolsaBexContactWithNumbers {
    private final SolsaBexContact contact;
    private final List<SolsaBexContactNumber> numbers;

    /**
     * Only the contact is null-checked. The numbers list may be null, and its reference is stored
     * as given, so later edits the caller makes to that list show through getNumbers.
     */
    public SolsaBexContactWithNumbers(SolsaBexContact contact, List<SolsaBexContactNumber> numbers) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        this.contact = contact;
        this.numbers = numbers;
    }

    public final SolsaBexContact getContact() {
        return this.contact;
    }

    public final List<SolsaBexContactNumber> getNumbers() {
        return this.numbers;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SolsaBexContactWithNumbers)) {
            return false;
        }
        SolsaBexContactWithNumbers solsaBexContactWithNumbers = (SolsaBexContactWithNumbers) other;
        if (!Intrinsics.areEqual(this.contact, solsaBexContactWithNumbers.contact)) {
            return false;
        }
        // List equality is element by element in order, and two null lists count as equal.
        return Intrinsics.areEqual(this.numbers, solsaBexContactWithNumbers.numbers);
    }

    @Override
    public int hashCode() {
        int result = this.contact.hashCode() * 31;
        List<SolsaBexContactNumber> list = this.numbers;
        // A null list adds 0, e.g. a contact hash of 3 gives 3 * 31 + 0 = 93.
        return result + (list == null ? 0 : list.hashCode());
    }

    @Override
    public String toString() {
        return "SolsaBexContactWithNumbers(contact=" + this.contact + ", numbers=" + this.numbers + ")";
    }
}
