/*
 * Looks up an int constant's name by reading each declared field of the given class as a static
 * int. It returns "NAME (value)" on a match, "N/A (value)" when nothing matches, or logs and
 * returns "Error (value)" when a field cannot be read that way.
 */
package org.pjsip.utils;

import java.lang.reflect.Field;

import app.util2.Logger;

public class EnumEquivalentType {
    public static String getName(int value, Class c) {
        String name = "";
        int fieldValue;

        try {
            Field[] fields = c.getDeclaredFields();
            for (Field f : fields) {
                name = f.getName();
                fieldValue = f.getInt(null); // get the value of static variable

                // The first match wins, and getDeclaredFields returns fields in no set order, so
                // which name comes back for a repeated value is undefined.
                if (fieldValue == value) {
                    return name + " (" + fieldValue + ")";
                }
            }

            return "N/A (" + value + ")";
        } catch (Exception e) {
            Logger.error(c.getSimpleName(), "Error getting field name by value");
            return "Error (" + value + ")";
        }
    }
}
