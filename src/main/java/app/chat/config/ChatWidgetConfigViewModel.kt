/*
 * Backs a chat widget configuration screen by exposing the repository's currently selected chats
 * and a paged, searchable list of all chats. Writing to searchQuery makes switchMap rebuild the
 * paged list, and selection changes are written back to the repository by chat id.
 */
package app.chat.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import kotlinx.coroutines.launch

class ChatWidgetConfigViewModel(private val repository: ChatsWidgetRepository) : ViewModel() {
    private val chatsSource = MutableLiveData<List<ChatWithRelations>>()
    val chats: LiveData<List<ChatWithRelations>> = chatsSource

    val searchQuery = MutableLiveData("")

    /**
     * Pages hold 20 chats and placeholders are off, so the list only ever contains loaded items.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(20)
        .setEnablePlaceholders(false)
        .build()

    init {
        // Mirror the repository's selected chats into the exposed LiveData
        viewModelScope.launch {
            // Collection lasts until the ViewModel is cleared, because viewModelScope is cancelled
            // then.
            repository.findAllWidgetSelectedChatsFlow().collect { list -> chatsSource.value = list }
        }
    }

    private fun createPagedChats(searchCriteria: String): LiveData<PagedList<ChatWithRelations>> {
        val chats: LiveData<PagedList<ChatWithRelations>>
        // An empty query or a bare wildcard pattern lists all chats
        if(searchCriteria != "" && searchCriteria != "%%") {
            chats = LivePagedListBuilder(repository.findAllWithSessionIdByName(searchCriteria), pagedListConfig).build()
        } else {
            chats = LivePagedListBuilder(repository.findAll(), pagedListConfig).build()
        }
        return chats
    }

    /**
     * Because searchQuery starts as an empty string, the first observer gets all chats; setting it
     * to "ab" swaps in the name-filtered source, and setting it back to empty restores the full
     * list.
     */
    val pagedChats = searchQuery.switchMap { searchCriteria ->
        createPagedChats(searchCriteria)
    }

    fun refreshChats() {
        repository.clearWidgetSelection()
    }

    fun hasAnyChats(): Boolean {
        return repository.isChatDisabled()
    }

    fun isChatWidgetEnabled(): Boolean {
        return App.getInstance().profile.isChatWidgetEnabled()
    }

    /**
     * Stores the selected flag for the chat with this id.
     */
    fun updateChatState(id: Long, selected: Boolean) {
        repository.updateMessageFlag(id, selected)
    }
}
