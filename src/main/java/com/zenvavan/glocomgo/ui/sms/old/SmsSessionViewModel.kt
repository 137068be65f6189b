/*
 * Supplies the conversation list as paged data that follows searchQuery. Each new query value
 * builds a fresh paged source from the conversation DAO, and switchMap swaps the list that the
 * screen observes.
 */
package com.zenvavan.glocomgo.ui.sms.old

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.zenvavan.glocomgo.App
import sms.SmsManager2 as SmsRepository
import sms.SmsSender
import app.sms.LegacySmsConversation
import app.sms.SmsConversationDao
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class SmsSessionViewModel : ViewModel() {
    val searchQuery = MutableLiveData<String>()

    val repository: SmsRepository = App.getInstance().sessionController.getSmsRepository()

    /** Starts a conversation with the contact or number picked in the contact picker. */
    val contactPickHandler: SmsSender = App.getInstance().sessionController.getSmsSender()

    private var smsConversationDao: SmsConversationDao? = App.roomDb.smsConversationOldDao

    /**
     * Pages hold twenty items and placeholders are off, so the list never holds null entries for
     * unloaded rows.
     */
    private val pagedListConfig: PagedList.Config = PagedList.Config.Builder()
        .setPageSize(20)
        .setEnablePlaceholders(false)
        .build()

    // An empty or "%%" criteria lists all conversations
    private fun buildPagedList(searchCriteria: String): LiveData<PagedList<LegacySmsConversation>> {
        // Any other text is passed to pagingByAddress unchanged, with no wildcards added here.
        val dataSourceFactory = if (searchCriteria != "" && searchCriteria != "%%") {
            smsConversationDao!!.pagingByAddress(searchCriteria)
        } else {
            smsConversationDao!!.pagingAll()
        }
        return LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()
    }

    /**
     * Emits nothing until searchQuery is first set.
     */
    val pagedList = searchQuery.switchMap { buildPagedList(it) }

    companion object

}
