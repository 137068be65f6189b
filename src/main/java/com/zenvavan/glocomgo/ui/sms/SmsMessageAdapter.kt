/*
 * Shows a paged SMS/MMS conversation in a RecyclerView. getItemViewType picks one of six message
 * layouts, or a blank one, from each item's type, slide type, deleted flag, media flag and
 * direction. onBindViewHolder hands each item to bindMessage, which styles the bubble, margins,
 * avatar, sender line and outgoing status by comparing the item with the one before it. The holder
 * subclass then fills in text, thumbnail or file state, and user events go to the MessageListener.
 * Download progress comes in through updateProgress as a "progress" payload that only refreshes a
 * FileHolder's progress bar.
 */
package com.zenvavan.glocomgo.ui.sms

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import android.Manifest
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.GlideException
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo.ui.widgets.LimitedWidthImageView
import com.zenvavan.glocomgo6play.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import sms.SmsUtils
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter as BaseListAdapter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import transform.RoundedCornersTransform
import app.util2.AppUtils
import app.util2.FileUtils
import app.util2.GlideHelper
import app.util2.Logger
import app.util2.MessageTextFormatter
import app.util2.PermissionUtils

/**
 * The constructor values are shared by every bind: contact feeds the incoming avatar, sharedNumber
 * replaces that avatar with a fixed icon, and listener receives every click, long press, retry and
 * shown event. Rows are diffed with DIFF_CALLBACK.
 */
