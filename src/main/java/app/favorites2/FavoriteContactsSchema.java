/*
 * Defines the favorite_contacts table, with an integer _id key and a TEXT contact_id column, and
 * reads every stored contact id back as a list of longs.
 */
package app.favorites2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavoriteContactsSchema {

    /**
     * Queries every row and column and finds contact_id by name. An empty table gives an empty
     * list, not null.
     */
    public static List<Long> readContactIds(SQLiteDatabase db) {
        List<Long> ids = new ArrayList<>();
        Cursor c = db.query(FavoriteContactsSchema.TABLE_NAME, null, null, null, null, null, null);
        while (c.moveToNext()) {
            ids.add(c.getLong(c.getColumnIndex(FavoriteContactsSchema.COLUMN_CONTACT_ID)));
        }
        c.close();
        return ids;
    }

    public static String createTable() {
        return "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_CONTACT_ID + " TEXT" + ")";
    }

    public static final String TABLE_NAME = "favorite_contacts";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CONTACT_ID = "contact_id";
}
