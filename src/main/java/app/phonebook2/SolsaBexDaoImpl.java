/*
 * Implements the phone book DAO on Room over a contact table and a contact-number table, plus a
 * dialer-search source. Writes use INSERT OR REPLACE adapters or a shared DELETE inside explicit
 * transactions. The batch insert and upsert of contacts-with-numbers run the interface's default
 * bodies inside Room's suspend withTransaction. Single-contact lookups read contact rows, collect
 * their ids into a LongSparseArray of empty lists, fill those lists through loadNumbersChunked,
 * then build the result from the first row. Paged listing and search return factories whose data
 * sources turn each joined row into a contact-number pair.
 */
package app.phonebook2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import com.zenvavan.glocomgo.roomdb.RoomConverters;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

public final class SolsaBexDaoImpl implements SolsaBexDao {
    /**
     * Every statement, query and transaction in this class runs against this one database.
     */
    private final RoomDatabase database;
    /**
     * Writes contact rows; on a key conflict the old row is replaced rather than an error being
     * raised.
     */
    private final EntityInsertionAdapter<SolsaBexContact> contactInsertionAdapter;
    /**
     * Writes number rows the same way; how their id is handled is set by the SQL below.
     */
    private final EntityInsertionAdapter<SolsaBexContactNumber> contactNumberInsertionAdapter;
    /**
     * Precompiled DELETE shared by clearAll and deleteAllContacts; each acquires it and must
     * release it afterwards.
     */
    private final SharedSQLiteStatement deleteAllAdapter;

    @Override
    public Object insertContactsWithNumbers(List<SolsaBexContactWithNumbers> list, kotlin.coroutines.Continuation<? super Unit> continuation) {
        // The lambda runs inside Room's suspend transaction, so every write the default body makes
        // commits together or rolls back together.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> insertContactsWithNumbersInTransaction(list, transactionContinuation), continuation);
    }

