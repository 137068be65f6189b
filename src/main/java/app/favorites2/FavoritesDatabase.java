/*
 * Opens, through SQLiteOpenHelper, the SQLite file that holds the extension-favorites and
 * favorite-contacts tables. The helper calls onCreate on a fresh file and onUpgrade when the
 * stored version is below the one given to the constructor. onUpgrade discards both tables,
 * recreates them from the schema classes and removes a saved checksum preference. clear empties
 * both tables and then many Room DAOs reached through the App singleton; the table structures stay
 * in place.
 */
package app.favorites2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvavan.glocomgo.App;

import app.util2.Logger;

public class FavoritesDatabase extends SQLiteOpenHelper {
    private static final String TAG = "a";

    /**
     * Kept so onUpgrade can reach SharedPreferences.
     */
    Context context;

    public FavoritesDatabase(Context context) {
        // The version number drives upgrades: opening a file stored at a lower version makes the
        // helper run onUpgrade, which here wipes both tables.
        super(context, "com.zenvavan.glocom_next.db.sqlite", null,
                42);
        this.context = context;

        Logger.d(TAG, "Database <init>");
    }

    private void dropTables(SQLiteDatabase db) {
        // IF EXISTS lets this run on a file where either table was never created, without an
        // error.
        db.execSQL("DROP TABLE IF EXISTS " + ExtensionsTableSchema.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + FavoriteContactsSchema.TABLE_NAME);
    }

    private void deleteRows(SQLiteDatabase db) {
        // A null where-clause deletes every row. The two tables here are emptied first, then each
        // Room DAO in the order listed.
        db.delete(ExtensionsTableSchema.TABLE_NAME, null, null);
        db.delete(FavoriteContactsSchema.TABLE_NAME, null, null);

        App.getInstance().roomDb.getExtensionDao().deleteAll();
        App.getInstance().roomDb.getPresenceDao().deleteAll();
        App.getInstance().roomDb.getRecentDao().deleteAll();
        App.getInstance().roomDb.getVoicemailDao().deleteAll();
        App.getInstance().roomDb.getSmsMessageOldDao().deleteAll();
        App.getInstance().roomDb.getThreadDao().clearAll();
        App.getInstance().roomDb.getGroupChatIconDao().deleteAllIcons();
        App.getInstance().roomDb.getFavoriteDao().clearAll();
        App.getInstance().roomDb.getSolsaBexDao().clearAll();
        App.getInstance().roomDb.getChatLastMessageDao().deleteAll();
        App.getInstance().roomDb.getFetchJobDao().deleteAll();
        App.getInstance().roomDb.getSmsMessageDao().clearAll();
        App.getInstance().roomDb.getSmsConversationDao().deleteAll();
        App.getInstance().roomDb.getMessageDao().deleteAll();
        App.getInstance().roomDb.getChatDao().deleteAllChats();
        App.getInstance().roomDb.getMmsSlideDao().deleteAll();
        App.getInstance().roomDb.getParticipantDao().deleteAll();
        App.getInstance().roomDb.getDuplicateMessageDao().deleteAll();
        App.getInstance().roomDb.getMeetingMessageDao().deleteAll();
        App.getInstance().roomDb.getChatLastSeenDao().clearAll();
        App.getInstance().roomDb.getPinnedMessageDao().deleteAll();
        App.getInstance().getRoomDb().getModifiedFetchJobDao().deleteAll();
    }

    public void clear() {
        Logger.f(TAG, "clearing database...");
        // getWritableDatabase opens the file and runs onCreate or onUpgrade first if needed, so
        // clearing a never-opened database also creates its tables.
        SQLiteDatabase db = getWritableDatabase();
        deleteRows(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d(TAG, "onCreate");
        db.execSQL(ExtensionsTableSchema.createTable());
        db.execSQL(FavoriteContactsSchema.createTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG, "onUpgrade, old: " + oldVersion + ", new: " + newVersion);
        // Old tables are dropped and recreated instead of being migrated.
        dropTables(db);
        // Reuses onCreate so the recreated tables match those of a fresh install exactly.
        onCreate(db);

        final SharedPreferences shPref = context.getSharedPreferences(
                "profile", Context.MODE_PRIVATE);
        // apply removes the key from the in-memory preferences at once and writes the change to
        // disk asynchronously.
        shPref.edit().remove("KEY_EXTENSIONS_PW_CHECKSUM").apply();
    }

}
