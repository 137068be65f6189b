package app.favorites2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvavan.glocomgo.App;

import app.util2.Logger;

/**
 * SQLiteOpenHelper for the two favorites tables. clear() also empties the app's Room tables, not
 * only the ones created here.
 */
public class FavoritesDatabase extends SQLiteOpenHelper {
    private static final String TAG = "a";

    Context context;

    public FavoritesDatabase(Context context) {
        // Raising the version from 42 runs onUpgrade, which drops both favorites tables, so their
        // rows are lost on every version bump.
        super(context, "com.zenvavan.glocom_next.db.sqlite", null,
                42);
        this.context = context;

        Logger.d(TAG, "Database <init>");
    }

    /**
     * Used only by onUpgrade; clear() keeps the tables and deletes their rows instead.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + ExtensionsTableSchema.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + FavoriteContactsSchema.TABLE_NAME);
    }

    /**
     * Empties rows but keeps every table. Each delete stands alone: if one throws, earlier deletes
     * are not undone and later ones do not run.
     */
    private void deleteRows(SQLiteDatabase db) {
        db.delete(ExtensionsTableSchema.TABLE_NAME, null, null);
        db.delete(FavoriteContactsSchema.TABLE_NAME, null, null);

        App.getInstance().roomDb.extensionDao().deleteAll();
        App.getInstance().roomDb.presenceDao().deleteAll();
        App.getInstance().roomDb.callLogDao().deleteAll();
        App.getInstance().roomDb.voicemailDao().deleteAll();
        App.getInstance().roomDb.faxDao().deleteAll();
        App.getInstance().roomDb.conferenceDao().deleteAll();
        App.getInstance().roomDb.groupDao().deleteAll();
        App.getInstance().roomDb.userDao().deleteAll();
        App.getInstance().roomDb.contactDao().deleteAll();
        App.getInstance().roomDb.recordingDao().deleteAll();
        App.getInstance().roomDb.queueDao().deleteAll();
        App.getInstance().roomDb.smsDao().deleteAll();
        App.getInstance().roomDb.sessionDao().deleteAll();
        App.getInstance().roomDb.messageDao().deleteAll();
        App.getInstance().roomDb.chatDao().deleteAll();
        App.getInstance().roomDb.attachmentDao().deleteAll();
        App.getInstance().roomDb.participantDao().deleteAll();
        App.getInstance().roomDb.fileTransferDao().deleteAll();
        App.getInstance().roomDb.meetingDao().deleteAll();
        App.getInstance().roomDb.statusDao().deleteAll();
        App.getInstance().roomDb.noteDao().deleteAll();
        App.getInstance().getRoomDb().searchDao().deleteAll();
    }

    public void clear() {
        Logger.f(TAG, "clearing database...");
        // Opening for write may first run onCreate or onUpgrade on this database file.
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
        // Reusing onCreate means a fresh install and an upgrade end with the same schema.
        onCreate(db);

        // The stored checksum is removed along with the tables, so neither survives an upgrade.
        final SharedPreferences shPref = context.getSharedPreferences(
                "profile", Context.MODE_PRIVATE);
        shPref.edit().remove("KEY_EXTENSIONS_PW_CHECKSUM").apply();
    }

}
