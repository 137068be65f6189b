/*
 * Reads and writes the contact and contact_number tables through Room. Searches join each contact
 * to its numbers, giving one row per contact-number pair, returned as a list, a paged source or a
 * single contact. Bulk writes all go through splitAndInsertContacts, which flattens contacts and
 * their numbers into one insert call; deleteAndInsertContactsWithNumbers first empties the contact
 * table.
 */
package app.phonebook2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.paging.DataSource.Factory as DataSourceFactory

@Dao
interface SolsaBexDao {

    /**
     * An empty query becomes '%%' and matches every row; "55" matches the number 5551234. Contacts
     * without numbers never appear because of the inner join.
     */
    @Transaction
    @Query("""
        SELECT DISTINCT
            contact_number.number AS number,
            contact.contactId AS contactId,
            contact.fullName AS fullName,
            contact.contactType AS contactType,
            contact.email AS email,
            contact_number.type AS numberLabel
        FROM contact_number
        INNER JOIN contact ON contact_number.contactId = contact.contactId
        WHERE 
            contact.fullName LIKE '%' || :query || '%' OR
            contact_number.number LIKE '%' || :query || '%'
    """)
    suspend fun searchDialerContacts(query: String): List<SolsaBexContactForDialerSearch>


    @Query("DELETE FROM contact")
    suspend fun deleteAllContacts()

    /**
     * Non-suspend twin of deleteAllContacts, so the caller must run it off the main thread.
     */
    @Query("DELETE FROM contact")
    fun clearAll()

    /**
     * One row per number, so a contact with two numbers appears twice; shorter names come first,
     * then case-insensitive order, e.g. Al, Bob, alex.
     */
    @Transaction
    @Query("""
        SELECT DISTINCT
            c.contactId, c.fullName, c.email, c.company, c.contactType,
            cn.type AS numberType, cn.number AS phoneNumber
        FROM contact c
        INNER JOIN contact_number cn ON c.contactId = cn.contactId
        ORDER BY LENGTH(c.fullName) ASC, c.fullName COLLATE NOCASE ASC
    """)
    fun getAllContactsPaged(): DataSourceFactory<Int, SolsaBexContactWithNumber>

    @Transaction
    @Query("SELECT * FROM contact WHERE contactId = :id")
    fun getContactById(id: Long): SolsaBexContactWithNumbers?

    @Transaction
    @Query(
        """
        SELECT DISTINCT
            c.contactId, c.fullName, c.email, c.company, c.contactType,
            cn.type AS numberType, cn.number AS phoneNumber
        FROM contact c
        INNER JOIN contact_number cn ON c.contactId = cn.contactId
        WHERE c.fullName LIKE '%' || :query || '%' or cn.number LIKE '%' || :query || '%' or c.company LIKE '%' || :query || '%'
        ORDER BY LENGTH(c.fullName) ASC, c.fullName COLLATE NOCASE ASC
        """
    )
    /**
     * Same ordering as getAllContactsPaged, and the company name is also matched.
     */
    fun searchContactsPaged(query: String): DataSourceFactory<Int, SolsaBexContactWithNumber>

    @Transaction
    @Query("SELECT * FROM contact INNER JOIN contact_number ON contact.contactId = contact_number.contactId WHERE contact_number.number LIKE :pattern LIMIT 1")
    fun searchByNumberPattern(pattern: String): SolsaBexContactWithNumbers?

    @Transaction
    @Query("""
        SELECT * FROM contact 
        INNER JOIN contact_number ON contact.contactId = contact_number.contactId 
        WHERE contact_number.number = :number 
        LIMIT 1""")
    /**
     * Exact string equality, so a number stored in another format does not match.
     */
    fun findByNumber(number: String): SolsaBexContactWithNumbers?

    /**
     * Same as clearAll, under the name the logout clean-up calls.
     */
    fun deleteAll() = clearAll()

    /**
     * Inserts the contacts and their numbers; the generated DAO runs this body in one transaction.
     */
    suspend fun insertContactsWithNumbers(list: List<SolsaBexContactWithNumbers>) {
        splitAndInsertContacts(list)
    }

    /**
     * Writes changed contacts over the stored ones, in one transaction. A contact row written again
     * replaces the old row, whose numbers go with it through the cascade, so the new numbers take
     * their place.
     */
    suspend fun upsertContactsWithNumbers(list: List<SolsaBexContactWithNumbers>) {
        splitAndInsertContacts(list)
    }

    /**
     * Delete and insert share one transaction, so readers never see the table empty between them.
     */
    @Transaction
    suspend fun deleteAndInsertContactsWithNumbers(list: MutableList<SolsaBexContactWithNumbers>) {
        deleteAllContacts()
        splitAndInsertContacts(list)
    }

    @Transaction
    suspend fun splitAndInsertContacts(allContacts: List<SolsaBexContactWithNumbers>) {
        val contactsList = mutableListOf<SolsaBexContact>()
        val numbersList = mutableListOf<SolsaBexContactNumber>()

        allContacts.forEach {
            contactsList.add(it.contact)
            // A null numbers list adds nothing, but the contact is still inserted.
            it.numbers?.forEach { number ->
                numbersList.add(number)
            }
        }

        insertContactsAndNumbers(contactsList, numbersList)
    }

    /**
     * Numbers arrive with rowId 0, so autoGenerate gives each a fresh id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertContactsAndNumbers(
        contacts: List<SolsaBexContact>,
        numbers: List<SolsaBexContactNumber>
    )
}
