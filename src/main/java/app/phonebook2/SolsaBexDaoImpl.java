package app.phonebook2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import com.zenvavan.glocomgo.roomdb.RoomConverters;

import e7.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import vp.a0_2;

import z6.h_2;
import z6.m_2;
import z6.n;

/**
 * Room DAO over the central_phone_book_contact and central_phone_book_contact_number tables. Bind
 * positions and positional cursor reads below follow the column lists in the SQL strings, so a
 * change to a column list needs the matching code changed too.
 */
public final class SolsaBexDaoImpl implements SolsaBexDao {
    private final RoomDatabase database;
    private final h_2<SolsaBexContact> contactInsertionAdapter;
    private final h_2<SolsaBexContactNumber> contactNumberInsertionAdapter;
    private final n deleteAllAdapter;

    @Override
    public Object insertContactsWithNumbers(List<SolsaBexContactWithNumbers> list, zp.d_2<? super a0_2> continuation) {
        // withTransaction runs the interface's default insertContactsWithNumbers inside one Room
        // transaction, so its contact and number writes commit or roll back together.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> insertContactsWithNumbersInTransaction(list, transactionContinuation), continuation);
    }

    public SolsaBexDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.contactInsertionAdapter = new h_2<SolsaBexContact>(__db) {
            @Override
            public String d() {
                // OR REPLACE makes an insert that conflicts with an existing contact overwrite it
                // instead of failing.
                return "INSERT OR REPLACE INTO `central_phone_book_contact` (`contact_id`,`contact_type`,`full_name`,`email`,`company`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void g(k_2 statement, SolsaBexContact entity) {
                // Positions 1 to 5 follow the column list in the INSERT above; reordering one side
                // without the other writes values into the wrong columns.
                statement.K0(1, entity.getContactId());
                Integer num = RoomConverters.contactTypeToInt(entity.getContactType());
                if (num == null) {
                    statement.b1(2);
                } else {
                    statement.K0(2, num.intValue());
                }
                if (entity.getFullName() == null) {
                    statement.b1(3);
                } else {
                    statement.w0(3, entity.getFullName());
                }
                if (entity.getEmail() == null) {
                    statement.b1(4);
                } else {
                    statement.w0(4, entity.getEmail());
                }
                if (entity.getCompany() == null) {
                    statement.b1(5);
                } else {
                    statement.w0(5, entity.getCompany());
                }
            }
        };
        this.contactNumberInsertionAdapter = new h_2<SolsaBexContactNumber>(__db) {
            @Override
            public String d() {
                // nullif(?, 0) sends a row id of 0 as NULL rather than the literal 0, so 0 works
                // as "no id yet"; any other row id is written as given.
                return "INSERT OR REPLACE INTO `central_phone_book_contact_number` (`cpb_contact_id`,`type`,`number`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            public void g(k_2 statement, SolsaBexContactNumber entity) {
                statement.K0(1, entity.getContactId());
                Integer numberTypeToInt = RoomConverters.numberTypeToInt(entity.getType());
                if (numberTypeToInt == null) {
                    statement.b1(2);
                } else {
                    statement.K0(2, numberTypeToInt.intValue());
                }
                if (entity.getNumber() == null) {
                    statement.b1(3);
                } else {
                    statement.w0(3, entity.getNumber());
                }
                // The row id goes last because `id` is the fourth column, the one wrapped in
                // nullif.
                statement.K0(4, entity.getRowId());
            }
        };
        this.deleteAllAdapter = new n(__db) {
            @Override
            public String d() {
                // This statement names only the contact table; it does not itself delete from
                // central_phone_book_contact_number.
                return "DELETE FROM central_phone_book_contact";
            }
        };
    }

    @Override
    public void clearAll() {
        this.database.d();
        k_2 statement = this.deleteAllAdapter.a();
        this.database.e();
        try {
            statement.y();
            this.database.E();
        } finally {
            this.database.i();
            this.deleteAllAdapter.f(statement);
        }
    }

    @Override
    public Object deleteAllContacts(zp.d_2<? super a0_2> continuation) {
        return z6.f_2.c(this.database, true, new Callable<a0_2>() {
            @Override
            public a0_2 call() throws Exception {
                k_2 statement = SolsaBexDaoImpl.this.deleteAllAdapter.a();
                SolsaBexDaoImpl.this.database.e();
                try {
                    statement.y();
                    SolsaBexDaoImpl.this.database.E();
                    return a0_2.a;
                } finally {
                    SolsaBexDaoImpl.this.database.i();
                    SolsaBexDaoImpl.this.deleteAllAdapter.f(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertContactsAndNumbers(final List<SolsaBexContact> list, final List<SolsaBexContactNumber> list2, zp.d_2<? super a0_2> continuation) {
        return z6.f_2.c(this.database, true, new Callable<a0_2>() {
            @Override
            public a0_2 call() throws Exception {
                SolsaBexDaoImpl.this.database.e();
                try {
                    SolsaBexDaoImpl.this.contactInsertionAdapter.h(list);
                    SolsaBexDaoImpl.this.contactNumberInsertionAdapter.h(list2);
                    SolsaBexDaoImpl.this.database.E();
                    return a0_2.a;
                } finally {
                    SolsaBexDaoImpl.this.database.i();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Called only from the withTransaction lambda in insertContactsWithNumbers, so the default
     * interface body always runs inside that transaction.
     */
    private Object insertContactsWithNumbersInTransaction(List list, zp.d_2 continuation) {
        return SolsaBexDao.DefaultImpls.insertContactsWithNumbers(this, list, continuation);
    }

    /**
     * Same pattern as the insert helper, for the default upsertContactsWithNumbers body inside
     * withTransaction.
     */
    private Object upsertContactsWithNumbersInTransaction(List list, zp.d_2 continuation) {
        return SolsaBexDao.DefaultImpls.upsertContactsWithNumbers(this, list, continuation);
    }

    /**
     * Appends number rows to the lists held in contactNumberMap, matching rows by cpb_contact_id.
     * Lists are only added to, so entries already in them stay.
     */
    private final void loadNumbersChunked(q0.f_2<ArrayList<SolsaBexContactNumber>> contactNumberMap) {
        if (contactNumberMap.h()) {
            return;
        }
        // Large key sets are loaded recursively in chunks of 999 keys.
        if (contactNumberMap.m() > 999) {
            q0.f_2<ArrayList<SolsaBexContactNumber>> chunk = new q0.f_2<>(999);
            int size = contactNumberMap.m();
            int index = 0;
            int chunkSize = 0;
            while (index < size) {
                chunk.j(contactNumberMap.i(index), contactNumberMap.n(index));
                index++;
                chunkSize++;
                if (chunkSize == 999) {
                    loadNumbersChunked(chunk);
                    chunk = new q0.f_2<>(999);
                    chunkSize = 0;
                }
            }
            // Flushes the last partial chunk. With exactly 1,998 ids both chunks are full and
            // chunkSize is 0, so no extra call runs.
            if (chunkSize > 0) {
                loadNumbersChunked(chunk);
                return;
            }
            return;
        }
        StringBuilder builder = c7.g_2.b();
        builder.append("SELECT `cpb_contact_id`,`type`,`number`,`id` FROM `central_phone_book_contact_number` WHERE `cpb_contact_id` IN (");
        int inputSize = contactNumberMap.m();
        c7.g_2.a(builder, inputSize);
        builder.append(")");
        String sql = builder.toString();
        m_2 query = m_2.e(sql, inputSize + 0);
        // SQL parameters are numbered from 1, so the key at position k binds to parameter k + 1.
        int argIndex = 1;
        for (int keyIndex = 0; keyIndex < contactNumberMap.m(); keyIndex++) {
            query.K0(argIndex, contactNumberMap.i(keyIndex));
            argIndex++;
        }
        Cursor cursor = c7.c_2.c(this.database, query, false, null);
        try {
            int contactIdIndex = c7.b_2.d(cursor, "cpb_contact_id");
            // A -1 index ends the method with every list left as it was.
            if (contactIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                ArrayList<SolsaBexContactNumber> numbers = contactNumberMap.e(cursor.getLong(contactIdIndex));
                // Rows whose contact id has no list in the map are skipped.
                if (numbers != null) {
                    // Columns 0 to 3 are read by position, in the SELECT order cpb_contact_id,
                    // type, number, id; editing that list means editing these reads.
                    long contactId = cursor.getLong(0);
                    Integer typeValue = cursor.isNull(1) ? null : Integer.valueOf(cursor.getInt(1));
                    SolsaBexContactNumber.NumberType numberType = RoomConverters.intToNumberType(typeValue);
                    String number = cursor.isNull(2) ? null : cursor.getString(2);
                    SolsaBexContactNumber solsaBexContactNumber = new SolsaBexContactNumber(contactId, numberType, number);
                    // The row id is set after construction because the constructor takes only
                    // contact id, type and number.
                    solsaBexContactNumber.setRowId(cursor.getLong(3));
                    numbers.add(solsaBexContactNumber);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public w6.d_2.a_2<Integer, SolsaBexContactWithNumber> getAllContactsPaged() {
        // The LEFT JOIN yields one row per contact and number. A contact with three numbers gives
        // three items, and one with none gives a single item with a null number. Ordering is by
        // full_name only, so rows of two contacts sharing a name have no defined order between
        // them.
        final m_2 sqLiteQuery = m_2.e("SELECT * FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number cpbcn ON central_phone_book_contact.contact_id = cpbcn.cpb_contact_id ORDER BY central_phone_book_contact.full_name", 0);
        return new w6.d_2.a_2<Integer, SolsaBexContactWithNumber>() {
            @Override
            public b7.a_2<SolsaBexContactWithNumber> a() {
                return new b7.a_2<SolsaBexContactWithNumber>(SolsaBexDaoImpl.this.database, sqLiteQuery, false, true, "central_phone_book_contact", "central_phone_book_contact_number") {
                    @Override
                    protected List<SolsaBexContactWithNumber> p(Cursor cursor) {
                        int contactIdIndex = c7.b_2.e(cursor, "contact_id");
                        int contactTypeIndex = c7.b_2.e(cursor, "contact_type");
                        int fullNameIndex = c7.b_2.e(cursor, "full_name");
                        int emailIndex = c7.b_2.e(cursor, "email");
                        int companyIndex = c7.b_2.e(cursor, "company");
                        int numberContactIdIndex = c7.b_2.e(cursor, "cpb_contact_id");
                        int typeIndex = c7.b_2.e(cursor, "type");
                        int numberIndex = c7.b_2.e(cursor, "number");
                        int idIndex = c7.b_2.e(cursor, "id");
                        List<SolsaBexContactWithNumber> arrayList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // A contact is built unless all five contact columns are NULL; in that
                            // case null is passed on as the contact.
                            SolsaBexContact solsaBexContact = (cursor.isNull(contactIdIndex) && cursor.isNull(contactTypeIndex) && cursor.isNull(fullNameIndex) && cursor.isNull(emailIndex) && cursor.isNull(companyIndex)) ? null : new SolsaBexContact(cursor.getLong(contactIdIndex), RoomConverters.intToContactType(cursor.isNull(contactTypeIndex) ? null : Integer.valueOf(cursor.getInt(contactTypeIndex))), cursor.isNull(fullNameIndex) ? null : cursor.getString(fullNameIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.isNull(companyIndex) ? null : cursor.getString(companyIndex));
                            // All four number columns are NULL when the LEFT JOIN found no number
                            // for the contact, and such a row maps to a null number.
                            SolsaBexContactNumber solsaBexContactNumber = (cursor.isNull(numberContactIdIndex) && cursor.isNull(typeIndex) && cursor.isNull(numberIndex) && cursor.isNull(idIndex)) ? null : new SolsaBexContactNumber(cursor.getLong(numberContactIdIndex), RoomConverters.intToNumberType(cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex))), cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex));
                            if (solsaBexContactNumber != null) {
                                // The row id is read only when a number row was actually built.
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
        // Returns the contact with this contact_id together with all of its numbers, or null when
        // no row matches.
        final m_2 sqLiteQuery = m_2.e("SELECT * FROM central_phone_book_contact WHERE central_phone_book_contact.contact_id = ?", 1);
        sqLiteQuery.K0(1, contactId);
        this.database.d();
        this.database.e();
        try {
            Cursor cursor = c7.c_2.c(this.database, sqLiteQuery, true, null);
            try {
                int contactIdIndex = c7.b_2.e(cursor, "contact_id");
                int contactTypeIndex = c7.b_2.e(cursor, "contact_type");
                int fullNameIndex = c7.b_2.e(cursor, "full_name");
                int emailIndex = c7.b_2.e(cursor, "email");
                int companyIndex = c7.b_2.e(cursor, "company");
                q0.f_2<ArrayList<SolsaBexContactNumber>> numbersByContactId = new q0.f_2<>();
                // The first pass only gathers contact ids, one list per distinct id; a repeated id
                // reuses the list already there.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(contactIdIndex);
                    if (numbersByContactId.e(id) == null) {
                        numbersByContactId.j(id, new ArrayList<>());
                    }
                }
                // Moves back before the first row, because the pass above left the cursor past the
                // end.
                cursor.moveToPosition(-1);
                loadNumbersChunked(numbersByContactId);
                SolsaBexContactWithNumbers result = null;
                // Only the first row becomes the result; an empty cursor leaves result null.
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
                    ArrayList<SolsaBexContactNumber> numbers = numbersByContactId.e(cursor.getLong(contactIdIndex));
                    // An id without an entry still gets an empty list, so a returned result never
                    // carries a null numbers list.
                    if (numbers == null) {
                        numbers = new ArrayList<>();
                    }
                    result = new SolsaBexContactWithNumbers(solsaBexContact, numbers);
                }
                this.database.E();
                return result;
            } finally {
                cursor.close();
                sqLiteQuery.K();
            }
        } finally {
            this.database.i();
        }
    }

    @Override
    public Object upsertContactsWithNumbers(List<SolsaBexContactWithNumbers> list, zp.d_2<? super a0_2> continuation) {
        // Same transaction wrapping as insertContactsWithNumbers, for the default upsert body.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> upsertContactsWithNumbersInTransaction(list, transactionContinuation), continuation);
    }

    @Override
    public w6.d_2.a_2<Integer, SolsaBexContactWithNumber> searchContactsPaged(final String pattern) {
        // The pattern is wrapped in % on both sides, so it matches anywhere in full_name or
        // company. Any % or _ inside the pattern acts as a wildcard, and SQLite LIKE ignores case
        // only for ASCII letters. A null pattern makes both LIKE operands NULL, so no row matches.
        final m_2 sqLiteQuery = m_2.e("SELECT * FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number cpbcn ON central_phone_book_contact.contact_id = cpbcn.cpb_contact_id WHERE central_phone_book_contact.full_name LIKE '%' || ? || '%' OR central_phone_book_contact.company LIKE '%' || ? || '%' ORDER BY central_phone_book_contact.full_name", 2);
        // The same value fills both placeholders, once for full_name and once for company.
        if (pattern == null) {
            sqLiteQuery.b1(1);
        } else {
            sqLiteQuery.w0(1, pattern);
        }
        if (pattern == null) {
            sqLiteQuery.b1(2);
        } else {
            sqLiteQuery.w0(2, pattern);
        }
        return new w6.d_2.a_2<Integer, SolsaBexContactWithNumber>() {
            @Override
            public b7.a_2<SolsaBexContactWithNumber> a() {
                return new b7.a_2<SolsaBexContactWithNumber>(SolsaBexDaoImpl.this.database, sqLiteQuery, false, true, "central_phone_book_contact", "central_phone_book_contact_number") {
                    @Override
                    protected List<SolsaBexContactWithNumber> p(Cursor cursor) {
                        int contactIdIndex = c7.b_2.e(cursor, "contact_id");
                        int contactTypeIndex = c7.b_2.e(cursor, "contact_type");
                        int fullNameIndex = c7.b_2.e(cursor, "full_name");
                        int emailIndex = c7.b_2.e(cursor, "email");
                        int companyIndex = c7.b_2.e(cursor, "company");
                        int numberContactIdIndex = c7.b_2.e(cursor, "cpb_contact_id");
                        int typeIndex = c7.b_2.e(cursor, "type");
                        int numberIndex = c7.b_2.e(cursor, "number");
                        int idIndex = c7.b_2.e(cursor, "id");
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
    public SolsaBexContactWithNumbers findContactByName(final String name) {
        // LIMIT 1 keeps at most one joined row. The numbers list is then loaded again by contact
        // id, so the result carries all of that contact's numbers.
        final m_2 sqLiteQuery = m_2.e("SELECT * FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id WHERE central_phone_book_contact_number.number = ? LIMIT 1", 1);
        if (name == null) {
            sqLiteQuery.b1(1);
        } else {
            sqLiteQuery.w0(1, name);
        }
        this.database.d();
        this.database.e();
        try {
            Cursor cursor = c7.c_2.c(this.database, sqLiteQuery, true, null);
            try {
                int contactIdIndex = c7.b_2.e(cursor, "contact_id");
                int contactTypeIndex = c7.b_2.e(cursor, "contact_type");
                int fullNameIndex = c7.b_2.e(cursor, "full_name");
                int emailIndex = c7.b_2.e(cursor, "email");
                int companyIndex = c7.b_2.e(cursor, "company");
                q0.f_2<ArrayList<SolsaBexContactNumber>> numbersByContactId = new q0.f_2<>();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(contactIdIndex);
                    if (numbersByContactId.e(id) == null) {
                        numbersByContactId.j(id, new ArrayList<>());
                    }
                }
                cursor.moveToPosition(-1);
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
                    ArrayList<SolsaBexContactNumber> numbers = numbersByContactId.e(cursor.getLong(contactIdIndex));
                    if (numbers == null) {
                        numbers = new ArrayList<>();
                    }
                    result = new SolsaBexContactWithNumbers(solsaBexContact, numbers);
                }
                this.database.E();
                return result;
            } finally {
                cursor.close();
                sqLiteQuery.K();
            }
        } finally {
            this.database.i();
        }
    }

    @Override
    public SolsaBexContactWithNumbers findContactByNumber(String finalPhoneNumber) {
        // The argument is used as a LIKE pattern exactly as given; no % is added. Without
        // wildcards it must match the whole number, with ASCII case ignored, and any % or _ in it
        // acts as a wildcard. With no ORDER BY, which row LIMIT 1 keeps is undefined when several
        // match.
        m_2 sqLiteQuery = m_2.e("SELECT * FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id WHERE central_phone_book_contact_number.number LIKE ? LIMIT 1", 1);
        if (finalPhoneNumber == null) {
            sqLiteQuery.b1(1);
        } else {
            sqLiteQuery.w0(1, finalPhoneNumber);
        }
        this.database.d();
        this.database.e();
        try {
            Cursor cursor = c7.c_2.c(this.database, sqLiteQuery, true, null);
            try {
                int contactIdIndex = c7.b_2.e(cursor, "contact_id");
                int contactTypeIndex = c7.b_2.e(cursor, "contact_type");
                int fullNameIndex = c7.b_2.e(cursor, "full_name");
                int emailIndex = c7.b_2.e(cursor, "email");
                int companyIndex = c7.b_2.e(cursor, "company");
                q0.f_2<ArrayList<SolsaBexContactNumber>> numbersByContactId = new q0.f_2<>();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(contactIdIndex);
                    if (numbersByContactId.e(id) == null) {
                        numbersByContactId.j(id, new ArrayList<>());
                    }
                }
                cursor.moveToPosition(-1);
                // Loads every number of the found contact, not only the one that matched the
                // pattern.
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
                    ArrayList<SolsaBexContactNumber> numbers = numbersByContactId.e(cursor.getLong(contactIdIndex));
                    if (numbers == null) {
                        numbers = new ArrayList<>();
                    }
                    result = new SolsaBexContactWithNumbers(solsaBexContact, numbers);
                }
                this.database.E();
                return result;
            } finally {
                cursor.close();
                sqLiteQuery.K();
            }
        } finally {
            this.database.i();
        }
    }

    @Override
    public Object searchDialerContacts(final String pattern, zp.d_2<? super List<SolsaBexContactForDialerSearch>> continuation) {
        // GLOB is case-sensitive and uses *, ? and [...] as wildcards, so callers supply their
        // own. The same pattern is tested against full_name and number, and a null pattern matches
        // no row.
        final m_2 sqLiteQuery = m_2.e("SELECT * FROM central_phone_book_contact_for_dialer_search WHERE full_name GLOB ? OR number GLOB ?", 2);
        if (pattern == null) {
            sqLiteQuery.b1(1);
        } else {
            sqLiteQuery.w0(1, pattern);
        }
        if (pattern == null) {
            sqLiteQuery.b1(2);
        } else {
            sqLiteQuery.w0(2, pattern);
        }
        return z6.f_2.b(this.database, false, c7.c_2.a(), new Callable<List<SolsaBexContactForDialerSearch>>() {
            @Override
            public List<SolsaBexContactForDialerSearch> call() throws Exception {
                Cursor cursor = c7.c_2.c(SolsaBexDaoImpl.this.database, sqLiteQuery, false, null);
                try {
                    int contactIdIndex = c7.b_2.e(cursor, "contact_id");
                    int fullNameIndex = c7.b_2.e(cursor, "full_name");
                    int numberIndex = c7.b_2.e(cursor, "number");
                    int contactTypeIndex = c7.b_2.e(cursor, "contact_type");
                    int emailIndex = c7.b_2.e(cursor, "email");
                    int typeIndex = c7.b_2.e(cursor, "type");
                    // One result per row of the queried source; rows are not grouped by contact.
                    List<SolsaBexContactForDialerSearch> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(contactIdIndex);
                        String fullName = cursor.isNull(fullNameIndex) ? null : cursor.getString(fullNameIndex);
                        String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                        Integer contactTypeValue = cursor.isNull(contactTypeIndex) ? null : Integer.valueOf(cursor.getInt(contactTypeIndex));
                        SolsaBexContact.ContactType contactType = RoomConverters.intToContactType(contactTypeValue);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        Integer numberTypeValue = cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex));
                        SolsaBexContactNumber.NumberType numberType = RoomConverters.intToNumberType(numberTypeValue);
                        arrayList.add(new SolsaBexContactForDialerSearch(id, fullName, number, contactType, email, numberType));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    sqLiteQuery.K();
                }
            }
        }, continuation);
    }
}
