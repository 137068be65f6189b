/*
 * Backs a conversation screen for one session id, exposing the conversation row and a paged
 * message list from the Room database along with the composer state, meaning draft text and picked
 * attachments. The constructor wraps both sources in MediatorLiveData that forwards a value only
 * when it changes. On the first conversation emission it also restores the saved draft into
 * messageText and pickedFiles, and saveDraft writes that state back. Search posts the matching
 * message ids to selectedIdsResult, and sending, read-time updates and uploads are delegated.
 */
package com.zenvavan.glocomgo.ui.sms

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.mms.SmsConversation
import app.mms.SmsMessageDao
import app.mms.SmsRepository
import app.util2.Logger
import app.util2.Resource
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sms.SmsManager2
import sms.SmsUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SmsSessionViewModel(application: Application, smsConversationSessionId: String, private val smsManager: SmsManager2,
                          val smsUtils: SmsUtils)
    : AndroidViewModel(application) {

    private val sessionId: String = smsConversationSessionId
    val sortOptions = SmsMessageCount()
    var searching = false
    var pageCount = 0
        private set
    /**
     * Unread count for the session, read in the constructor and again by refreshLoadedCount; when
     * positive it also chooses the initial paging key.
     */
    var loadedCount = 0
    /**
     * Total message count for the session, filled only when there are unread messages, otherwise
     * left at 0.
     */
    var savedPosition = 0
        private set

    var attachmentType: SmsActivity.Companion.MessageMode = SmsActivity.Companion.MessageMode.SMS
    var selectedIds: List<Long> = ArrayList()
    val selectedIdsResult = MutableLiveData<Resource<List<Long>>>()
    val progress = MutableLiveData<Int>()

    private val pickedFilesData = MutableLiveData<List<SmsPickedFile>>()
    val pickedFiles: LiveData<List<SmsPickedFile>>
        get() = pickedFilesData
    private val messageTextData = MutableLiveData("")
    val messageText: LiveData<String>
        get() = messageTextData

    companion object {
        /**
         * Lets ViewModelProvider build this class with its constructor arguments; the cast to T is
         * unchecked, so it holds only when this class is requested.
         */
        fun create(application: Application, smsConversationSessionId: String, smsManager: SmsManager2, smsUtils: SmsUtils): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return SmsSessionViewModel(application, smsConversationSessionId, smsManager, smsUtils) as T
                }
            }

        /**
         * Runs on every loaded page, writing a day label into localFilePath and an HH:mm time into
         * remotePath for each message, reusing the one Date and the formatters passed in.
         */
        private fun formatMessageDates(date: Date, dateFormat: SimpleDateFormat, today: String, yesterday: String,
                                       timeFormat: SimpleDateFormat, messages: List<SmsMessageWithSlide>?) : List<SmsMessageWithSlide> {
            messages?.forEach {
                // The stored timestamp divided by 1,000,000 is taken as epoch milliseconds, e.g.
                // 1700000000000000000 becomes 1700000000000.
                date.time = it.sentTimestamp / 1000000
                var s = dateFormat.format(date)
                // today and yesterday are fixed when the view model is built, so only a yyyy-MM-dd
                // string equal to one of them is replaced by the localized word; any other keeps
                // the date.
                if (s == today) {
                    s = App.getInstance().getString(R.string.today)
                } else if (s == yesterday) {
                    s = App.getInstance().getString(R.string.yesterday)
                }
                it.localFilePath = s
                it.remotePath = timeFormat.format(date)
            }
            return messages!!
        }
    }

    private val smsRepository : SmsRepository?
    private val messageRepository : SmsMessageDao?
    private val sessionLive: LiveData<SmsSessionHolder?>?
    val sessionData: MediatorLiveData<SmsSessionHolder?>
    private val messagesLive: LiveData<PagedList<SmsMessageWithSlide>>
    val messagesData: MediatorLiveData<PagedList<SmsMessageWithSlide>>

    init {
        smsRepository = App.roomDb.smsConversationDao
        messageRepository = App.roomDb.smsMessageDao
        sessionLive = smsRepository?.observeConversation(smsConversationSessionId)
        sessionData = MediatorLiveData()
        sessionLive?.let {
            // The first emission restores the draft once before being forwarded; later emissions
            // are forwarded only when they differ from the last by equals.
            sessionData.addSource(it, object : Observer<SmsSessionHolder?> {
                private var started = false
                private var lastValue: SmsSessionHolder? = null
                override fun onChanged(value: SmsSessionHolder?) {
                    if (!started) {
                        started = true
                        lastValue = value
                        value?.smsSession?.let {
                            // Drafts are restored only when the profile has an SMS number set.
                            if (App.getInstance().profile.smsNumber.isNotEmpty()) {
                                restoreDraft(it)
                            }
                        }
                        sessionData.postValue(lastValue)
                    } else if (value != lastValue) {
                        lastValue = value
                        sessionData.postValue(lastValue)
                    }
                }
            })
        }

        val date = Date(0)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val timeFormat = SimpleDateFormat("HH:mm")
        val cal = Calendar.getInstance()
        val today = dateFormat.format(cal.time)
        cal.add(Calendar.DATE, -1)
        val yesterday = dateFormat.format(cal.time)

        val config = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(true)
            .build()

        val builder =
            LivePagedListBuilder(
                messageRepository?.getPagingSource(sessionId)
                    ?.mapByPage { messages: List<SmsMessageWithSlide>? ->
                        formatMessageDates(date, dateFormat, today, yesterday, timeFormat, messages)
                    }!!,
                config)
                .setBoundaryCallback(object : PagedList.BoundaryCallback<SmsMessageWithSlide>() {
                })

        loadedCount = App.roomDb.smsMessageDao.countUnread(sessionId)
        if (loadedCount > 0) {
            savedPosition = App.roomDb.smsMessageDao.countBySession(sessionId)
        }
        // Starts at the unread count when there are unread messages and the session has rows,
        // otherwise at the pending count; e.g. 3 unread among 50 messages gives key 3.
        if (loadedCount > 0 && savedPosition > 0) {
            builder.setInitialLoadKey(loadedCount)
        } else {
            builder.setInitialLoadKey(App.roomDb.smsMessageDao.countPending(sessionId))
        }
        messagesLive = builder.build()
        messagesData = MediatorLiveData()
        messagesData.addSource(messagesLive, object : Observer<PagedList<SmsMessageWithSlide>> {
            private var started = false
            private var lastValue: PagedList<SmsMessageWithSlide>? = null
            override fun onChanged(smsMessages: PagedList<SmsMessageWithSlide>) {
                if (!started) {
                    started = true
                    lastValue = smsMessages
                    messagesData.postValue(lastValue)
                } else if (smsMessages != lastValue) {
                    lastValue = smsMessages
                    messagesData.postValue(lastValue)
                }
            }
        })
    }

    // Escapes single quotes and turns each word into a prefix match
    private fun toSearchQuery(query: String): String {
        // Doubling a single quote is how SQL string literals escape it.
        var s = query.trim().replace("'", "''")
        // Input starting with a double quote becomes one exact phrase with no wildcard and all
        // inner quotes stripped, e.g. "hello world becomes "hello world".
        if (s.startsWith("\"")) {
            s = "\"" + s.replace("\"", "") + "\""
            return s
        }
        // Otherwise each space-separated term gets a trailing star, e.g. foo "bar becomes foo*
        // "bar"*.
        val list = s.split(Regex(" "))
        var x = ""
        list.forEach {
            var term = it
            term = if (it.startsWith("\"")) {
                "\"" + term.replace("\"", "") + "\"*"
            } else {
                term.replace("\"", "") + "*"
            }
            x = if (x.isEmpty()) {
                term
            } else {
                "$x $term"
            }
        }
        return x
    }

    private fun restoreDraft(d: SmsConversation) {
        // Attachments are stored as a JSON array, and the TypeToken keeps the generic element type
        // for Gson.
        d.attachments?.let {
            if (it.isNotEmpty()) {
                val type = object: TypeToken<List<SmsPickedFile>>() {}.type
                val files = App.getInstance().json.fromJson<List<SmsPickedFile>>(it, type)
                pickedFilesData.postValue(files)
            }
        }
        // A missing draft clears the composer text rather than leaving an earlier value.
        d.draft?.let {
            setMessageText(it)
        } ?: run { setMessageText("") }
    }

    fun performSearch(criteria: String) {
        val query = toSearchQuery(criteria)
        // The session filter goes before the user terms, so the text reads session_id:\"<id>\"
        // followed by the terms.
        val matchQuery = "session_id:\\\"$sessionId\\\" $query"
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, and a null result becomes an empty list; progress -1 is
            // posted before the ids.
            val result = App.roomDb.smsMessageDao.getIdsMatching(matchQuery) ?: ArrayList()
            progress.postValue(-1)
            selectedIdsResult.postValue(Resource(result))
        }
    }

    fun refreshLoadedCount() {
        loadedCount = App.roomDb.smsMessageDao.countUnread(sessionId)
    }

    fun saveDraft(text: String?) {
        // Does nothing until the conversation has loaded. An empty attachment list is stored as
        // null, and the entity is changed in place before being saved in the background.
        sessionData.value?.smsSession?.also { c ->
            val p = if (pickedFiles.value.isNullOrEmpty()) null else App.getInstance().json.toJson(pickedFiles.value)
            c.attachments = p
            c.draft = text
            GlobalScope.launch {
                App.roomDb.smsConversationDao.saveConversation(c)
            }
        }
    }

    fun removePickedFile(pickedFile: SmsPickedFile) {
        // Works on a copy of the current list; if none has been posted yet, null is posted.
        val list = pickedFilesData.value?.toMutableList()
        list?.remove(pickedFile)
        pickedFilesData.postValue(list)
    }

    fun setMessageText(messageText: String) {
        // postValue hands the value to the main thread later, so messageText.value is not yet
        // updated when this returns.
        messageTextData.postValue(messageText)
    }

    fun updateReadTime(sessionId: String, readTime: Long) {
        smsManager.updateReadTime(sessionId, readTime)
    }

    suspend fun sendMessage(timestamp: Long, sessionId: String?, messageText: String?, fromNumber: String?) {
        smsRepository?.insertMessage(timestamp, sessionId, messageText, fromNumber)
    }

    fun uploadMmsFiles(smsMsgUid: String) {
        Logger.d("SmsSessionViewModel", "uploadMMSFiles")
        SmsUploadDownloadManager.INSTANCE.uploadSms(smsMsgUid)
    }

    fun addPickedFile(pickedFile: SmsPickedFile) {
        // Starts a new list when none exists, then posts the copy with the file appended.
        val list = pickedFilesData.value?.toMutableList() ?: ArrayList()
        list.add(pickedFile)
        pickedFilesData.postValue(list)
    }

    /**
     * Subtracts the picked file sizes and draftLength from a 512000-byte budget; e.g. files of
     * 100000 and 50000 with a 2000-byte draft leave 360000, and the result goes negative once the
     * budget is exceeded.
     */
    fun remainingAttachmentBytes(draftLength: Long) : Long {
        var sz: Long = 0
        pickedFilesData.value?.forEach {
            sz += it.fileSize
        }
        return 512000 - sz - draftLength
    }

    fun clearPickedFiles() {
        pickedFilesData.postValue(ArrayList())
    }

    fun getSessionTitle() : String {
        // Returns an empty string until the conversation loads; after that smsUtils builds the
        // title from the session and the record name, if present.
        val s = sessionData.value?.let { smsUtils.buildTitle(it.smsSession, it.smsRecord?.name) }
        return s ?: ""
    }

    fun isRecipientValid() : Boolean {
        // False when the conversation or its recipient is missing.
        sessionData.value?.smsSession?.let {
            it.recipient?.let { to ->
                return smsUtils.isValidNumber(to)
            }
        }
        return false
    }

}
