/*
 * Supplies the rows of the chats widget list. Each factory keeps the selected chats in memory: it
 * reloads them in onDataSetChanged and empties them in onDestroy. Row views, the row count and the
 * row ids are all read from that cached list.
 */
package com.zenvavan.glocomgo.widgets.chat

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo6play.R

/**
 * Rows of the chats widget: the chats selected for it, read again on every data change.
 */
class ChatsWidgetService : RemoteViewsService() {

    /**
     * Every factory reads the same selected chats, whichever widget the intent names.
     */
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory = ChatsViewsFactory(applicationContext)

    class ChatsViewsFactory(private val context: Context) : RemoteViewsFactory {
        private var chats: List<ChatWithRelations> = emptyList()

        override fun onCreate() = Unit

        override fun onDataSetChanged() {
            // Called off the main thread, so the blocking read is allowed.
            chats = App.getInstance().sessionController.selectedChatsProvider.selectedChats
        }

        override fun onDestroy() {
            chats = emptyList()
        }

        override fun getCount(): Int = chats.size

        override fun getViewAt(position: Int): RemoteViews {
            val chat = chats[position]
            // Names are chosen as in the configuration list: a group's name or the group string,
            // otherwise the extension name, then the number, then the unknown string.
            val name = if (chat.type == "group_chat") chat.groupName ?: context.getString(R.string.group)
            else chat.remoteExtensionName ?: chat.remoteExtensionNumber ?: context.getString(R.string.unknown)
            return RemoteViews(context.packageName, R.layout.widget_chats_item).apply {
                setTextViewText(R.id.widgetChatName, name)
                setTextViewText(R.id.widgetChatPreview, chat.previewText)
                // The fill-in intent adds the chat id under ChatActivity.CHATID to the provider's
                // template, and the provider's onReceive reads it back.
                setOnClickFillInIntent(R.id.widgetChatItem, Intent().putExtra(ChatActivity.CHATID, chat.chatId))
            }
        }

        // Returning null lets the host use its default loading row.
        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        // The chat id doubles as the stable row id that hasStableIds promises.
        override fun getItemId(position: Int): Long = chats[position].chatId

        override fun hasStableIds(): Boolean = true
    }
}
