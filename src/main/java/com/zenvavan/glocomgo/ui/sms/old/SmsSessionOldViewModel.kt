package com.zenvavan.glocomgo.ui.sms.old

import android.app.Application
import androidx.arch.core.util.Function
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
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.sms.SmsMessageCount
import com.zenvavan.glocomgo6play.R
import com.google.gson.reflect.TypeToken
import app.sms.PhoneContact as SmsConversation
import app.sms.SmsConversationDao
import app.sms.SmsMessageDao
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util2.Logger
import app.util2.Resource

/**
 * Holds one conversation's messages, draft and picked attachments, keyed by the conversation
 * number.
 */
class SmsSessionOldViewModel(
                application: Application,
                smsConversationNumber: String
): AndroidViewModel(application) {

    companion object {

        fun factory(
            application: Application,
            smsConversationNumber: String): ViewModelProvider.Factory {
            return ViewModelFactory(
                application,
                smsConversationNumber
            )
        }

        private class ViewModelFactory(
            private val application: Application,
            private val smsConversationNumber: String): ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Always builds SmsSessionOldViewModel whatever modelClass asks for, so the cast
                // is unchecked.
                return SmsSessionOldViewModel(application, smsConversationNumber) as T
            }
        }

        private fun formatMessageTimes(date: Date, dateFormat: SimpleDateFormat, today: String, yesterday: String, timeFormat: SimpleDateFormat, list: List<SmsMessageWithSlide>?): List<SmsMessageWithSlide> {
            list?.let {
                it.forEach { smsMessage: SmsMessageWithSlide ->

                    date.time = smsMessage.sentTimestamp

                    // Labels compare yyyy-MM-dd strings against today and yesterday as computed
                    // once in init. A message from 2 days ago shows its plain date.
                    smsMessage.dateText = dateFormat.format(date).let { text ->
                        if (text == today) {
                            App.getInstance().getString(R.string.today)
                        } else if (text == yesterday) {
                            App.getInstance().getString(R.string.yesterday)
                        } else {
                            text
                        }
                    }

                    smsMessage.timeText = timeFormat.format(date)
                }
            }
            return list!!
        }

    }

    private class MessageBoundaryCallback: PagedList.BoundaryCallback<SmsMessageWithSlide>()

    var selectedPosition: Int = 0
        private set
    var uploadInProgress: Boolean = false
    private val conversationNumber = smsConversationNumber
    val smsCount = SmsMessageCount()

    val searchResults = MutableLiveData<Resource<List<Long>>>()
    
    var selectedIds: List<Long> = ArrayList()

    val matchCount = MutableLiveData<Int>()

    private val pickedFilesData = MutableLiveData<List<SmsPickedFileOld>>()
    val pickedFiles: LiveData<List<SmsPickedFileOld>> = pickedFilesData
    var messageType: SmsActivityOld.Launcher.MessageType = SmsActivityOld.Launcher.MessageType.SMS

    private val messageTextData = MutableLiveData<String>("")
    val messageText: LiveData<String> = messageTextData

    private val conversationDao: SmsConversationDao? = App.smsConversationDao()
    private val messageDao: SmsMessageDao? = App.smsMessageDao()
    private val conversationLive: LiveData<SmsConversationDetails>? = conversationDao?.observeByAddress(smsConversationNumber)

    val conversation = MediatorLiveData<SmsConversationDetails>()

    var unreadCount = 0
    var messageTotal = 0
        private set

    private val messagePagedList: LiveData<PagedList<SmsMessageWithSlide>>
    val messageList = MediatorLiveData<PagedList<SmsMessageWithSlide>>()

    private fun restoreDraft(smsConversation: SmsConversation) {

        if (!smsConversation.draftFiles.isNullOrEmpty()) {
            // TypeToken keeps the List element type that erasure would lose, so Gson builds
            // SmsPickedFileOld items.
            val listType: Type = object : TypeToken<List<SmsPickedFileOld>?>() {}.type
            val list = App.getInstance().jsonMapper.fromJson<List<SmsPickedFileOld>>(
                smsConversation.draftFiles,
                listType
            )
            pickedFilesData.postValue(list)
        }

        updateMessageText(smsConversation.draftMessage ?: "")

    }

    init {
        
        conversationLive?.let {
            conversation.addSource(it, object : Observer<SmsConversationDetails?> {
                
                private var started = false
                private var last: SmsConversationDetails? = null
                
                override fun onChanged(smsConv: SmsConversationDetails?) {
                    
                    // Only the first emission restores the draft, so later database updates never
                    // overwrite text or files the user is editing.
                    if (!started) {
                        
                        started = true
                        last = smsConv
                        
                        smsConv?.smsConversation?.let {
                            // Drafts are only restored when the profile has an SMS number.
                            if (App.getInstance().profile.smsNumber.isNotEmpty()) {
                                restoreDraft(it)
                            }
                        }

                        conversation.postValue(last)

                    } else if (smsConv != last) {
                        last = smsConv
                        conversation.postValue(last)
                    }
                }

            })
        }

        // Date strings for today and yesterday, computed once
        val date = Date(0)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val timeFormat = SimpleDateFormat("HH:mm")

        val instance = Calendar.getInstance()
        val today = dateFormat.format(instance.time)

        instance.add(Calendar.DATE, -1)
        val yesterday = dateFormat.format(instance.time)

        // Placeholders let the list report its full size before pages arrive, so positions stay
        // stable while scrolling.
        val config = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(true)
            .build()

        val formatTimes = Function<List<SmsMessageWithSlide>, List<SmsMessageWithSlide>> {
            formatMessageTimes(date, dateFormat, today, yesterday, timeFormat, it)
        }

        val msgBuilder = LivePagedListBuilder(
            messageDao?.pagingByAddress(smsConversationNumber)?.mapByPage(formatTimes)!!, config)
            .setBoundaryCallback(MessageBoundaryCallback())
        
        unreadCount = App.smsMessageDao().getUnreadCount(smsConversationNumber)

        // messageTotal is only read when there are unread messages and otherwise stays 0.
        if (unreadCount > 0) messageTotal = App.smsMessageDao().getMessageTotal(smsConversationNumber)

        // With 3 unread messages loading starts at key 3. Otherwise it starts at the message count
        // for this number.
        if (unreadCount > 0 && messageTotal > 0) {
            msgBuilder.setInitialLoadKey(unreadCount)
        } else {
            msgBuilder.setInitialLoadKey(App.smsMessageDao().countByNumber(smsConversationNumber))
        }

        messagePagedList = msgBuilder.build()

        messageList.addSource(messagePagedList, object : Observer<PagedList<SmsMessageWithSlide>>{
            
            private var started = false
            private var last: PagedList<SmsMessageWithSlide>? = null
            
            override fun onChanged(smsMessages: PagedList<SmsMessageWithSlide>){

                if (!started) {
                    started = true
                    last = smsMessages
                    messageList.postValue(last)
                } else if (smsMessages != last) {
                    last = smsMessages
                    messageList.postValue(last)
                }

            }
        })

    }

    private fun toSearchQuery(query: String): String {
        val term = query.trim().replace("'", "''")
        // A leading double quote turns the whole input into one phrase with inner quotes dropped;
        // single quotes are doubled first, so it's becomes it''s.
        if (term.startsWith("\"")) return "\"" + term.replace("\"", "") + "\""
        var finalQuery = ""
        // Every space-separated word becomes a prefix term: "hel wor" gives "hel* wor*".
        // Consecutive spaces yield empty parts, which become a lone "*".
        val parts = term.split(" ")
        for (i in parts.indices) {
            val word: String = if (parts[i].startsWith("\"")) {
                "\"" + parts[i].replace("\"", "") + "\"" + "*"
            } else {
                parts[i].replace("\"", "") + "*"
            }
            if (finalQuery.isEmpty()) {
                finalQuery = word
            } else {
                finalQuery += " $word"
            }
        }
        return finalQuery
    }

    fun performSearch(criteria: String) {

        val toSearchQuery = toSearchQuery(criteria)
        // The conversation number goes before the terms: number 123 and "hi" give "number:123
        // hi*".
        val query = "number:$conversationNumber $toSearchQuery"
        viewModelScope.launch(Dispatchers.IO) {
            val findIdsByAddress = App.smsMessageDao().findIdsByAddress(query)
            val foundMessageIds = findIdsByAddress ?: ArrayList()
            // Reset match counter
            matchCount.postValue(-1)
            searchResults.postValue(Resource(foundMessageIds))
        }
        
    }

    fun refreshUnreadCount() {
        unreadCount = App.smsMessageDao().getUnreadCount(conversationNumber)
    }

    fun removePickedFile(pickedFile: SmsPickedFileOld) {
        // A copy is edited so observers receive a new list instance. If no list was set, null is
        // posted.
        val list: MutableList<SmsPickedFileOld>? = pickedFilesData.value?.toMutableList()
        list?.remove(pickedFile)
        pickedFilesData.postValue(list)
    }

    fun deleteMessages() {
        App.smsMessageDao().markReadByNumber(conversationNumber)
        App.smsConversationDao().deleteByNumber(conversationNumber)
    }

    fun saveDraft(text: String?) {

        // Nothing is saved until the conversation has loaded. Empty picked files clear draftFiles
        // rather than storing an empty JSON list.
        conversation.value?.smsConversation?.let {
            pickedFiles.value.let { pickedFiles ->
                if (pickedFiles.isNullOrEmpty()) {
                    it.draftFiles = null
                } else {
                    it.draftFiles = App.getInstance().jsonMapper.toJson(pickedFiles)
                }
            }
            it.draftMessage = text

            // The insert runs in a coroutine outside viewModelScope, so it isn't cancelled when
            // this view model is cleared.
            GlobalScope.launch {
                App.smsConversationDao().insert(it)
            }
        }
    }

    fun addPickedFile(pickedFile: SmsPickedFileOld) {

        // The list is copied or created fresh so the posted value is never the one observers
        // already hold.
        val list = pickedFilesData.value.let { list ->
            if (list == null) {
                mutableListOf<SmsPickedFileOld>()
            } else {
                list.toMutableList()
            }
        }
        list.add(pickedFile)
        pickedFilesData.postValue(list)
    }

    fun remainingQuota(loadedSize: Long): Long {
        val sizeTotal = pickedFilesData.value?.sumOf { it.fileSize } ?: 0L
        val usedQuota: Long = sizeTotal + loadedSize
        // 500 * 1024 = 512000 bytes. Picked files of 300000 plus 150000 loaded leave 62000. The
        // result goes negative once the quota is exceeded.
        val MMS_QUOTA: Long = 500 * 1024L
        return MMS_QUOTA - usedQuota
    }

    fun clearPickedFiles() {
        pickedFilesData.postValue(ArrayList())
    }

    fun updateMessageText(messageText: String) {
        messageTextData.postValue(messageText)
    }

    fun uploadMmsFiles(messageId: Int) {
        Logger.log("SmsSessionOldViewModel", "uploadMMSFiles")

        SmsUploadDownloadManager.enqueueSmsUpload(messageId)

    }

    // The conversation screen names the members above as follows.

    val smsCounter: SmsMessageCount
        get() = smsCount
    val selectedFiles: LiveData<List<SmsPickedFileOld>>
        get() = pickedFiles
    val conversationData: LiveData<SmsConversationDetails>
        get() = conversation
    val messages: LiveData<PagedList<SmsMessageWithSlide>>
        get() = messageList
    var searchResultIds: List<Long>
        get() = selectedIds
        set(value) {
            selectedIds = value
        }

    /** The index of the shown match in searchResultIds; -1 when none is shown. */
    val searchIndex: MutableLiveData<Int>
        get() = matchCount

    /** The match the search navigation steps to (next, previous), the same value as searchIndex. */
    val searchPosition: MutableLiveData<Int>
        get() = matchCount

    /** All of the number's messages, read when the screen opened with unread ones; else 0. */
    fun getMessageCount(): Int = messageTotal

    /** The messages already read when the screen opened: all of them less the unread ones. */
    val lastCount: Int
        get() = messageTotal - unreadCount

    /** The messages there are, as counted when the screen opened. */
    val currentCount: Int
        get() = messageTotal

    /**
     * Set once the screen has jumped towards the first unread message: the pages around it are
     * still loading, and later lists must not jump again.
     */
    var isLoadingMore = false
        private set

    fun setScrollPending(pending: Boolean) {
        isLoadingMore = pending
    }

    /** The position of the first unread message, which the screen scrolls to once; 0 for none. */
    var firstUnreadPosition = 0

    fun calculateFirstUnreadPosition() {
        refreshUnreadCount()
        firstUnreadPosition = if (unreadCount > 0 && messageTotal > unreadCount) messageTotal - unreadCount else 0
    }

    /** The MMS with this id is stored: its files are uploaded and it is sent. */
    fun setSentMessageId(messageId: Int) = uploadMmsFiles(messageId)

    fun clearSelectedFiles() = clearPickedFiles()

    fun setMessageText(messageText: String) = updateMessageText(messageText)

    fun removeFile(pickedFile: SmsPickedFileOld) = removePickedFile(pickedFile)

    fun addFile(pickedFile: SmsPickedFileOld) = addPickedFile(pickedFile)

    fun remainingMmsSize(loadedSize: Long): Long = remainingQuota(loadedSize)

    fun search(criteria: String) = performSearch(criteria)

    /** Sets the conversation's unread count to 0. */
    fun markAsRead() {
        val session = conversation.value?.smsConversation ?: return
        viewModelScope.launch(Dispatchers.IO) { conversationDao?.updateUnreadCount(session.id, 0) }
    }
}
