/*
 * Holds a phone number with its label, turns it into a selectable list entry, and can be sent
 * between components as a Parcel. createEntry formats the number to E.164 using the PBX country
 * prefix, picks a country flag for it, and marks the entry when it equals the profile's current
 * phone number.
 */
package app.profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvavan.glocomgo.App;

import app.util2.AppUtils;
import app.util2.PhoneNumberUtils2;

public class PhoneNumber implements Parcelable {

    public String number;
    public String label;

    public PhoneNumber(String phoneNumber, String label) {
        this.number = phoneNumber;
        this.label = label;
    }

    public app.country.Attachment createEntry(Context context) {
        int pbxCountryPrefix = App.getInstance().profile.getPbxCountryPrefix();
        String countryCodeUserLocale = App.getInstance().profile.getCountryCode();
        // This E.164 string is used three times: as the flag lookup key, as the entry's name, and
        // as the value compared with the profile number below.
        String e164 = PhoneNumberUtils2.formatE164(number, pbxCountryPrefix);
        int iconRes = AppUtils.getCountryFlagResId(context, e164, countryCodeUserLocale);

        app.country.Attachment entry = new app.country.Attachment(
                e164,
                label,
                iconRes
        );

        App.getInstance().profile.getPhoneNumber();
        entry.getName();

        // A plain string equals, so the entry is marked only when the profile number is stored in
        // exactly this formatted form; the mark is kept in the entry's read flag.
        boolean selected = App.getInstance().profile.getPhoneNumber().equals(
                entry.getName());
        entry.setRead(selected);
        return entry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PhoneNumber [phoneNumber=" + number + ", label=" + label + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written as number then label; the Parcel constructor reads them back in the same order,
        // so the two must change together.
        out.writeString(number);
        out.writeString(label);
    }

    public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>() {
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };

    public PhoneNumber(Parcel in) {
        number = in.readString();
        label = in.readString();
    }
}
