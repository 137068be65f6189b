/*
 * Holds a phone number as it was given and as a formatted form, so it can be shown in the contacts
 * list and passed between components in a Parcel. Equality and hashing use only the formatted
 * form, so two raw spellings that format the same way count as one number.
 */
package app.contacts2;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvavan.glocomgo.App;

import java.util.Objects;

import app.util2.PhoneNumberUtils2;

public class PhoneNumber implements DisplayItem, Parcelable {

    String formattedNumber;
    String rawNumber;

    /**
     * The raw number is kept as given. The formatted form depends on the auto-formatting
     * preference and the user's profile.
     */
    public PhoneNumber(String number) {
        this.rawNumber = number;

        if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false)) {

            // A number counts as external only if it is longer than the user's own extension and
            // does not start with "*". Example: with extension "101", "*72" is cleaned, while
            // "5551234" may be normalized.
            boolean validExt = number.length() > App.getInstance().profile.getExtension().length()
                    && !number.startsWith("*");
            if (validExt &&
                    PhoneNumberUtils2.isPossible(number, App.getInstance().profile.getCountryCode())) {
                // With a zero PBX country prefix, a possible external number is kept exactly as
                // given, with no cleaning.
                if (App.getInstance().profile.getPbxCountryPrefix() != 0) {
                    number = PhoneNumberUtils2.normalizeForCountry(number, App.getInstance().profile.getCountryCode(), App.getInstance().profile.getPbxCountryPrefix());
                }
            } else {
                // Short numbers, star codes and impossible numbers are only cleaned, as they are
                // when formatting is off.
                number = PhoneNumberUtils2.cleanNumber(number);
            }
        } else {
            number = PhoneNumberUtils2.cleanNumber(number);
        }
        formattedNumber = number;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhoneNumber that = (PhoneNumber) o;
        return Objects.equals(formattedNumber, that.formattedNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formattedNumber);
    }

    @Override
    public String getName() {
        // A null raw number is shown as "#".
        return rawNumber == null ? "#" : rawNumber;
    }

    @Override
    public int getType() {
        // Fixed type code for phone-number items among display items.
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(this.formattedNumber);
        dest.writeString(this.rawNumber);
    }

    protected PhoneNumber(Parcel in) {
        this.formattedNumber = in.readString();
        this.rawNumber = in.readString();
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel source) {
            return new PhoneNumber(source);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
