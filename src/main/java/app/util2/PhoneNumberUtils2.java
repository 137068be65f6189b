/*
 * Wraps libphonenumber to clean, convert and check phone numbers, mapping integer country calling
 * codes to region codes with getRegionCodeForCountryCode. On unparseable numbers the conversions
 * fall back to cleanNumber's result, the input or its digits instead of throwing
 * NumberParseException. cleanNumber strips everything but digits and keeps one leading *, # or +.
 */
package app.util2;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public class PhoneNumberUtils2 {

    /**
     * A calling code of 0, or one whose region equals fromCountry ignoring case, gives only
     * cleanNumber's result; past the zero check, fromCountry must not be null. Otherwise the
     * number is parsed with fromCountry as its default region, written as dialled from the target
     * region, then cleaned. Example: "650-253-0000" from "US" to code 44 (GB) formats as "00 1
     * 650-253-0000" and returns "0016502530000".
     */
    public static String normalizeForCountry(String phoneNumber, String fromCountry, int toCountryCallingCode) {
        String result;

        if (toCountryCallingCode == 0) {
            return cleanNumber(phoneNumber);
        }

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String toCountry = phoneNumberUtil.getRegionCodeForCountryCode(toCountryCallingCode);

        try {
            if (fromCountry.equalsIgnoreCase(toCountry)) {
                return cleanNumber(phoneNumber);
            }

            PhoneNumber phone = phoneNumberUtil.parse(phoneNumber, fromCountry);

            result = phoneNumberUtil.formatOutOfCountryCallingNumber(phone, toCountry);
            result = cleanNumber(result);
        } catch (NumberParseException e) {
            e.printStackTrace();
            result = cleanNumber(phoneNumber);
        }

        return result;
    }

    /**
     * Parses the number against the region of the calling code and writes it in E.164, and on any
     * exception the input comes back unchanged. Example: "(650) 253-0000" with code 1 gives
     * "+16502530000".
     */
    public static String formatE164(String phoneNumber, int countryCallingCode) {
        String result = phoneNumber;

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String country = phoneNumberUtil.getRegionCodeForCountryCode(countryCallingCode);

        try {
            PhoneNumber phone = phoneNumberUtil.parse(phoneNumber, country);

            result = phoneNumberUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Parses with an empty default region, so only numbers with a leading "+" parse, and others
     * fall back to their digits alone. A parsed number is written as dialled from the calling
     * code's region and reduced to digits. For example, "+1 650-253-0000" gives "6502530000" with
     * code 1 and "0016502530000" with code 44.
     */
    public static String formatNational(String phoneNumber, int countryCallingCode) {
        String result;
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String toCountry = phoneNumberUtil.getRegionCodeForCountryCode(countryCallingCode);

        try {
            PhoneNumber phone = phoneNumberUtil.parse(phoneNumber, "");
            result = phoneNumberUtil.formatOutOfCountryCallingNumber(phone, toCountry);
            result = PhoneNumberUtil.normalizeDigitsOnly(result);
        } catch (NumberParseException e) {
            e.printStackTrace();
            result = PhoneNumberUtil.normalizeDigitsOnly(phoneNumber);
        }

        return result;
    }

    /**
     * Maps the calling code to its main region and back, so 44 gives "GB" and then "+44". An
     * unassigned code maps to the unknown region and gives "+0".
     */
    public static String formatCallingCode(int countryCallingCode) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(countryCallingCode);

        // The region's country code is returned as a digit string with a leading "+".
        return "+" + phoneNumberUtil.getCountryCodeForRegion(regionCode);
    }

    public static boolean isPossible(String phoneNumber, String region) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        return phoneNumberUtil.isPossibleNumber(phoneNumber, region);
    }

    public static boolean isValid(String phoneNumber, String region) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        PhoneNumber phone;

        // isPossibleNumber is a length check, and only a possible number is fully parsed and
        // validated. A parse failure counts as invalid.
        boolean isPossible = phoneNumberUtil.isPossibleNumber(phoneNumber, region);
        boolean isValid = false;
        if (isPossible) {
            try {
                phone = phoneNumberUtil.parse(phoneNumber, region);

                isValid = phoneNumberUtil.isValidNumber(phone);
            } catch (NumberParseException error) {
                error.toString();

                return false;
            }
        }

        return isValid;
    }

    public static boolean isValidForCountry(String number, int countryCallingCode) {
        PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
        return isValid(number, instance.getRegionCodeForCountryCode(countryCallingCode));
    }

    /**
     * The names the call and deep-link code use for cleanNumber.
     */
    public static String normalize(String numberIn) {
        return cleanNumber(numberIn);
    }

    public static String normalizeNumber(String numberIn) {
        return cleanNumber(numberIn);
    }

    /**
     * A number for display: an international number ("+...") in the international format, any
     * other number cleaned as cleanNumber does.
     */
    public static String formatNumber(String numberIn) {
        String cleaned = cleanNumber(numberIn);
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            PhoneNumber phone = phoneNumberUtil.parse(cleaned, "");
            return phoneNumberUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            return cleaned;
        }
    }

    /**
     * Remove: "-", " ", "/"
     */
    public static String cleanNumber(String numberIn) {
        // Null or empty input gives "". normalizeDigitsOnly then drops every non-digit, so the
        // prefix is taken from the original: "+1 (650) 253-0000" becomes "+16502530000" and "*21#"
        // becomes "*21".
        if (TextUtils.isEmpty(numberIn)) return "";
        String result = numberIn;
        result = result.replace("-", "");
        result = result.replace(" ", "");
        result = result.replace("/", "");
        result = PhoneNumberUtil.normalizeDigitsOnly(result);

        if (numberIn.startsWith("*"))
            result = "*" + result;
        else if (numberIn.startsWith("#"))
            result = "#" + result;
        else if (numberIn.startsWith("+"))
            result = "+" + result;

        return result;
    }
}
