/*
 * Carries one phone-number row of a contact: its ID, avatar URI, name, one number with its type
 * label, and a flag for how the row is drawn, plus lists of phone numbers and emails. It travels
 * between components as a Parcelable, and the parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Equality rests on ID, name, number and type, so a list can test
 * whether a freshly built row is among its selected ones.
 */
package app.contact.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.contacts2.DisplayItem;
import app.profile.PhoneNumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ContactInfo implements Parcelable, DisplayItem {

    private long contactId;
    private String avatarUri;
    private String name;
    private String number;
    private String numberType;
    /**
     * Set when the row belongs to the same contact as the row above it, so ContactsAdapter draws
     * it without avatar and name.
     */
    private boolean hideAvatarAndName;
    private boolean hideDivider;
    /**
     * Both lists start empty rather than null, so the add methods can append at once and the
     * parcel constructor can read straight into them.
     */
    private List<PhoneNumber> phoneNumbers = new ArrayList<>();
    private List<String> emails = new ArrayList<>();

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public ContactInfo() {
    }

    public void addEmail(String email) {
        emails.add(email);
    }

    public void addPhoneNumber(PhoneNumber phoneNumber) {
        phoneNumbers.add(phoneNumber);
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public long getContactId() {
        return contactId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getEmails() {
        // Returns a new list, so changes to the result never reach the stored one.
        // TextUtils.isEmpty drops both null and "", so ["a@x", "", null] gives ["a@x"].
        List<String> filtered = emails;
        if (emails != null) {
            filtered = new ArrayList<>();
            for (String e : emails) {
                if (!TextUtils.isEmpty(e)) {
                    filtered.add(e);
                }
            }
        }
        return filtered;
    }

    /**
     * The same list as getEmails.
     */
    public List<String> getEmailsList() {
        return getEmails();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactInfo other = (ContactInfo) o;
        // Compares ID, name, number and type label, any of which may be null (a typed number has
        // neither name nor type). The hash uses only contactId, which equal objects always share.
        return contactId == other.contactId && Objects.equals(name, other.name) && Objects.equals(number, other.number) && Objects.equals(numberType, other.numberType);
    }

    public String getNumber() {
        return number;
    }

    public String getNumberType() {
        return numberType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        // Every ContactInfo reports display type 0 to DisplayItem consumers.
        return 0;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits by XORing its high and low halves, as Long.hashCode
        // does. For example, ID 5 hashes to 5.
        return (int)(contactId ^ (contactId >>> 32));
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public boolean isHideAvatarAndName() {
        return hideAvatarAndName;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setHideAvatarAndName(boolean hideAvatarAndName) {
        this.hideAvatarAndName = hideAvatarAndName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "contactId=" + contactId +
                ", avatarUri='" + avatarUri + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", numberType='" + numberType + '\'' +
                ", hideAvatarAndName=" + hideAvatarAndName +
                ", hideDivider=" + hideDivider +
                ", phoneNumbers=" + phoneNumbers +
                ", emails=" + emails +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeString(avatarUri);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(numberType);
        // The flag is written as one byte, 1 or 0. The constructor below reads any non-zero byte
        // back as true.
        dest.writeByte((byte)(hideAvatarAndName ? 1 : 0));
        // Lists are written last and read last, in the same order. Moving a write without its
        // matching read would shift every later field.
        dest.writeList(phoneNumbers);
        dest.writeList(emails);
    }

    /**
     * Sets the five scalar fields and leaves the flag false and both lists empty.
     */
    public ContactInfo(long contactId, String avatarUri, String name, String number, String numberType) {
        this.contactId = contactId;
        this.avatarUri = avatarUri;
        this.name = name;
        this.number = number;
        this.numberType = numberType;
    }

    protected ContactInfo(Parcel in) {
        this.contactId = in.readLong();
        this.avatarUri = in.readString();
        this.name = in.readString();
        this.number = in.readString();
        this.numberType = in.readString();
        this.hideAvatarAndName = in.readByte() != 0;
        // readList appends into the already-empty lists and uses PhoneNumber's class loader to
        // rebuild its entries.
        in.readList(this.phoneNumbers, PhoneNumber.class.getClassLoader());
        in.readList(this.emails, String.class.getClassLoader());
    }
}
