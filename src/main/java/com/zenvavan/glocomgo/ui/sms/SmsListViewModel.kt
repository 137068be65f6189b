/*
 * Backs the SMS list screen. Each value posted to searchCriteria replaces pagedList with a new
 * paged list of 20-item pages, without placeholders, read from the Room DAO. Message export goes
 * straight to the exporter, and message updates go straight to the DAO.
 */
package com.zenvavan.glocomgo.ui.sms

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.zenvavan.glocomgo.App
import app.mms.ConversationWithLastMessage
import app.mms.SmsRepository

class SmsListViewModel(private val smsListRepository: SmsHistoryExporter) : ViewModel() {

    val searchCriteria = MutableLiveData<String>()
    private var smsDataSource: SmsRepository? = App.roomDb.smsConversationDao
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(20)
        .setEnablePlaceholders(false)
        .build()

    val pagedList = searchCriteria.switchMap { criteria -> createPagedList(criteria) }

    suspend fun loadUri() : Uri? {
        return smsListRepository.exportHistory()
    }

    suspend fun updateSms(id: Long, uid: String?, sessionId: String?, message: String?) {
        smsDataSource?.insertMessage(id, uid, sessionId, message)
    }

    private fun createPagedList(criteria: String): LiveData<PagedList<ConversationWithLastMessage>> {
        // An empty string and "%%" both select the unfiltered conversation list. Any other value,
        // including whitespace, goes to getPagedMessages unchanged.
        return if (criteria == "" || criteria == "%%") {
            LivePagedListBuilder(smsDataSource!!.getPagedConversations(), pagedListConfig).build()
        } else {
            LivePagedListBuilder(smsDataSource!!.getPagedMessages(criteria), pagedListConfig).build()
        }
    }

    companion object
}
