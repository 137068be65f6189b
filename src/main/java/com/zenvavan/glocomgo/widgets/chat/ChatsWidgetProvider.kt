/*
 * Drives the home-screen chats widget. onUpdate gives each widget instance a remote list backed by
 * ChatsWidgetService and a broadcast template aimed back at this provider. A tapped row fills in
 * its chat id, and onReceive turns that broadcast into a launch of ChatActivity; every broadcast
 * then also goes to the superclass.
 */
package com.zenvavan.glocomgo.widgets.chat

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo6play.R

/**
 * The chats widget: the chats chosen in ChatsWidgetConfigurationActivity (from
 * ChatsWidgetService); a tap on one opens it.
 */
class ChatsWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only the open-chat action is handled here; the broadcast still reaches super.onReceive
        // afterwards, which dispatches update broadcasts to onUpdate.
        if (context != null && intent?.action == ACTION_OPEN_CHAT) {
            val chatId = intent.getLongExtra(ChatActivity.CHATID, -1L)
            // A value of -1 means the broadcast carried no chat id, and it is ignored.
            if (chatId != -1L) {
                val chatIntent = ChatActivity.createIntent(context, chatId)
                // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                // drops any activities above an existing ChatActivity in the task.
                chatIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(chatIntent)
            }
        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            val serviceIntent = Intent(context, ChatsWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Intents that differ only in extras are equal, so each widget gets its own data.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            val views = RemoteViews(context.packageName, R.layout.widget_chats).apply {
                setRemoteAdapter(R.id.chatsList, serviceIntent)
                // The empty text view shows when the service reports zero rows.
                setEmptyView(R.id.chatsList, R.id.chatsListEmptyTextView)
            }
            val clickTemplate = Intent(context, ChatsWidgetProvider::class.java).setAction(ACTION_OPEN_CHAT)
            // Mutable, so each row's fill-in intent can add its chat id.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
            // Request code 0 with the same action gives every widget instance one shared
            // PendingIntent, which FLAG_UPDATE_CURRENT updates in place.
            views.setPendingIntentTemplate(R.id.chatsList, PendingIntent.getBroadcast(context, 0, clickTemplate, flags))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        /**
         * This is the action of the click template; onReceive matches it to open a chat.
         */
        const val ACTION_OPEN_CHAT = "ACTION_OPEN_CHAT"
    }
}
