/*
 * Pairs of Room converters, each reading what its partner writes. Enum codes delegate to the
 * companion objects, and two list types are flattened to semicolon-separated text: phone numbers
 * as number:label pairs and plain strings as they are. A null or empty list is written as an empty
 * string, which reads back as an empty list.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.TypeConverter;

import data.favorite.Favorite;
import app.phonebook2.SolsaBexContact;
import app.phonebook2.SolsaBexContactNumber;
import app.profile.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Room type converters. Enum types are stored as ints through their companion toCode and
 * fromCode.
 */
public class RoomConverters {

    @TypeConverter
    public static int favoriteTypeToInt(Favorite.FavoriteType type) {
        return Favorite.FavoriteType.Companion.toCode(type);
    }

    @TypeConverter
    public static Favorite.FavoriteType intToFavoriteType(int i) {
        return Favorite.FavoriteType.Companion.fromCode(i);
    }

    /**
     * Uses a boxed Integer here and in the next three converters, unlike the primitive int used
     * for the favorite type.
     */
    @TypeConverter
    public static Integer contactTypeToInt(SolsaBexContact.ContactType status) {
        return SolsaBexContact.ContactType.Companion.toCode(status);
    }

    @TypeConverter
    public static SolsaBexContact.ContactType intToContactType(Integer i) {
        return SolsaBexContact.ContactType.Companion.fromCode(i);
    }

    @TypeConverter
    public static Integer numberTypeToInt(SolsaBexContactNumber.NumberType state) {
        return SolsaBexContactNumber.NumberType.Companion.toCode(state);
    }

    @TypeConverter
    public static SolsaBexContactNumber.NumberType intToNumberType(Integer i) {
        return SolsaBexContactNumber.NumberType.Companion.fromCode(i);
    }

    @TypeConverter
    public static List<PhoneNumber> parseKeyValuePairs(String semicolonSeparated) {
        List<PhoneNumber> result = new ArrayList<>();
        // A null or blank string gives an empty, mutable list.
        if (semicolonSeparated == null || semicolonSeparated.trim().isEmpty()) {
            return result;
        }

        String[] pairs = semicolonSeparated.split(";");
        for (String pair : pairs) {
            // Limit -1 keeps a trailing empty label, so "100:" gives a label of "". Example:
            // "100:home" passes "100" then "home" to the PhoneNumber constructor, the order in
            // which joinKeyValuePairs writes number and label.
            String[] parts = pair.split(":", -1);
            result.add(new PhoneNumber(parts[0], parts[1]));
        }

        return result;
    }

    @TypeConverter
    public static String joinKeyValuePairs(List<PhoneNumber> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            result.append(list.get(i).number);
            result.append(":");
            result.append(list.get(i).label);
            // The separator goes only between entries, so a single entry gives "100:home" with no
            // trailing semicolon.
            if (i != list.size() - 1) {
                result.append(";");
            }
        }

        return result.toString();
    }

    @TypeConverter
    public static List<String> splitSemicolonList(String semicolonSeparated) {
        List<String> result = new ArrayList<>();
        if (semicolonSeparated.trim().isEmpty()) {
            return result;
        }

        // String.split drops trailing empty strings, so "a;b;" gives [a, b], while an inner empty
        // item, as in "a;;b", stays as "".
        String[] pairs = semicolonSeparated.split(";");
        for (String pair : pairs) {
            result.add(pair);
        }

        return result;
    }

    @TypeConverter
    public static String joinSemicolonList(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            result.append(list.get(i));
            if (i != list.size() - 1) {
                result.append(";");
            }
        }

        return result.toString();
    }
}