class SmsMessageAdapter(
        private val contact: SmsSessionHolder?,
        private val smsUtils: SmsUtils,
        private val sharedNumber: Boolean,
        private val listener: MessageListener
) : BaseListAdapter<SmsMessageWithSlide, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Search text passed to every holder bind for highlighting; null means no highlighting. It
     * changes only through setQuery, which rebinds every row.
     */
    private var query: String? = null

    /** The paged list shown, which the date headers read. */
    val list: PagedList<SmsMessageWithSlide>?
        get() = currentList
    /**
     * True only while the two-argument onBindViewHolder runs. updateProgress checks it so that it
     * doesn't call notifyItemChanged from inside a bind.
     */
    private var binding = false

    /**
     * Each callback receives the item that was bound to the row at the moment the event fired.
     */
    interface MessageListener {
        fun onMessageShown(sms: SmsMessageWithSlide)
        fun onMessageLongPress(context: Context, sms: SmsMessageWithSlide)
        fun onMessageClick(context: Context, sms: SmsMessageWithSlide)
        fun onRetryClick(context: Context, sms: SmsMessageWithSlide)
    }

    /**
     * Maps each view type from getItemViewType to a layout. Any other value, including -1 for a
     * missing item, gets BlankHolder, which bindMessage never fills because it is not a
     * BaseHolder. File and thumbnail holders get no listener at construction, but each bind passes
     * it in.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SMS_OUT -> {
                TextHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.list_item_outgoing_message, parent, false), listener)
            }

            TYPE_SMS_IN -> {
                TextHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.list_item_incoming_message, parent, false), listener)
            }

            // ThumbnailHolder extends FileHolder, so thumbnail layouts must also contain the
            // progress bar and file size views that FileHolder looks up.
            TYPE_MMS_THUMBNAIL_IN -> {
                return ThumbnailHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_incoming_file_with_thumbnail, parent, false))
            }

            TYPE_MMS_THUMBNAIL_OUT -> {
                return ThumbnailHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_outgoing_file_with_thumbnail, parent, false))
            }

            TYPE_MMS_FILE_IN -> {
                FileHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.list_item_incoming_file, parent, false))
            }

            TYPE_MMS_FILE_OUT -> {
                FileHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.list_item_outgoing_file, parent, false))
            }

            else -> {
                BlankHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_blank, parent, false))
            }
        }
    }

    /**
     * When the first payload is "progress" and the holder is a FileHolder, which includes
     * ThumbnailHolder, only the progress bar is set from SmsUploadDownloadManager for the item's
     * slide id. Any other payload leads to a full bind, and an empty list goes through the default
     * path to the two-argument bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger.debug(TAG, "onBindViewHolder with payloads")

        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // getItem returns null for an unloaded or out-of-range position, and such rows are
            // left untouched.
            val item = getItem(position) ?: return
            if (holder is FileHolder && "progress" == payloads[0]) {
                holder.setProgress(SmsUploadDownloadManager.INSTANCE.getProgress(item.slideId.toString()))
            } else {
                onBindViewHolder(holder, position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return

        // The flag brackets the whole bind, so a progress update that arrives while the bind runs
        // doesn't post another change for the same row.
        binding = true
        if (holder is BaseHolder) {
            bindMessage(holder, item, position)
        }
        binding = false
    }

    /**
     * Direction 1 counts as incoming and any other value as outgoing. Examples: type 1, slideType
     * 2, slideIsDeleted 1, direction 1 gives TYPE_SMS_IN. Type 1, slideType 2 with media and
     * direction 0 gives TYPE_MMS_THUMBNAIL_OUT. Type 1, slideType 2 without media and direction 1
     * gives TYPE_MMS_FILE_IN. Everything else is a text bubble.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return -1

        // The deleted check must come first; otherwise a deleted attachment that still has media
        // would get a thumbnail layout.
        return if (item.type == 1 && item.slideType == 2 && item.slideIsDeleted == 1) {
            // Deleted attachments are shown as plain text bubbles
            if (item.direction == 1) TYPE_SMS_IN else TYPE_SMS_OUT
        } else if (item.type == 1 && item.slideType == 2 && item.hasMedia()) {
            if (item.direction == 1) TYPE_MMS_THUMBNAIL_IN else TYPE_MMS_THUMBNAIL_OUT
        } else if (item.type == 1 && item.slideType == 2) {
            if (item.direction == 1) TYPE_MMS_FILE_IN else TYPE_MMS_FILE_OUT
        } else {
            if (item.direction == 1) TYPE_SMS_IN else TYPE_SMS_OUT
        }
    }

    /**
     * Order matters: bindBubble sets the background, margins and status icon before the holder
     * fills in content. The click and context-menu listeners are replaced on every bind, so a
     * recycled view always reports its current item.
     */
    private fun bindMessage(holder: BaseHolder, sms: SmsMessageWithSlide, position: Int) {
        bindBubble(holder, sms, position)

        // ThumbnailHolder is also a FileHolder, and its bind runs the file logic first through
        // super.
        if (holder is TextHolder) {
            holder.bind(sms, contact, query, listener)
        } else if (holder is ThumbnailHolder) {
            holder.bind(sms, contact, query, listener)
        } else if (holder is FileHolder) {
            holder.bind(sms, contact, query, listener)
        }

        // Fires for every incoming item whose status isn't 3, and for the last adapter position in
        // either direction. For example, an outgoing item at itemCount - 1 still triggers it. It
        // runs again on each rebind, so the listener can see the same item several times.
        if ((sms.direction == 1 && sms.status != 3) || position == itemCount - 1) {
            listener.onMessageShown(sms)
        }

        holder.bubble.setOnClickListener {
            listener.onMessageClick(holder.itemView.context, sms)
        }

        // Creating the context menu serves as the long-press hook: the listener is told first,
        // then AppUtils.clearSelection is called with the row's context.
        holder.bubble.setOnCreateContextMenuListener { _, _, _ ->
            listener.onMessageLongPress(holder.itemView.context, sms)
            AppUtils.clearSelection(holder.itemView.context)
        }
    }

    /**
     * Adds a 20dp top margin when the previous item is on the same side but has a different type,
     * or when both are type 1 with different ids. For example, an outgoing type 0 item after an
     * outgoing type 1 item gets 20dp. In every other case the margin set by bindBubble stays. It
     * runs after bindBubble, so its 20dp replaces the 10dp or 2dp.
     */
    private fun applyGroupSpacing(holder: BaseHolder, SMS: SmsMessageWithSlide, position: Int) {
        val isOutgoing = SMS.direction != 1

        var siblign: SmsMessageWithSlide? = null

        if (position - 1 >= 0) {
            // If the previous position has no loaded item, the method returns without changing the
            // margin.
            siblign = getItem(position - 1) ?: return
        }

        if (siblign != null) {
            val siblingIsOutgoing = siblign.direction != 1

            if (isOutgoing == siblingIsOutgoing && SMS.type != siblign.type) {
                val lp = holder.rootView.layoutParams as RecyclerView.LayoutParams
                lp.setMargins(0, AppUtils.dpToPx(20), 0, 0)
                holder.itemView.layoutParams = lp
            } else if (isOutgoing == siblingIsOutgoing && SMS.type == 1 && siblign.type == 1) {
                if (SMS.id != siblign.id) {
                    val lp = holder.rootView.layoutParams as RecyclerView.LayoutParams
                    lp.setMargins(0, AppUtils.dpToPx(20), 0, 0)
                    holder.itemView.layoutParams = lp
                }
            }
        }
    }

    /**
     * Groups consecutive bubbles. An item continues a group when the previous item is on the same
     * side (direction 1 versus anything else) and has an equal localFilePath. It then gets the
     * _seq background, a 2dp top margin and, if incoming, a hidden avatar. Otherwise it starts a
     * group with the plain background, a 10dp margin and a visible avatar. Position 0 or an
     * unloaded previous item always starts a group.
     */
    private fun bindBubble(holder: BaseHolder, SMS: SmsMessageWithSlide, position: Int) {
        // The time label shows remotePath.
        holder.timeText.text = SMS.remotePath

        val sibling = if (position > 0) getItem(position - 1) else null
        val isFirstMessage: Boolean

        if (sibling != null) {
            if (SMS.direction != 1) { // OUTGOING
                if ((sibling.direction != 1) && (sibling.localFilePath == SMS.localFilePath)) {
                    holder.bubble.setBackgroundResource(R.drawable.chat_outgoing_message_bubble_seq)
                    isFirstMessage = false
                } else {
                    holder.bubble.setBackgroundResource(R.drawable.chat_outgoing_message_bubble)
                    isFirstMessage = true
                }
            } else {
                if ((sibling.direction == 1) && (sibling.localFilePath == SMS.localFilePath)) {
                    holder.bubble.setBackgroundResource(R.drawable.chat_incoming_message_bubble_seq)
                    isFirstMessage = false
                } else {
                    holder.bubble.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
                    isFirstMessage = true
                }
            }
        } else {
            if (SMS.direction != 1) { // OUTGOING
                holder.bubble.setBackgroundResource(R.drawable.chat_outgoing_message_bubble)
            } else {
                holder.bubble.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
            }

            isFirstMessage = true
        }

        val lp = holder.rootView.layoutParams as RecyclerView.LayoutParams

        if (isFirstMessage) {
            if (SMS.direction == 1) {
                holder.avatar?.visibility = View.VISIBLE
            }

            lp.setMargins(0, AppUtils.dpToPx(10), 0, 0)
        } else {
            if (SMS.direction == 1) {
                // INVISIBLE rather than GONE keeps the avatar's space in the layout, so continuing
                // bubbles stay in the same horizontal place as the first one.
                holder.avatar?.visibility = View.INVISIBLE
            }

            lp.setMargins(0, AppUtils.dpToPx(2), 0, 0)
        }

        holder.itemView.layoutParams = lp

        applyGroupSpacing(holder, SMS, position)

        // Outgoing rows get the status icon and retry state. Incoming rows load the contact icon
        // only on the first bubble of a group.
        if (SMS.direction != 1) { // OUTGOING
            bindStatusIcon(holder, SMS, position)
        } else {
            if (isFirstMessage) {
                loadContactIcon(holder.avatar, contact)
            }
        }

        // The sender line appears only for direction 0 with a non-empty senderName. fromAvatar
        // uses the first character as its letter and avatarFileName as its URL when present, and
        // resetAvatar first clears whatever a recycled view showed. In all other cases both views
        // are hidden and the text is blanked, so no stale sender remains.
        if (SMS.direction == 0) {
            if (!SMS.senderName.isNullOrEmpty()) {
                holder.fromText?.text = SMS.senderName
                holder.fromText?.visibility = View.VISIBLE
                holder.fromAvatar?.let { fromAvatar ->
                    fromAvatar.resetAvatar()
                    fromAvatar.setLetter(SMS.senderName!![0].toString())
                    if (!SMS.avatarFileName.isNullOrEmpty()) {
                        fromAvatar.setAvatarUrl(SMS.avatarFileName)
                    }
                    fromAvatar.visibility = View.VISIBLE
                }
            } else {
                holder.fromText?.visibility = View.GONE
                holder.fromText?.text = ""
                holder.fromAvatar?.visibility = View.GONE
            }
        } else {
            holder.fromText?.visibility = View.GONE
            holder.fromText?.text = ""
            holder.fromAvatar?.visibility = View.GONE
        }
    }

    /**
     * Runs only for outgoing rows. The icon is 14dp tall for settled statuses and 10dp for -3 and
     * -1. Status 1 shows a grey tick, 2 an accent tick, -3 and -1 an untinted clock, and any other
     * status a transparent image.
     */
    private fun bindStatusIcon(holder: BaseHolder, sms: SmsMessageWithSlide, position: Int) {
        // This is the background bindBubble has just set, so this method must run after it.
        val lDrawable = holder.bubble.background

        applyBubbleLevel(lDrawable, sms)

        val lp = holder.statusImage?.layoutParams

        if (sms.status != -3 && sms.status != -1) {
            lp?.height = AppUtils.dpToPx(14)
        } else {
            lp?.height = AppUtils.dpToPx(10)
        }

        updateRetryButton(holder, sms, position)

        if (sms.status != -3 && sms.status != -1) {
            when (sms.status) {
                1 -> {
                    holder.statusImage?.setImageResource(R.drawable.ic_tick)
                    holder.statusImage?.setColorFilter(ContextCompat.getColor(holder.statusImage?.context!!, R.color.grey_500))
                }

                2 -> {
                    holder.statusImage?.setImageResource(R.drawable.ic_tick)
                    holder.statusImage?.setColorFilter(ContextCompat.getColor(holder.statusImage?.context!!, R.color.accentColor))
                }

                else -> {
                    // Status 0 and any unlisted value show no icon; for status 0, the retry button
                    // and the bubble level give the feedback.
                    holder.statusImage?.setImageResource(R.drawable.ic_transparent)
                }
            }
        } else {
            // The tick branches tint the shared ImageView, so the tint is cleared before the clock
            // is shown.
            holder.statusImage?.clearColorFilter()
            holder.statusImage?.setImageResource(R.drawable.ic_clock_mini)
        }
    }

    /**
     * For type 0, the button is visible only at status 0. For type 1 at status 0, it is hidden
     * only when the next item exists, isn't type 0 and has the same id, so among consecutive type
     * 1 rows sharing an id only the last shows retry. Example: rows 4 and 5 are both type 1, id 9,
     * status 0; row 4 is hidden and row 5 is visible. Other type values leave the button as it
     * was.
     */
    private fun updateRetryButton(holder: BaseHolder, sms: SmsMessageWithSlide, position: Int) {
        if (sms.type == 0) {
            if (sms.status == 0 && holder.retryButton != null) {
                holder.retryButton?.visibility = View.VISIBLE
            } else {
                holder.retryButton?.visibility = View.INVISIBLE
            }
        } else if (sms.type == 1) {
            if (sms.status == 0) {
                val nextPosition = position + 1

                if (nextPosition < itemCount) {
                    val nextItem = getItem(nextPosition)

                    if (nextItem != null && nextItem.type == 0) {
                        holder.retryButton?.visibility = View.VISIBLE
                    } else if (nextItem != null && sms.id == nextItem.id) {
                        holder.retryButton?.visibility = View.INVISIBLE
                    } else {
                        holder.retryButton?.visibility = View.VISIBLE
                    }
                } else {
                    holder.retryButton?.visibility = View.VISIBLE
                }
            } else {
                holder.retryButton?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only LevelListDrawable backgrounds react: level 1 for status 0, level 0 otherwise. Any other
     * drawable is left as is.
     */
    private fun applyBubbleLevel(drawable: Drawable, sms: SmsMessageWithSlide) {
        if (drawable is LevelListDrawable) {
            if (sms.status == 0) {
                drawable.level = 1
            } else {
                drawable.level = 0
            }
        }
    }

    /**
     * Every row is rebound because any bubble may gain or lose highlighted matches; null removes
     * highlighting on the next bind.
     */
    fun setQuery(query: String?) {
        this.query = query
        notifyDataSetChanged()
    }

    /**
     * Does nothing for a null contact or icon. A shared number always gets the fixed icon.
     * Otherwise, when getPhoto() is non-null the order is photoUri, then a letter if the display
     * name isn't empty, then the default avatar. When getPhoto() is null, a non-null avatarUrl
     * leads to setAvatarUrl with smsRecord's avatar; without it, the same photoUri, letter and
     * default order applies.
     */
    private fun loadContactIcon(icon: ContactIconView?, contact: SmsSessionHolder?) {
        if (contact == null) return

        icon ?: return

        if (sharedNumber) {
            icon.setImageResource(R.drawable.ic_sms_shared_number)
        } else {
            if (contact.smsSession?.getPhoto() != null) {
                if (contact.smsSession?.photoUri != null) {
                    icon.setUri(contact.smsSession?.photoUri)
                } else {
                    if (!TextUtils.isEmpty(contact.smsSession?.getDisplayName())) {
                        icon.setLetter(smsUtils.letterFor(contact.smsSession, contact.smsRecord?.name))
                    } else {
                        icon.setImageResource(R.drawable.ic_avatar)
                    }
                }
            } else {
                if (contact.smsSession?.avatarUrl != null) {
                    icon.setAvatarUrl(contact.smsRecord?.avatar)
                } else {

                    if (contact.smsSession?.photoUri != null) {
                        icon.setUri(contact.smsSession?.photoUri)
                    } else {
                        if (!TextUtils.isEmpty(contact.smsSession?.getDisplayName())) {
                            icon.setLetter(smsUtils.letterFor(contact.smsSession, contact.smsRecord?.name))
                        } else {
                            icon.setImageResource(R.drawable.ic_avatar)
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the views shared by the message layouts. Nullable fields may be absent from some
     * layouts. timeText and bubble are declared non-null, so constructing a holder fails if a
     * layout lacks them.
     */
    open class BaseHolder(
            itemView: View,
            private val listener: MessageListener?
    ) : RecyclerView.ViewHolder(itemView) {

        val rootView: View = itemView.rootView
        val bubbleText: TextView? = itemView.findViewById(R.id.bubbleTextView)
        val timeText: TextView = itemView.findViewById(R.id.timeTextView)
        val bubble: View = itemView.findViewById(R.id.msgBubble)
        val avatar: ContactIconView? = itemView.findViewById(R.id.avatarImageView)
        val fromText: TextView? = itemView.findViewById(R.id.fromTextView)
        val fromAvatar: ContactIconView? = itemView.findViewById(R.id.fromContactIconView)
        val statusImage: ImageView? = itemView.findViewById(R.id.statusImageView)
        val retryButton: FloatingActionButton? = itemView.findViewById(R.id.fab_retry_failed)

        /**
         * The base bind only wires the retry button, using the listener passed to bind rather than
         * the constructor's. Subclasses call super first.
         */
        open fun bind(
                sms: SmsMessageWithSlide,
                contact: SmsSessionHolder?,
                query: String?,
                listener: MessageListener?
        ) {
            retryButton?.setOnClickListener {
                listener?.onRetryClick(it.context, sms)
            }
        }
    }

    /**
     * Holds the empty layout used for unknown view types and missing items; nothing is ever bound
     * to it.
     */
    open class BlankHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class TextHolder(itemView: View, listener: MessageListener) : BaseHolder(itemView, listener) {
        override fun bind(sms: SmsMessageWithSlide, contact: SmsSessionHolder?, query: String?, listener: MessageListener?) {
            super.bind(sms, contact, query, listener)

            val bubbleTextValue: String

            // A deleted item shows fixed italic text instead of its message: the file-deleted
            // string for type 1 and slideType 2, and the message-deleted string otherwise.
            if (sms.slideIsDeleted == 1) {
                bubbleTextValue = if (sms.type == 1 && sms.slideType == 2) {
                    itemView.context.getString(R.string.chat_file_deleted)
                } else {
                    itemView.context.getString(R.string.chat_message_deleted)
                }

                // The typeface is set in both branches because a recycled view may still be italic
                // from a deleted item.
                bubbleText?.setTypeface(null, Typeface.ITALIC)
            } else {
                bubbleText?.setTypeface(null, Typeface.NORMAL)
                bubbleTextValue = MessageTextFormatter.format(sms.message).toString()
            }

            bubbleText?.text = bubbleTextValue

            // Linkify runs on the final text, and search highlighting is then applied on top of
            // it.
            BetterLinkMovementMethod.linkify(15, bubbleText)

            if (query != null) {
                AppUtils.highlightMatches(bubbleText, query, true)
            }

            timeText.text = sms.remotePath
        }
    }

    /**
     * Takes a slide id as a string and parses it with toInt, which throws NumberFormatException
     * for non-numeric input. It finds the first loaded item with that slideId and posts a
     * "progress" payload, which onBindViewHolder routes to FileHolder.setProgress. A null id, an
     * absent or unloaded item, or a call made during a bind does nothing.
     */
    fun updateProgress(fileId: String?) {
        fileId ?: return

        val slideId = fileId.toInt()
        // indexOfFirst walks the PagedList, where unloaded placeholders are null and are skipped.
        val position = currentList?.indexOfFirst { it != null && slideId == it.slideId } ?: -1

        // Skip while a bind is in progress
        if (position != -1 && getItem(position) != null && !binding) {
            notifyItemChanged(position, "progress")
        }
    }

    class ThumbnailHolder(itemView: View) : FileHolder(itemView) {
        private val thumbnail: LimitedWidthImageView = itemView.findViewById(R.id.thumbnailImageView)
        private val playButton: ImageButton = itemView.findViewById(R.id.playControlimageButton)

        /**
         * Runs the FileHolder bind first, then sizes and loads the thumbnail. The size limits come
         * from sender.scaledThumbDim when there is no local file, or from the local image's real
         * size when both sides are positive. The two conditions exclude each other, so at most one
         * sets the limits.
         */
        override fun bind(sms: SmsMessageWithSlide, contact: SmsSessionHolder?, query: String?, listener: MessageListener?) {
            super.bind(sms, contact, query, listener)

            val thumbnailUrl = sms.sender

            if (thumbnailUrl != null && TextUtils.isEmpty(sms.slideLocalFilePath)) {
                val dimensions: IntArray = thumbnailUrl.scaledThumbDim

                Logger.debug(TAG, "FSS: width ${dimensions[0]}, height: ${dimensions[1]}")

                thumbnail.setLimits(dimensions[0], dimensions[1])
            }

            val uri: Uri? = if (!TextUtils.isEmpty(sms.slideLocalFilePath)) {
                val ul = Uri.parse(sms.slideLocalFilePath)
                val dimensions = FileUtils.getImageSize(ul)

                if (dimensions != null && dimensions[0] > 0 && dimensions[1] > 0) {
                    Logger.debug(TAG, "Local: width ${dimensions[0]}, height: ${dimensions[1]}")

                    thumbnail.setLimits(dimensions[0], dimensions[1])
                }

                ul
            } else {
                null
            }

            when {
                // The play button is visible only for a video with a local file whose
                // slideFileTransferStatus is neither 0 nor 1.
                sms.isVideo() && uri != null -> {
                    when (sms.slideFileTransferStatus) {
                        1 -> {
                            playButton.visibility = View.GONE
                        }

                        0 -> {
                            playButton.visibility = View.GONE
                        }

                        else -> {
                            playButton.visibility = View.VISIBLE
                        }
                    }
                }

                else -> playButton.visibility = View.GONE
            }

            // There are four cases. With a local file and a sender, the progress views are hidden
            // and the local image loads with the remote thumbnail as its preview. With a local
            // file only, the progress views show and the local image loads. With only a sender,
            // the progress views show, the remote thumbnail loads with rounded corners, and a
            // download may start. With neither, nothing is loaded.
            if (uri != null) {
                if (sms.sender != null) {
                    progressBar.visibility = View.GONE
                    fileSizeText.visibility = View.GONE

                    // ApiClient turns sender.thumbnail into the request model Glide loads; the 410
                    // listener is attached to this preview request.
                    val thumbUri = ApiClient.getInstance().createFileRequest(sms.sender?.thumbnail)

                    // Local file, with the remote thumbnail loaded first
                    GlideHelper.with(thumbnail.context)
                        .load(uri)
                        .thumbnail(GlideHelper.with(thumbnail.context)
                            .load(thumbUri)
                            .listener(createImageListener(sms))
                        )
                        .into(thumbnail)
                } else {
                    progressBar.visibility = View.VISIBLE
                    fileSizeText.visibility = View.VISIBLE

                    GlideHelper.with(thumbnail.context)
                        .load(uri)
                        .into(thumbnail)
                }
            } else {
                if (sms.sender != null) {
                    progressBar.visibility = View.VISIBLE
                    fileSizeText.visibility = View.VISIBLE
                    // No local file yet, show the remote thumbnail
                    val uri = ApiClient.getInstance().createFileRequest(sms.sender?.thumbnail)

                    GlideHelper
                        .with(thumbnail.context)
                        .load(uri)
                        .listener(createImageListener(sms))
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCornersTransform(
                                    thumbnail.context,
                                    15
                                )
                            )
                        )
                        .into(thumbnail)

                    // Auto-download needs all of these: write-storage permission, an image or
                    // video, sender size above 0, Wi-Fi, and status other than 0. For example, an
                    // image with size 0 is never fetched automatically.
                    if (PermissionUtils.isGranted(
                            itemView.context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        if ((sms.isImage() || sms.isVideo()) &&
                            sms.sender?.size!! > 0 &&
                            App.getInstance().isOnWifi() &&
                            sms.status != 0
                        ) {
                            SmsUploadDownloadManager.INSTANCE.downloadMms(sms.slideId)
                        }
                    }
                }
            }
        }

        /**
         * Only failures are inspected: any HttpException root cause with status 410 marks the
         * slide deleted in mmsSlideDao. Both callbacks return false, so Glide goes on with its
         * normal handling of the target.
         */
        private fun createImageListener(message: SmsMessageWithSlide): RequestListener<Drawable> {
            return object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.rootCauses?.forEach { cause ->
                        if (cause is HttpException) {
                            // HTTP 410: the remote file is gone
                            if (cause.statusCode == 410) {
                                // Once the updated slide reaches this adapter, getItemViewType
                                // renders the item as a text bubble with the file-deleted text.
                                App.roomDb.mmsSlideDao.markDeleted(message.slideId)
                            }
                        }
                    }

                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            }
        }
    }

    /**
     * Passes no listener to BaseHolder; the retry click is still wired in bind from the listener
     * argument.
     */
    open class FileHolder(itemView: View) : BaseHolder(itemView, null) {
        val progressBar = itemView.findViewById<CircleProgressBar>(R.id.circleProgressBar)
        val fileSizeText = itemView.findViewById<TextView>(R.id.fileSizeTextView)

        override fun bind(
                sms: SmsMessageWithSlide,
                contact: SmsSessionHolder?,
                query: String?,
                listener: MessageListener?
        ) {
            super.bind(sms, contact, query, listener)

            // Status 1 or 2 counts as a pending request, which only affects the download-icon
            // branch below for outgoing items.
            val hasPendingRequest = sms.status == 2 || sms.status == 1
            val isTextEmpty = TextUtils.isEmpty(sms.slideFileName)

            // slideFileName and the status-based size text come first; without a file name, the
            // sender's name and formatted size are used.
            if (!isTextEmpty) {
                bubbleText?.text = sms.slideFileName
                updateSizeText(sms)
            } else if (sms.sender != null) {
                bubbleText?.text = sms.sender?.name
                fileSizeText?.text = FileUtils.formatSize(sms.sender?.size?.toDouble()!!)
            }

            // The icon checks run in order and the first match wins. Transfer cases show a close
            // icon with current progress: slideType 1 with status -3, any status -1, or slideType
            // 2 with non-zero status and transfer status 1. Next, status 0 shows refresh, then an
            // existing local file shows the file icon. A missing file on an incoming row, or on an
            // outgoing row with status 1 or 2, shows download, or close while transferring.
            if ((sms.slideType == 1 && sms.status == -3) ||
                    sms.status == -1 ||
                    (sms.slideType == 2 &&
                            sms.status != 0 &&
                            sms.slideFileTransferStatus == 1)
            ) {
                setIconResource(R.drawable.ic_close_black_24dp)
                setProgress(
                    SmsUploadDownloadManager.INSTANCE.getProgress(sms.slideId.toString())
                )
            } else if (sms.status == 0) {
                setIconResource(R.drawable.ic_refresh_black_24dp)
            } else if (!TextUtils.isEmpty(sms.slideLocalFilePath)) {
                setIconResource(R.drawable.ic_file_black_24dp)
            } else if ((sms.direction != 1 && hasPendingRequest && TextUtils.isEmpty(sms.slideLocalFilePath)) ||
                    (sms.direction == 1 && TextUtils.isEmpty(sms.slideLocalFilePath))
            ) {
                if (sms.slideFileTransferStatus != 1) {
                    setIconResource(R.drawable.ic_file_download_black_24dp)

                    val isWriteGranted = PermissionUtils.isGranted(
                            itemView.context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )

                    // Only incoming attachments without media are auto-downloaded here; media
                    // items go through ThumbnailHolder. The size, Wi-Fi and non-zero status checks
                    // match the ones there.
                    if (sms.direction == 1 && isWriteGranted && !sms.hasMedia() && sms.sender != null) {
                        if (sms.sender?.size!! > 0 && App.getInstance().isOnWifi() && sms.status != 0) {
                            // Auto-download of an incoming attachment
                            SmsUploadDownloadManager.INSTANCE.downloadMms(sms.slideId)
                        }
                    }
                } else {
                    setIconResource(R.drawable.ic_close_black_24dp)
                }
            } else {
                // Reached, for example, by an outgoing item with status 3 and no local file, which
                // has no pending request.
                progressBar.reloadInnerDrawable()
            }
        }

        /**
         * Status -1 shows the processing text, 0 clears the label, and -3 or 2 shows the formatted
         * slideFileSize. Any other status leaves the label as it was.
         */
        private fun updateSizeText(sms: SmsMessageWithSlide) {
            when (sms.status) {
                -1 -> {
                    fileSizeText.text = App.getInstance().baseContext.getString(R.string.processing_)
                }

                0 -> {
                    fileSizeText.text = ""
                }

                -3, 2 -> {
                    fileSizeText.text = FileUtils.formatSize(sms.slideFileSize!!.toDouble())
                }
            }
        }

        fun setProgress(value: Int) {
            progressBar.setProgress(value.toFloat())
        }

        /**
         * The view is invalidated after the inner drawable changes so that the new icon is drawn.
         */
        private fun setIconResource(res: Int) {
            progressBar.setInnerDrawable(res)
            itemView.invalidate()
        }
    }

    /**
     * The view type values are distinct; -1 from getItemViewType marks a missing item and falls to
     * the blank layout.
     */
    companion object {
        private const val TAG = "SmsMessageAdapter"

        private const val TYPE_SMS_OUT = 2
        private const val TYPE_SMS_IN = 3
        private const val TYPE_MMS_FILE_OUT = 4
        private const val TYPE_MMS_FILE_IN = 5
        private const val TYPE_MMS_THUMBNAIL_OUT = 6
        private const val TYPE_MMS_THUMBNAIL_IN = 7

        private val DIFF_CALLBACK =
            object :
                DiffUtil.ItemCallback<SmsMessageWithSlide>() {
                // Only these five fields count as content. A change in any other field, such as
                // senderName or slideLocalFilePath, doesn't by itself rebind the row.
                override fun areContentsTheSame(oldSms: SmsMessageWithSlide, newSms: SmsMessageWithSlide): Boolean {
                    return oldSms.status == newSms.status &&
                            oldSms.message == newSms.message &&
                            oldSms.sentTimestamp == newSms.sentTimestamp &&
                            oldSms.slideFileTransferStatus == newSms.slideFileTransferStatus &&
                            oldSms.slideContent == newSms.slideContent
                }

                // A row's identity is its uid together with its sessionId, so equal uids in
                // different sessions are different items.
                override fun areItemsTheSame(oldSms: SmsMessageWithSlide, newSms: SmsMessageWithSlide): Boolean {
                    return oldSms.uid == newSms.uid &&
                            oldSms.sessionId == newSms.sessionId
                }
            }
    }

    /**
     * Made public and returns null instead of throwing for an out-of-range position. The bind
     * helpers rely on this when they read position - 1 and position + 1 without bounds checks.
     */
    public override fun getItem(position: Int): SmsMessageWithSlide? {
        return try {
            super.getItem(position)
        } catch (ignore: IndexOutOfBoundsException) {
            null
        }
    }
}
