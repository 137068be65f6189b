/*
 * Shows chat messages that carry media or files as paged rows, each with a preview, title, size,
 * sender line and a status icon drawn inside a progress bar. A PagedList given to updateList is
 * diffed through DIFF_CALLBACK, and each row is filled by MediaViewHolder.bind, which runs
 * bindPreview (which ends in bindStatusIcon), bindSize and bindSender. Upload progress takes a
 * separate path: updateProgress finds the row by uuid and notifies it with a "progress" payload.
 * The payload-aware onBindViewHolder then reads the shared UploadProgressTracker and either moves
 * the bar or fully rebinds once the value reaches 100. Clicks and context-menu requests on a row
 * go to the MediaFileActionListener given to the constructor.
 */
package com.zenvavan.glocomgo.ui.chat.media_and_files

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.databinding.MediaAndFileItemBinding
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import app.util2.FileUtils
import app.util2.GlideHelper
import app.util2.Logger

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker
import com.zenvavan.glocomgo6play.R

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import java.io.File

/**
 * Paged adapter whose items may be null while their page is not yet loaded; rows report taps and
 * context-menu requests to listener.
 */
class MediaAndFilesAdapter(
    private val listener: MediaFileActionListener
) : PagedListAdapter<ChatMessage2, MediaAndFilesAdapter.MediaViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatMessage2>() {

            override fun areItemsTheSame(oldItem: ChatMessage2, newItem: ChatMessage2): Boolean {
                Logger.debug("MediaAndFilesAdapter", "areItemsTheSame")
                // Identity is the message id alone, so a message whose isRead changes keeps its
                // row rather than being removed and reinserted.
                return oldItem.id == newItem.id
            }

            // A row with the same id is rebound only when one of these six fields differs; a
            // change to any other field of the message leaves the shown row as it was.
            override fun areContentsTheSame(oldItem: ChatMessage2, newItem: ChatMessage2): Boolean {
                Logger.debug("MediaAndFilesAdapter", "areContentTheSame")
                return oldItem.date == newItem.date
                        && oldItem.messageText == newItem.messageText
                        && oldItem.status == newItem.status
                        && oldItem.mimeType == newItem.mimeType
                        && oldItem.errorCode == newItem.errorCode
                        && oldItem.localPath == newItem.localPath
            }
        }

        /**
         * Callbacks the hosting screen implements; onItemLongClick is fired when the row's context
         * menu is created, not from a plain long-click listener.
         */
        interface MediaFileActionListener {
            fun onItemClick(item: ChatMessage2)
            /* File menu actions */
            fun onItemLongClick(item: ChatMessage2)
        }
    }

    // Notifies the item with the given uuid so that only the payload part is rebound.
    private fun updateItemWithPayload(payload: Any?, uuid: String?) {
        // A null or empty uuid does nothing. A probe message holding only the uuid is searched in
        // the current list, so a row is found only when ChatMessage2 equality matches on uuid. A
        // missing row, or one whose item is still null, is not notified.
        if (uuid != null && uuid.length > 0) {
            val cm = ChatMessage2()
            cm.uuid = uuid
            val list = currentList
            if (list != null) {
                val index = list.indexOf(cm)
                if (index != -1) {
                    val item = getItem(index)
                    if (item != null) notifyItemChanged(index, payload)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        Logger.debug("MediaAndFilesAdapter", "onCreateViewHolder")
        val binding = MediaAndFileItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger.debug("MediaAndFilesAdapter", "onBindViewHolder")

        // An empty payload list means a full rebind was requested.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            Logger.debug("MediaAndFilesAdapter", "onBindViewHolder:")
            val item = getItem(position)
            // Progress is read from the shared tracker at bind time and is not carried in the
            // payload, so several queued "progress" notifications all show the latest value.
            val progress = UploadProgressTracker.getInstance().getProgress(item?.uuid)

            Logger.debug("MediaAndFilesAdapter", "progress: " + progress)

            // Only the first payload is checked, and a row whose first payload is not "progress"
            // is left unchanged. At 100 the whole row is rebound, so the preview, bar and status
            // icon reflect the finished upload; a value of 42 only moves the bar to 42.
            if ("progress" == payloads[0]) {
                if (progress == 100) {
                    onBindViewHolder(holder, position)
                } else {
                    holder.setProgress(progress)
                }
            }
        }
    }

    /**
     * Full bind; getItem returns null for an unloaded placeholder, and bind handles that case by
     * clearing the row.
     */
    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        Logger.debug("MediaAndFilesAdapter", "onBindViewHolder")
        val chatMessage = getItem(position)
        holder.bind(chatMessage)
    }

    /** Shows a new page list of the media and files (the search results). */
    fun updateList(list: PagedList<ChatMessage2>) {
        submitList(list)
    }

    /**
     * Called with the uuid of a message whose upload progress changed; see updateItemWithPayload.
     */
    fun updateProgress(uuid: String?) {
        updateItemWithPayload("progress", uuid)
    }

    /**
     * Lets the inner view holder's click handlers reach the listener.
     */
    fun getListener(): MediaFileActionListener {
        return listener
    }

    /**
     * Holds one row's binding. The click handlers are set once in init and read boundItem, so a
     * recycled holder reports the message it currently shows.
     */
    inner class MediaViewHolder(
        private val binding: MediaAndFileItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and cleared to null for placeholders, so taps on an empty row are ignored.
         */
        private var boundItem: ChatMessage2? = null

        /**
         * Captured from the inflated layout before any bind changes it. File rows switch to
         * CENTER, so image and video rows must restore this value when the holder is reused.
         */
        private val defaultScaleType = binding.imageView.scaleType

        init {
            binding.root.setOnClickListener {
                val item = boundItem
                if (item != null) {
                    getListener().onItemClick(item)
                }
            }
            // Context-menu creation serves as the long-press hook; no menu items are added here.
            binding.root.setOnCreateContextMenuListener { _, _, _ ->
                val item = boundItem
                if (item != null) {
                    getListener().onItemLongClick(item)
                }
            }
        }

        fun setProgress(progress: Int) {
            binding.progressBar.setProgress(progress)
        }

        /**
         * Listener for the server thumbnail request. Both callbacks return false, so Glide goes on
         * with its normal handling of failure or success.
         */
        private fun createPreviewListener(context: Context, chatMessage: ChatMessage2, thumbView: String): RequestListener<Drawable> {
            return object : RequestListener<Drawable> {

                override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    if (exception != null && exception.rootCauses != null) {
                        for (e in exception.rootCauses) {
                            if (e is HttpException) {
                                e.statusCode
                            }
                        }
                    }
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    return false
                }
            }
        }

        private fun bindPreview(chatMessage: ChatMessage2) {
            // Rows that are neither image nor video show a fixed file icon. The pending Glide
            // request is cleared first, so a late load started for an earlier message cannot
            // replace that icon.
            if (!chatMessage.isImage() && !chatMessage.isVideo()) {
                binding.playButton.visibility = View.GONE
                GlideHelper.with(binding.imageView.context).clear(binding.imageView)
                binding.imageView.setImageResource(R.drawable.ic_red_file)
                binding.imageView.scaleType = ImageView.ScaleType.CENTER
            } else {
                binding.imageView.scaleType = defaultScaleType
                // A local file takes precedence over the attachment's fileUri. The local path is
                // turned into a content Uri through the FileProvider with authority packageName +
                // ".provider", which must match the provider declared for the app.
                var previewUri: Uri? = null
                if (chatMessage.localPath != null && chatMessage.localPath.length != 0) {
                    previewUri = FileProvider.getUriForFile(binding.root.context, binding.root.context.packageName + ".provider", File(chatMessage.localPath))
                } else if (chatMessage.attachment != null) {
                    if (chatMessage.attachment.fileUri != null) {
                        previewUri = Uri.parse(chatMessage.attachment.fileUri)
                    }
                }

                // The play button appears only for a video that has both a preview source and a
                // server fileResponse.
                if (chatMessage.isVideo() && previewUri != null && chatMessage.fileResponse != null) {
                    binding.playButton.visibility = View.VISIBLE
                } else {
                    binding.playButton.visibility = View.GONE
                }

                if (previewUri != null) {
                    // With a server fileResponse present the bar is hidden. The server thumbnail
                    // is loaded as a Glide thumbnail request and shows until the full preview
                    // arrives.
                    if (chatMessage.fileResponse != null) {
                        binding.progressBar.visibility = View.GONE
                        val t = ApiClient.getInstance().createFileRequest(chatMessage.fileResponse.thumbnail)
                        // Local file is loaded with the server thumbnail as its placeholder
                        GlideHelper
                                .with(binding.imageView.context)
                                .load(previewUri)
                                .thumbnail(
                                        GlideHelper
                                                .with(binding.imageView.context)
                                                .load(t)
                                                .listener(createPreviewListener(binding.root.context, chatMessage, "first"))
                                )
                                .into(binding.imageView)
                    } else {
                        // With no server response yet the bar stays visible, so it can show
                        // progress.
                        binding.progressBar.visibility = View.VISIBLE
                        GlideHelper
                                .with(binding.imageView.context)
                                .load(previewUri)
                                .into(binding.imageView)
                    }
                } else if (chatMessage.fileResponse != null) {
                    // With no local or attachment source, only the server thumbnail is shown, with
                    // corners rounded by 15 pixels, and the bar stays visible to carry the status
                    // icon.
                    binding.progressBar.visibility = View.VISIBLE
                    val t = ApiClient.getInstance().createFileRequest(chatMessage.fileResponse.thumbnail)
                    val o = RequestOptions.bitmapTransform(RoundedCorners(15))
                    GlideHelper
                            .with(binding.imageView.context)
                            .load(t)
                            .apply(o)
                            .into(binding.imageView)
                }
            }
            // Runs for every row, plain files included.
            bindStatusIcon(chatMessage)
        }

        /**
         * The attachment's size takes precedence over the server response's size; when neither
         * exists the text is emptied.
         */
        private fun bindSize(chatMessage: ChatMessage2) {
            var size = ""
            if (chatMessage.attachment != null) {
                size = FileUtils.formatSize(chatMessage.attachment.fileSize)
            } else if (chatMessage.fileResponse != null) {
                size = FileUtils.formatSize(chatMessage.fileResponse.size)
            }
            binding.fileSizeTextView.text = size
        }

        /**
         * Builds "name, subtitle" from the extension found for senderId and the message subtitle.
         */
        private fun bindSender(chatMessage: ChatMessage2) {
            var sender = ""
            sender += App.getInstance().getExtensionByPeer(chatMessage.senderId).name
            sender += ", " + chatMessage.subtitle
            binding.senderTextView.text = sender
        }

        /**
         * The icon is drawn inside the progress bar, and invalidating itemView makes the change
         * visible at once.
         */
        private fun setIconResource(iconRes: Int) {
            binding.progressBar.setInnerDrawable(iconRes)
            itemView.invalidate()
        }

        /**
         * Branches are tested in order, so the first match decides the icon; completed covers
         * "sent", "delivered" and "seen".
         */
        private fun bindStatusIcon(item: ChatMessage2) {
            val completed = item.status == "sent"
                    || item.status == "delivered"
                    || item.status == "seen"
            // A sending or scheduled message shows a close icon together with the tracker's
            // current progress.
            if (item.status == "sending" || item.status == "scheduled") {
                setIconResource(R.drawable.ic_close_black_24dp)
                binding.progressBar.setProgress(UploadProgressTracker.getInstance().getProgress(item.uuid))
            } else if (item.status == "failed") {
                setIconResource(R.drawable.ic_refresh_black_24dp)
            } else if (item.localPath != null || (item.attachment != null && completed)) {
                // The file is at hand: either a local path exists or an attachment whose message
                // is completed.
                setIconResource(R.drawable.ic_file_black_24dp)
            } else if ((item.isOutgoing && completed && item.attachment == null || !item.isOutgoing) && item.localPath == null) {
                // File is not available locally: offer download unless the server reported an error
                if (item.errorCode == 1) {
                    // The file is not local and errorCode is 1, so a close icon replaces the
                    // download offer and the message is logged.
                    setIconResource(R.drawable.ic_close_black_24dp)
                    Logger.error("MediaAndFilesAdapter", item.toString())
                } else {
                    // Example: an incoming message with status "delivered", localPath null and
                    // errorCode 0 gets the download icon.
                    setIconResource(R.drawable.ic_file_download_black_24dp)
                }
            } else {
                // Reached only by an outgoing message with no local path whose status is neither
                // completed nor one of those above; the bar is reset.
                binding.progressBar.reset()
            }
        }

        fun bind(chatMessage: ChatMessage2?) {
            Logger.debug("MediaAndFilesAdapter", "onBind; chatMessage: " + chatMessage)

            // A null item clears the holder so it shows and acts on no earlier message.
            if (chatMessage == null) {
                boundItem = null
                binding.textView.text = ""
                binding.fileSizeTextView.text = ""
                binding.senderTextView.text = ""
                binding.playButton.visibility = View.GONE
                // The pending image load is cleared so it cannot fill the emptied row later.
                GlideHelper.with(binding.imageView.context).clear(binding.imageView)
                binding.imageView.setImageDrawable(null)
                return
            }
            boundItem = chatMessage
            binding.textView.text = chatMessage.title
            bindPreview(chatMessage)
            bindSize(chatMessage)
            bindSender(chatMessage)
        }
    }


}
