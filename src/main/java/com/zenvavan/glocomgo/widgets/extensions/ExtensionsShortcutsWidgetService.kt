/*
 * Supplies the rows of the extensions shortcut widget list. onGetViewFactory builds a factory
 * around the session repository. onDataSetChanged reloads the shortcut extensions into a list of
 * display records and loads each avatar synchronously; getCount, getViewAt and getItemId then read
 * that list by position. Each row carries a fill-in intent with the user id, which is merged into
 * the provider's click template.
 */
package com.zenvavan.glocomgo.widgets.extensions

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.bumptech.glide.Glide
import shortcuts.ShortcutsRepository
import app.util2.AppUtils

/**
 * Extension widget remote views service.
 * This is a service, providing remote views factory.
 */
class ExtensionsShortcutsWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        // The application context is cast to App to reach the session controller, and each call
        // builds a new factory.
        return ShortcutsViewsFactory(
            applicationContext,
            (applicationContext as App).sessionController.repository
        )
    }

    /**
     * Display record for one row: avatarBmp is null when no avatar was loaded, and
     * emptyAvatarDrawable is drawn in its place.
     */
    data class ExtensionShortcut(val displayName: String,
                                 val userId: String,
                                 val avatarBmp: Bitmap?,
                                 val emptyAvatarDrawable: Int)

    class ShortcutsViewsFactory(private val context: Context, private val repository: ShortcutsRepository
    ): RemoteViewsFactory {

        /**
         * Stays empty until the first onDataSetChanged, so the list starts with zero rows and
         * shows its empty view.
         */
        private var items: List<ExtensionShortcut> = emptyList()

        override fun onCreate() {
        }

        override fun onDataSetChanged() {
            // Only the first space-separated word of the name is shown, so Ann Lee becomes Ann; an
            // empty name stays empty.
            items = repository.getShortcutExtensions().map { extension ->
                ExtensionShortcut(
                    displayName = extension.name.split(" ")[0],
                    userId = extension.userId,
                    avatarBmp = try {
                        // Blocks on get until Glide delivers a 250 by 250 circle-cropped bitmap; a
                        // null avatar or any exception during loading leaves avatarBmp null.
                        extension.avatar?.let { avatar ->
                            val glideRequest = Glide.with(context)
                                .asBitmap()
                                .load(AppUtils.buildAvatarRequest(avatar))

                            glideRequest
                                .circleCrop()
                                .submit(250, 250)
                                .get()
                        }
                    } catch (e: Exception) {
                        null
                    },
                    emptyAvatarDrawable = R.drawable.ic_avatar
                )
            }

        }
        override fun onDestroy() {
        }

        override fun getCount(): Int = items.size

        override fun getViewAt(position: Int): RemoteViews {
            // Position must be below getCount; items is replaced only in onDataSetChanged.
            val item = items[position]
            return RemoteViews(context.packageName, R.layout.widget_extensions_shortcuts_item).apply {
                if (item.avatarBmp != null) {
                    setImageViewBitmap(R.id.avatarImageView, item.avatarBmp)
                } else {
                    setImageViewResource(R.id.avatarImageView, item.emptyAvatarDrawable)
                }
                setTextViewText(R.id.nameTextView, item.displayName)

                // This intent is fill in intents for pending intent templates (set on provider)
                setOnClickFillInIntent(
                    R.id.extensionShortcutContainer,
                    Intent()
                        .apply {
                            // These extras are merged into the provider's pending intent template,
                            // which gives onReceive the EXTRA_USER_ID of the tapped row.
                            putExtras(Bundle().apply {
                                putString(ExtensionsShortcutsWidgetProvider.EXTRA_USER_ID, item.userId)
                            })
                        })

            }

        }

        /**
         * Null lets the widget host show its default loading row.
         */
        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        /**
         * The id is the data class hash over all four fields, so two records with equal values
         * share an id.
         */
        override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

        override fun hasStableIds(): Boolean = true

    }

}