    public SolsaBexDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.contactInsertionAdapter = new EntityInsertionAdapter<SolsaBexContact>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 5 must stay in the same order as the binds in bind below.
                return "INSERT OR REPLACE INTO `central_phone_book_contact` (`contact_id`,`contact_type`,`full_name`,`email`,`company`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SolsaBexContact entity) {
                statement.bindLong(1, entity.getContactId());
                // A contact type that converts to null is stored as SQL NULL; otherwise its
                // integer code is bound.
                Integer num = RoomConverters.contactTypeToInt(entity.getContactType());
                if (num == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, num.intValue());
                }
                // Each nullable text column gets an explicit bindNull, because the string binder
                // takes non-null values.
                if (entity.getFullName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFullName());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getEmail());
                }
                if (entity.getCompany() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCompany());
                }
            }
        };
        this.contactNumberInsertionAdapter = new EntityInsertionAdapter<SolsaBexContactNumber>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `central_phone_book_contact_number` (`cpb_contact_id`,`type`,`number`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SolsaBexContactNumber entity) {
                // The owning contact's id goes into cpb_contact_id, which is how the number is
                // linked to its contact.
                statement.bindLong(1, entity.getContactId());
                Integer numberTypeToInt = RoomConverters.numberTypeToInt(entity.getType());
                if (numberTypeToInt == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, numberTypeToInt.intValue());
                }
                if (entity.getNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNumber());
                }
                // Bound to the fourth placeholder, the one wrapped in nullif, so a row id of 0 is
                // stored as NULL.
                statement.bindLong(4, entity.getRowId());
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Names only the contact table; this statement by itself deletes no number rows.
                return "DELETE FROM central_phone_book_contact";
            }
        };
    }

    @Override
    public void clearAll() {
        // This is the blocking variant. Room throws here if the thread is inside a suspending
        // transaction, where a blocking transaction could deadlock.
        this.database.assertNotSuspendingTransaction();
        // The statement is taken from the shared pool before the transaction starts. It is handed
        // back in the finally block even when the delete throws.
        SupportSQLiteStatement statement = this.deleteAllAdapter.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllAdapter.release(statement);
        }
    }

    @Override
    public Object deleteAllContacts(kotlin.coroutines.Continuation<? super Unit> continuation) {
        // Suspending variant of clearAll. The true flag tells Room the callable runs in a
        // transaction, so Room dispatches it on its transaction executor.
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = SolsaBexDaoImpl.this.deleteAllAdapter.acquire();
                SolsaBexDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    SolsaBexDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SolsaBexDaoImpl.this.database.endTransaction();
                    SolsaBexDaoImpl.this.deleteAllAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertContactsAndNumbers(final List<SolsaBexContact> contacts, final List<SolsaBexContactNumber> numbers, kotlin.coroutines.Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Contacts are written before numbers in one transaction, so a failure in either
                // list rolls both back.
                SolsaBexDaoImpl.this.database.beginTransaction();
                try {
                    SolsaBexDaoImpl.this.contactInsertionAdapter.insert(contacts);
                    SolsaBexDaoImpl.this.contactNumberInsertionAdapter.insert(numbers);
                    SolsaBexDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SolsaBexDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Empty because the type conversions here are static RoomConverters calls made directly in the
     * bind and read code.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Called only from the withTransaction lambda above, so the default body runs with the
     * transaction already open and can call this DAO's other methods inside it.
     */
    private Object insertContactsWithNumbersInTransaction(List list, kotlin.coroutines.Continuation continuation) {
        return SolsaBexDao.DefaultImpls.insertContactsWithNumbers(this, list, continuation);
    }

    /**
     * Same bridge for the default upsert body, used only from upsertContactsWithNumbers.
     */
    private Object upsertContactsWithNumbersInTransaction(List list, kotlin.coroutines.Continuation continuation) {
        return SolsaBexDao.DefaultImpls.upsertContactsWithNumbers(this, list, continuation);
    }

    /**
     * Appends to the lists already in the map. Each key is a contact id, and every number row
     * whose cpb_contact_id equals a key is added to that key's list. Keys with no numbers keep
     * their list unchanged, and rows for ids not in the map are ignored. Callers run it inside a
     * transaction and read the lists afterwards.
     */
    private final void loadNumbersChunked(androidx.collection.LongSparseArray<ArrayList<SolsaBexContactNumber>> contactNumberMap) {
        // With no ids there is nothing to query.
        if (contactNumberMap.isEmpty()) {
            return;
        }
        // Large key sets are loaded recursively in chunks of 999 keys.
        if (contactNumberMap.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Chunk entries share their value lists with the full map, so numbers added during
            // each recursive call land in the caller's lists. For example, with 2,100 ids, chunks
            // of 999, 999 and 102 are queried in turn.
            androidx.collection.LongSparseArray<ArrayList<SolsaBexContactNumber>> chunk = new androidx.collection.LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int size = contactNumberMap.size();
            int index = 0;
            int chunkSize = 0;
            while (index < size) {
                chunk.put(contactNumberMap.keyAt(index), contactNumberMap.valueAt(index));
                index++;
                chunkSize++;
                // A full chunk is queried right away and replaced with a fresh map, so each key is
                // queried exactly once.
                if (chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadNumbersChunked(chunk);
                    chunk = new androidx.collection.LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    chunkSize = 0;
                }
            }
            // The leftover partial chunk is queried here. When the size is an exact multiple of
            // 999, nothing is left and the method just returns.
            if (chunkSize > 0) {
                loadNumbersChunked(chunk);
                return;
            }
            return;
        }
        StringBuilder builder = androidx.room.util.StringUtil.newStringBuilder();
        builder.append("SELECT `cpb_contact_id`,`type`,`number`,`id` FROM `central_phone_book_contact_number` WHERE `cpb_contact_id` IN (");
        int inputSize = contactNumberMap.size();
        // One placeholder per key, e.g. three ids give IN (?,?,?). On this path there are at most
        // 999 keys, which is within the bind limit.
        androidx.room.util.StringUtil.appendPlaceholders(builder, inputSize);
        builder.append(")");
        String sql = builder.toString();
        // The argument count equals the key count, since the ids are the query's only parameters.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, inputSize + 0);
        int argIndex = 1;
        // Keys are bound in the map's ascending key order, starting at argument index 1.
        for (int keyIndex = 0; keyIndex < contactNumberMap.size(); keyIndex++) {
            query.bindLong(argIndex, contactNumberMap.keyAt(keyIndex));
            argIndex++;
        }
        // No transaction is opened here because the callers already hold one around this call.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndex(cursor, "cpb_contact_id");
            // Without a cpb_contact_id column, the lists stay as they were; the finally block
            // still closes the cursor.
            if (contactIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Finds the list for this row's contact id; null means the id was not requested.
                ArrayList<SolsaBexContactNumber> numbers = contactNumberMap.get(cursor.getLong(contactIdIndex));
                if (numbers != null) {
                    // Columns are read by position 0 to 3, matching the order of the explicit
                    // SELECT list.
                    long contactId = cursor.getLong(0);
                    // A NULL type stays a null Integer and reaches the converter as null.
                    Integer typeValue = cursor.isNull(1) ? null : Integer.valueOf(cursor.getInt(1));
                    SolsaBexContactNumber.NumberType numberType = RoomConverters.intToNumberType(typeValue);
                    String number = cursor.isNull(2) ? null : cursor.getString(2);
                    SolsaBexContactNumber solsaBexContactNumber = new SolsaBexContactNumber(contactId, numberType, number);
                    // The row id is not a constructor argument, so it is set after construction.
                    solsaBexContactNumber.setRowId(cursor.getLong(3));
                    numbers.add(solsaBexContactNumber);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public androidx.paging.DataSource.Factory<Integer, SolsaBexContactWithNumber> getAllContactsPaged() {
        // SELECT * over the LEFT JOIN puts contact and number columns side by side, giving one row
        // per contact-number pair, ordered by full_name.
        final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number cpbcn ON central_phone_book_contact.contact_id = cpbcn.cpb_contact_id ORDER BY central_phone_book_contact.full_name", 0);
        return new androidx.paging.DataSource.Factory<Integer, SolsaBexContactWithNumber>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<SolsaBexContactWithNumber> create() {
                // Each data source pages this one shared query with LIMIT/OFFSET. It is
                // invalidated when either named table changes, so a write to contacts or numbers
                // forces a reload. Registering the observer immediately catches changes from the
                // moment the source is created.
                return new androidx.room.paging.LimitOffsetDataSource<SolsaBexContactWithNumber>(SolsaBexDaoImpl.this.database, sqLiteQuery, false, true, "central_phone_book_contact", "central_phone_book_contact_number") {
                    @Override
                    protected List<SolsaBexContactWithNumber> convertRows(Cursor cursor) {
                        // Column indexes are resolved by name once per page, and a missing column
                        // throws.
                        int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
                        int contactTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
                        int fullNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
                        int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
                        int companyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "company");
                        int numberContactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cpb_contact_id");
                        int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        int numberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "number");
                        int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        List<SolsaBexContactWithNumber> arrayList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Each object is built only when at least one of its columns is
                            // non-null. Integer type codes go through RoomConverters after a NULL
                            // becomes a null Integer.
                            SolsaBexContact solsaBexContact = (cursor.isNull(contactIdIndex) && cursor.isNull(contactTypeIndex) && cursor.isNull(fullNameIndex) && cursor.isNull(emailIndex) && cursor.isNull(companyIndex)) ? null : new SolsaBexContact(cursor.getLong(contactIdIndex), RoomConverters.intToContactType(cursor.isNull(contactTypeIndex) ? null : Integer.valueOf(cursor.getInt(contactTypeIndex))), cursor.isNull(fullNameIndex) ? null : cursor.getString(fullNameIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.isNull(companyIndex) ? null : cursor.getString(companyIndex));
                            SolsaBexContactNumber solsaBexContactNumber = (cursor.isNull(numberContactIdIndex) && cursor.isNull(typeIndex) && cursor.isNull(numberIndex) && cursor.isNull(idIndex)) ? null : new SolsaBexContactNumber(cursor.getLong(numberContactIdIndex), RoomConverters.intToNumberType(cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex))), cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex));
                            if (solsaBexContactNumber != null) {
                                // The row id is set separately because the constructor does not
                                // take it.
                                solsaBexContactNumber.setRowId(cursor.getLong(idIndex));
                            }
                            arrayList.add(new SolsaBexContactWithNumber(solsaBexContact, solsaBexContactNumber));
                        }
                        return arrayList;
                    }
                };
            }
        };
    }

    @Override
    public SolsaBexContactWithNumbers getContactById(final long contactId) {
        // Only the contact table is read here; the numbers come from a second query through
        // loadNumbersChunked.
        final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM central_phone_book_contact WHERE central_phone_book_contact.contact_id = ?", 1);
        sqLiteQuery.bindLong(1, contactId);
        // Blocking read. The explicit transaction makes the contact query and the number query see
        // the same database state.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = androidx.room.util.DBUtil.query(this.database, sqLiteQuery, true, null);
            try {
                int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
                int contactTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
                int fullNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
                int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int companyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "company");
                androidx.collection.LongSparseArray<ArrayList<SolsaBexContactNumber>> numbersByContactId = new androidx.collection.LongSparseArray<>();
                // First pass: records each distinct contact id with an empty list. The null check
                // keeps one list per id when ids repeat.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(contactIdIndex);
                    if (numbersByContactId.get(id) == null) {
                        numbersByContactId.put(id, new ArrayList<>());
                    }
                }
                // Rewinds after the first pass; the result is then built from the first row only.
                cursor.moveToPosition(-1);
                // Must run after the id pass and before the lists are read, since it fills them in
                // place.
                loadNumbersChunked(numbersByContactId);
                SolsaBexContactWithNumbers result = null;
                // If there is no row, result stays null, so an unknown id returns null.
                if (cursor.moveToFirst()) {
                    SolsaBexContact solsaBexContact = null;
                    // A contact is built when any of its five columns is non-null.
                    if (!cursor.isNull(contactIdIndex) || !cursor.isNull(contactTypeIndex) || !cursor.isNull(fullNameIndex) || !cursor.isNull(emailIndex) || !cursor.isNull(companyIndex)) {
                        long id = cursor.getLong(contactIdIndex);
                        Integer contactTypeValue = cursor.isNull(contactTypeIndex) ? null : Integer.valueOf(cursor.getInt(contactTypeIndex));
                        SolsaBexContact.ContactType contactType = RoomConverters.intToContactType(contactTypeValue);
                        String fullName = cursor.isNull(fullNameIndex) ? null : cursor.getString(fullNameIndex);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String company = cursor.isNull(companyIndex) ? null : cursor.getString(companyIndex);
                        solsaBexContact = new SolsaBexContact(id, contactType, fullName, email, company);
                    }
                    // Looks up the list filled for this id; the empty-list fallback covers an id
                    // missing from the map.
                    ArrayList<SolsaBexContactNumber> numbers = numbersByContactId.get(cursor.getLong(contactIdIndex));
                    if (numbers == null) {
                        numbers = new ArrayList<>();
                    }
                    result = new SolsaBexContactWithNumbers(solsaBexContact, numbers);
                }
                // Marked successful even when nothing was found, since the method only reads.
                this.database.setTransactionSuccessful();
                return result;
            } finally {
                // The cursor is closed and the query released before the outer finally ends the
                // transaction.
                cursor.close();
                sqLiteQuery.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object upsertContactsWithNumbers(List<SolsaBexContactWithNumbers> list, kotlin.coroutines.Continuation<? super Unit> continuation) {
        // Like insertContactsWithNumbers, but runs the interface's default upsert body inside the
        // suspend transaction.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> upsertContactsWithNumbersInTransaction(list, transactionContinuation), continuation);
    }

    @Override
    public androidx.paging.DataSource.Factory<Integer, SolsaBexContactWithNumber> searchContactsPaged(final String pattern) {
        // The one pattern fills both placeholders and is wrapped in % in the SQL, so it matches a
        // substring of full_name or company; e.g. "ann" matches "Joanna". Any % or _ inside the
        // pattern acts as a wildcard. A null pattern makes both LIKE tests NULL, so no row
        // matches.
        final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number cpbcn ON central_phone_book_contact.contact_id = cpbcn.cpb_contact_id WHERE central_phone_book_contact.full_name LIKE '%' || ? || '%' OR central_phone_book_contact.company LIKE '%' || ? || '%' ORDER BY central_phone_book_contact.full_name", 2);
        if (pattern == null) {
            sqLiteQuery.bindNull(1);
        } else {
            sqLiteQuery.bindString(1, pattern);
        }
        if (pattern == null) {
            sqLiteQuery.bindNull(2);
        } else {
            sqLiteQuery.bindString(2, pattern);
        }
        return new androidx.paging.DataSource.Factory<Integer, SolsaBexContactWithNumber>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<SolsaBexContactWithNumber> create() {
                // Same invalidation on both tables and same row mapping as getAllContactsPaged.
                return new androidx.room.paging.LimitOffsetDataSource<SolsaBexContactWithNumber>(SolsaBexDaoImpl.this.database, sqLiteQuery, false, true, "central_phone_book_contact", "central_phone_book_contact_number") {
                    @Override
                    protected List<SolsaBexContactWithNumber> convertRows(Cursor cursor) {
                        int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
                        int contactTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
                        int fullNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
                        int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
                        int companyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "company");
                        int numberContactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cpb_contact_id");
                        int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        int numberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "number");
                        int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        List<SolsaBexContactWithNumber> arrayList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            SolsaBexContact solsaBexContact = (cursor.isNull(contactIdIndex) && cursor.isNull(contactTypeIndex) && cursor.isNull(fullNameIndex) && cursor.isNull(emailIndex) && cursor.isNull(companyIndex)) ? null : new SolsaBexContact(cursor.getLong(contactIdIndex), RoomConverters.intToContactType(cursor.isNull(contactTypeIndex) ? null : Integer.valueOf(cursor.getInt(contactTypeIndex))), cursor.isNull(fullNameIndex) ? null : cursor.getString(fullNameIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.isNull(companyIndex) ? null : cursor.getString(companyIndex));
                            SolsaBexContactNumber solsaBexContactNumber = (cursor.isNull(numberContactIdIndex) && cursor.isNull(typeIndex) && cursor.isNull(numberIndex) && cursor.isNull(idIndex)) ? null : new SolsaBexContactNumber(cursor.getLong(numberContactIdIndex), RoomConverters.intToNumberType(cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex))), cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex));
                            if (solsaBexContactNumber != null) {
                                solsaBexContactNumber.setRowId(cursor.getLong(idIndex));
                            }
                            arrayList.add(new SolsaBexContactWithNumber(solsaBexContact, solsaBexContactNumber));
                        }
                        return arrayList;
                    }
                };
            }
        };
    }

    @Override
    public SolsaBexContactWithNumbers findByNumber(final String name) {
        // Matches the number exactly. Because WHERE filters on the number table, a contact without
        // numbers never matches, and LIMIT 1 keeps only the first matching row. A null argument
        // compares as NULL and finds nothing, so the method returns null.
        final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id WHERE central_phone_book_contact_number.number = ? LIMIT 1", 1);
        if (name == null) {
            sqLiteQuery.bindNull(1);
        } else {
            sqLiteQuery.bindString(1, name);
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = androidx.room.util.DBUtil.query(this.database, sqLiteQuery, true, null);
            try {
                int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
                int contactTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
                int fullNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
                int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int companyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "company");
                androidx.collection.LongSparseArray<ArrayList<SolsaBexContactNumber>> numbersByContactId = new androidx.collection.LongSparseArray<>();
                // With LIMIT 1, this pass records at most one id.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(contactIdIndex);
                    if (numbersByContactId.get(id) == null) {
                        numbersByContactId.put(id, new ArrayList<>());
                    }
                }
                cursor.moveToPosition(-1);
                // Loads every number of the matched contact, not just the one that matched the
                // search.
                loadNumbersChunked(numbersByContactId);
                SolsaBexContactWithNumbers result = null;
                if (cursor.moveToFirst()) {
                    SolsaBexContact solsaBexContact = null;
                    if (!cursor.isNull(contactIdIndex) || !cursor.isNull(contactTypeIndex) || !cursor.isNull(fullNameIndex) || !cursor.isNull(emailIndex) || !cursor.isNull(companyIndex)) {
                        long id = cursor.getLong(contactIdIndex);
                        Integer contactTypeValue = cursor.isNull(contactTypeIndex) ? null : Integer.valueOf(cursor.getInt(contactTypeIndex));
                        SolsaBexContact.ContactType contactType = RoomConverters.intToContactType(contactTypeValue);
                        String fullName = cursor.isNull(fullNameIndex) ? null : cursor.getString(fullNameIndex);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String company = cursor.isNull(companyIndex) ? null : cursor.getString(companyIndex);
                        solsaBexContact = new SolsaBexContact(id, contactType, fullName, email, company);
                    }
                    ArrayList<SolsaBexContactNumber> numbers = numbersByContactId.get(cursor.getLong(contactIdIndex));
                    if (numbers == null) {
                        numbers = new ArrayList<>();
                    }
                    result = new SolsaBexContactWithNumbers(solsaBexContact, numbers);
                }
                this.database.setTransactionSuccessful();
                return result;
            } finally {
                cursor.close();
                sqLiteQuery.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public SolsaBexContactWithNumbers searchByNumberPattern(String finalPhoneNumber) {
        // The argument is used as the LIKE pattern as given, with no % added here, so any
        // wildcards come from the caller. Without wildcards it acts as an exact match that ignores
        // ASCII case.
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id WHERE central_phone_book_contact_number.number LIKE ? LIMIT 1", 1);
        if (finalPhoneNumber == null) {
            sqLiteQuery.bindNull(1);
        } else {
            sqLiteQuery.bindString(1, finalPhoneNumber);
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = androidx.room.util.DBUtil.query(this.database, sqLiteQuery, true, null);
            try {
                int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
                int contactTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
                int fullNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
                int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int companyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "company");
                androidx.collection.LongSparseArray<ArrayList<SolsaBexContactNumber>> numbersByContactId = new androidx.collection.LongSparseArray<>();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(contactIdIndex);
                    if (numbersByContactId.get(id) == null) {
                        numbersByContactId.put(id, new ArrayList<>());
                    }
                }
                cursor.moveToPosition(-1);
                // As in findByNumber, the result carries all of the contact's numbers, not only
                // the matching one.
                loadNumbersChunked(numbersByContactId);
                SolsaBexContactWithNumbers result = null;
                if (cursor.moveToFirst()) {
                    SolsaBexContact solsaBexContact = null;
                    if (!cursor.isNull(contactIdIndex) || !cursor.isNull(contactTypeIndex) || !cursor.isNull(fullNameIndex) || !cursor.isNull(emailIndex) || !cursor.isNull(companyIndex)) {
                        long id = cursor.getLong(contactIdIndex);
                        Integer contactTypeValue = cursor.isNull(contactTypeIndex) ? null : Integer.valueOf(cursor.getInt(contactTypeIndex));
                        SolsaBexContact.ContactType contactType = RoomConverters.intToContactType(contactTypeValue);
                        String fullName = cursor.isNull(fullNameIndex) ? null : cursor.getString(fullNameIndex);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String company = cursor.isNull(companyIndex) ? null : cursor.getString(companyIndex);
                        solsaBexContact = new SolsaBexContact(id, contactType, fullName, email, company);
                    }
                    ArrayList<SolsaBexContactNumber> numbers = numbersByContactId.get(cursor.getLong(contactIdIndex));
                    if (numbers == null) {
                        numbers = new ArrayList<>();
                    }
                    result = new SolsaBexContactWithNumbers(solsaBexContact, numbers);
                }
                this.database.setTransactionSuccessful();
                return result;
            } finally {
                cursor.close();
                sqLiteQuery.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object searchDialerContacts(final String pattern, kotlin.coroutines.Continuation<? super List<SolsaBexContactForDialerSearch>> continuation) {
        // GLOB is case-sensitive and uses * and ? as wildcards. The one pattern is tested against
        // both full_name and number, e.g. "*555*" matches any name or number containing 555.
        final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM central_phone_book_contact_for_dialer_search WHERE full_name GLOB ? OR number GLOB ?", 2);
        if (pattern == null) {
            sqLiteQuery.bindNull(1);
        } else {
            sqLiteQuery.bindString(1, pattern);
        }
        if (pattern == null) {
            sqLiteQuery.bindNull(2);
        } else {
            sqLiteQuery.bindString(2, pattern);
        }
        // false means no transaction. The cancellation signal lets a cancelled coroutine abort the
        // running query.
        return androidx.room.CoroutinesRoom.execute(this.database, false, androidx.room.util.DBUtil.createCancellationSignal(), new Callable<List<SolsaBexContactForDialerSearch>>() {
            @Override
            public List<SolsaBexContactForDialerSearch> call() throws Exception {
                Cursor cursor = androidx.room.util.DBUtil.query(SolsaBexDaoImpl.this.database, sqLiteQuery, false, null);
                try {
                    int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
                    int fullNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
                    int numberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "number");
                    int contactTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
                    int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    // Rows map one to one to results, in cursor order.
                    List<SolsaBexContactForDialerSearch> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(contactIdIndex);
                        String fullName = cursor.isNull(fullNameIndex) ? null : cursor.getString(fullNameIndex);
                        String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                        Integer contactTypeValue = cursor.isNull(contactTypeIndex) ? null : Integer.valueOf(cursor.getInt(contactTypeIndex));
                        // Both type codes go through RoomConverters, with a NULL column passed as
                        // a null Integer.
                        SolsaBexContact.ContactType contactType = RoomConverters.intToContactType(contactTypeValue);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        Integer numberTypeValue = cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex));
                        SolsaBexContactNumber.NumberType numberType = RoomConverters.intToNumberType(numberTypeValue);
                        arrayList.add(new SolsaBexContactForDialerSearch(id, fullName, number, contactType, email, numberType));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // Released after its single use, since the callable runs once.
                    sqLiteQuery.release();
                }
            }
        }, continuation);
    }
}
