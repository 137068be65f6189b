/*
 * Widget provider that fills each extensions shortcut widget with a collection backed by
 * ExtensionsShortcutsWidgetService and routes taps on its items back to itself as a broadcast.
 * onUpdate attaches a mutable click template to each widget's list. The service's items fill in a
 * user id, and onReceive looks that id up as an extension and opens its directory page.
 */
package com.zenvavan.glocomgo.widgets.extensions

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo6play.R

/**
 * Extensions widget provider
 * Providing all data and behavior for extensions widget.
 */
class ExtensionsShortcutsWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?)
    {
        // Only the custom click action is handled here; every intent, that one included, still
        // goes to super.onReceive, which dispatches the standard widget broadcasts such as updates
        // to onUpdate.
        intent?.action?.let { action ->
            when(action){
                ACTION_SHOW_EXTENSION_INFO -> {
                    intent.getStringExtra(EXTRA_USER_ID)?.let { userId ->
                        if (userId.isNotEmpty()) {
                            // An id absent from the app's extensionsByPeer map opens nothing.
                            val extension: Extension? = App.getInstance().extensionsByPeer[userId]
                            extension?.let {
                                val extensionIntent = DirectoryItemActivity.createExtensionIntent(context!!, extension.userId)
                                // NEW_TASK is required because the activity is started from a
                                // receiver context rather than from an activity.
                                extensionIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                context.startActivity(extensionIntent)
                            }
                        }
                    }
                }
            }

        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // There may be multiple widgets active, so update all of them
        appWidgetIds?.forEach { appWidgetId ->
            // Set adapterView for widget
            val intent = Intent(context, ExtensionsShortcutsWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Putting the intent's own URI form into data makes intents for different widget
                // ids compare as different, since extras are ignored in intent matching; without
                // it the system could reuse one remote views factory for every widget.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

            val views: RemoteViews = RemoteViews(context?.packageName, R.layout.widget_extensions_shortcuts).apply {
                setRemoteAdapter(R.id.shortcutsList, intent)
                // The empty text view is shown while the service reports zero items.
                setEmptyView(R.id.shortcutsList, R.id.shortcutListEmptyTextView)
            }

            val clickIntentTemplate = Intent(context, ExtensionsShortcutsWidgetProvider::class.java)
            clickIntentTemplate.action = ACTION_SHOW_EXTENSION_INFO
            // From Android 12 a pending intent must state its mutability, and this one must be
            // mutable so each item's fill-in intent can add its user id.
            val clickPendingIntentTemplate = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // Request code 0 and an identical template intent mean every widget shares one
                // pending intent, which FLAG_UPDATE_CURRENT refreshes.
                PendingIntent.getBroadcast(
                    context, 0, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context, 0, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            views.setPendingIntentTemplate(R.id.shortcutsList, clickPendingIntentTemplate)

            // Instruct the widget manager to update the widget
            appWidgetManager?.updateAppWidget(appWidgetId, views)
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        const val ACTION_SHOW_EXTENSION_INFO = "ACTION_SHOW_EXTENSION_INFO"
        const val EXTRA_USER_ID = "EXTRA_USER_ID"
    }

}
