/*
 * Supplies the name, columns and CREATE TABLE statement for extensions_favorites: an integer _id
 * key plus an integer fav_extension column.
 */
package app.favorites2;

public class ExtensionsTableSchema {

    public static String createTable() {
        return "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_FAV_EXTENSION + " INTEGER" + ")";
    }

    public static final String TABLE_NAME = "extensions_favorites";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_FAV_EXTENSION = "fav_extension";
}
