package com.zenvavan.glocomgo.utils;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

import app.util2.PhoneNumberUtils2;

/**
 * Phone number checks and formatting read in a country, given by its region code ("US", "DE"),
 * as the profile's country code holds it.
 */
public class PhoneNumberUtils {

    /** E.164 shape: an optional plus, a first digit from 1 to 9, and 2 to 15 digits in all. */
    private static final String E164_PATTERN = "^\\+?[1-9]\\d{1,14}$";

    /**
     * Whether the number is a valid number when read in the country; a number with a leading "+"
     * is read in the country of its own calling code.
     */
    public static boolean isValidNumber(String number, String countryCode) {
        if (TextUtils.isEmpty(number)) return false;
        return PhoneNumberUtils2.isValid(number, countryCode);
    }

    /**
     * Whether an SMS can be sent to the number: it has the E.164 shape and is a valid number in
     * the country.
     */
    public static boolean isValidSmsNumber(String number, String countryCode) {
        return number != null && number.matches(E164_PATTERN) && isValidNumber(number, countryCode);
    }

    /**
     * The number in E.164 form ("+38761123456"), read in the country. A number that can't be
     * parsed comes back unchanged.
     */
    public static String format(String number, String countryCode) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phone = phoneNumberUtil.parse(number, countryCode);
            return phoneNumberUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return number;
        }
    }

    /**
     * The country's name in the device language ("US" gives "United States"); an unknown or
     * empty code comes back as it is.
     */
    public static String getRegionName(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) return "";
        String name = new Locale("", countryCode).getDisplayCountry();
        return TextUtils.isEmpty(name) ? countryCode : name;
    }
}
