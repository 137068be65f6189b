/*
 * Room data access for the callback_phone_number table, with suspend queries wrapped by
 * fire-and-forget helpers that launch on the IO dispatcher. A file-level mutex serialises the
 * two-step replace and the two-step selection change, so that one of these helpers cannot run
 * between another's delete and insert or reset and set. The removal helper never writes to the
 * table. It clears the profile's proxy callback number when that number equals the entry's name,
 * then posts the remaining rows as an event.
 */
package com.zenvavan.glocomgo.roomdb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import app.country.Attachment as CallbackPhoneNumber
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Being top-level, this lock is shared by every instance of the DAO.
 */
private val callbackPhoneNumberMutex = Mutex()

@Dao
interface CallbackPhoneNumberDao {
    @Insert
    suspend fun replaceCallbackPhoneNumbers(phoneNumbers: List<CallbackPhoneNumber>)

    @Query("UPDATE callback_phone_number SET isSelected=1 WHERE position=:position")
    suspend fun changeCallbackPhoneNumber(position: Int)

    @Query("UPDATE callback_phone_number SET isSelected=0")
    suspend fun resetSelection()

    @Query("SELECT * FROM callback_phone_number")
    fun getAllLive(): LiveData<List<CallbackPhoneNumber>>

    @Query("DELETE FROM callback_phone_number")
    suspend fun deleteAll()

    @Query("SELECT * FROM callback_phone_number")
    fun getAll(): List<CallbackPhoneNumber>

    @Query("SELECT * FROM callback_phone_number WHERE number LIKE :number")
    fun findByNumber(number: String): CallbackPhoneNumber

    @Query("SELECT COUNT(*) FROM callback_phone_number")
    fun getCount(): LiveData<Int>


    fun replaceCallbackPhoneNumbersAsync(phoneNumbers: List<CallbackPhoneNumber>) = GlobalScope.launch(Dispatchers.IO) {
        callbackPhoneNumberMutex.withLock {
            deleteAll()
            replaceCallbackPhoneNumbers(phoneNumbers)
        }
    }

    fun changeCallbackPhoneNumberAsync(position: Int) = GlobalScope.launch(Dispatchers.IO) {
        callbackPhoneNumberMutex.withLock {
            // Clearing every flag first means only rows with the given position end up selected;
            // for example, position 2 leaves isSelected=1 on position-2 rows alone.
            resetSelection()
            changeCallbackPhoneNumber(position)
        }
    }

    fun deleteAllAsync() = GlobalScope.launch(Dispatchers.IO) { deleteAll() }

    fun removePwProxyCallbackNumber(
        callbackNumber: CallbackPhoneNumber,
        eventBus: EventBus
    ) = GlobalScope.launch(Dispatchers.IO) {

        if (callbackNumber.name == App.getInstance().profile.getPwProxyCallbackNumber()) App.getInstance().profile.setPwProxyCallbackNumber("")
        val list = getAll() as MutableList<CallbackPhoneNumber>
        for ((index, item) in list.withIndex()) {
            // Rows are matched by position, not by number, and only the first match is dropped; if
            // none match, the full list is posted.
            if (item.position == callbackNumber.position){
                list.removeAt(index)
                break
            }
        }
        eventBus.post(PwEvents.SetPhoneNumbers(list))
    }
}
