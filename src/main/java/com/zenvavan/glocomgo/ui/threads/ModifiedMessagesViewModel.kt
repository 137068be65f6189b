/*
 * Exposes, for each thread, the pending modified-message fetch jobs as LiveData read from the DAO,
 * and a factory that builds the view model on that DAO.
 */
package com.zenvavan.glocomgo.ui.threads

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvavan.glocomgo.roomdb.ChatModifiedMessagesFetchJob
import com.zenvavan.glocomgo.roomdb.ParticipantDao2

/**
 * The pending modified-message fetch jobs of a thread; while any exist, the thread is syncing.
 */
class ModifiedMessagesViewModel(
    private val modifiedMessagesFetchJobDao: ParticipantDao2
) : ViewModel() {

    /**
     * Each call returns the DAO's LiveData for that thread; the view model keeps no copy, so
     * observers see rows as the DAO emits them.
     */
    fun getModifiedMessagesForThread(threadId: String): LiveData<List<ChatModifiedMessagesFetchJob>> =
        modifiedMessagesFetchJobDao.observeByThread(threadId)

    class Factory(private val modifiedMessagesFetchJobDao: ParticipantDao2) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ModifiedMessagesViewModel::class.java)) {
                return ModifiedMessagesViewModel(modifiedMessagesFetchJobDao) as T
            }
            // Any other requested class is refused with this exception.
            throw IllegalArgumentException("ViewModel not found")
        }
    }
}
