/*
 * Binds a paged list of messages with their slide data to chat bubbles in a RecyclerView.
 * getItemViewType picks one of six layouts from the message type, slide type, deleted flag, media
 * check and direction, and onCreateViewHolder turns that number into a text, file or thumbnail
 * holder. Each full bind first styles the bubble and top margin against the previous row and sets
 * the status icon and retry button for outgoing rows. It then lets the holder fill in text, file
 * size, progress ring or thumbnail. Transfer progress reaches the list through updateProgress as a
 * "progress" payload, so only the ring is redrawn, and user actions go to the
 * MessageActionListener given at construction.
 */
package com.zenvavan.glocomgo.ui.sms.old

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
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo.ui.widgets.LimitedWidthImageView
import com.zenvavan.glocomgo6play.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.net.HttpURLConnection
import transform.RoundedCornersTransform
import app.util2.AppUtils
import app.util2.FileUtils
import app.util2.GlideHelper
import app.util2.Logger
import app.util2.MessageTextFormatter
import app.util2.PermissionUtils

// A status of -1 marks an incoming message.
class SmsMessageAdapter(
  private val contact: ThreadTitleResolver?,
  private val listener: MessageActionListener,
) : androidx.paging.PagedListAdapter<SmsMessageWithSlide, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

  /**
   * Set by setSearchQuery and handed to every holder's bind; when it is non-null, text bubbles
   * highlight its matches.
   */
  private var searchQuery: String? = null

  /**
   * Date header logic is delegated to this helper, which receives the adapter itself.
   */
  private val sectionHeaders = SectionHeaderCallback(this)

  /** Whether a date header starts at the position, for the screen's header decoration. */
  fun isSectionHeader(position: Int): Boolean = sectionHeaders.isHeader(position)

  /**
   * Delegates to the same helper as isSectionHeader to fill the given header view for the
   * position.
   */
  fun bindSectionHeader(header: View, position: Int) = sectionHeaders.bindHeader(header, position)

  /** The position of the message with the id in the current list, -1 when it is not loaded. */
  fun findPosition(messageId: Long): Int = currentList?.indexOfFirst { it?.id?.toLong() == messageId } ?: -1

  /**
   * Returns null instead of throwing when the position is outside the list, so the neighbour
   * lookups in bindBubbleLayout, bindActionButton and applyGroupSpacing need no bounds checks of
   * their own; with paging, null can also be a placeholder that is not loaded yet.
   */
  fun getMessageAt(position: Int): SmsMessageWithSlide? {
    return try {
      super.getItem(position)
    } catch (e: IndexOutOfBoundsException) {
      null
    }
  }

  /**
   * Takes the slide id of a transfer as a string and redraws only the first row whose message
   * carries that slide.
   */
  fun updateProgress(uploadId: String?) {
    if (uploadId == null) {
      return
    }
    // The string must parse as an Int to be compared with slideId; a non-numeric value throws
    // NumberFormatException.
    val slideId = uploadId.toInt()
    val currentList = currentList
    if (currentList != null) {
      var index = -1
      for (i in 0 until currentList.size) {
        if (currentList[i]?.slideId == slideId) {
          index = i
          break
        }
      }
      // The binding flag stops a notify from being issued while onBindViewHolder is running, and
      // the "progress" payload lets the payload overload move only the ring instead of rebinding
      // the row.
      if (index != -1 && getMessageAt(index) != null && !binding) {
        notifyItemChanged(index, "progress")
      }
    }
  }

  fun setSearchQuery(searchQuery: String?) {
    this.searchQuery = searchQuery
    // Any visible bubble may gain or lose highlights, so the whole list is rebound.
    notifyDataSetChanged()
  }

  // View types: 2/3 text, 4/5 file, 6/7 file with thumbnail (outgoing/incoming)
  override fun getItemViewType(position: Int): Int {
    // A missing item gets type -1, which the else branch of onCreateViewHolder turns into a blank
    // row.
    val message = getMessageAt(position) ?: return -1
    return when {
      // Deleted file slides are drawn as text bubbles, where TextMessageViewHolder shows the
      // file-deleted notice; for example type 1, slideType 2, slideIsDeleted 1 and status -1 give
      // 3.
      message.type == 1 && message.slideType == 2
        && message.slideIsDeleted == 1 -> {
        if (message.status != -1) {
          2
        } else {
          3
        }
      }
      message.type == 1 && message.slideType == 2 -> {
        // Example: a non-deleted type 1, slideType 2 message with status 3 gives 6, the outgoing
        // thumbnail layout, when isMediaSlide is true, and 4, the plain outgoing file layout, when
        // it is false.
        if (message.isMediaSlide()) {
          if (message.status != -1) {
            6
          } else {
            7
          }
        } else {
          if (message.status != -1) {
            4
          } else {
            5
          }
        }
      }
      else -> {
        // Everything else, including type 0 and type 1 with any other slide type, is a plain text
        // bubble.
        if (message.status != -1) {
          2
        } else {
          3
        }
      }
    }
  }

  /**
   * True only for the span of a full onBindViewHolder; updateProgress reads it.
   */
  private var binding: Boolean = false

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // A null item leaves the holder untouched, which also covers blank rows created for type -1.
    val message = getMessageAt(position) ?: return
    binding = true
    // BlankViewHolder is not a MessageViewHolder, so blank rows get no binding.
    if (holder is MessageViewHolder) {
      bindMessage(holder, message, position)
    }
    binding = false
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
    Logger.debug("SmsMessageAdapter", "onBindViewHolder with payloads")
    // With no payload this is a full bind.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position)
    } else {
      val message = getMessageAt(position)
      if (message != null) {
        // Only the first payload is checked. A "progress" payload on a file or thumbnail holder
        // just reads the current attempts count for the slide and sets the ring. Any other
        // payload, or a progress payload on a text holder, falls back to a full bind.
        if (holder is FileMessageViewHolder && "progress" == payloads[0]) {
          holder.setProgress(SmsUploadDownloadManager.getAttempts(message.slideId.toString()))
        } else {
          onBindViewHolder(holder, position)
        }
      }
    }
  }

  /**
   * Even view types are outgoing and odd ones incoming: 6 and 7 share ThumbnailMessageViewHolder,
   * 4 and 5 FileMessageViewHolder, 2 and 3 TextMessageViewHolder, and any other value, such as -1,
   * inflates a blank row.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      6 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_outgoing_file_with_thumbnail,
          parent,
          false
        )
        ThumbnailMessageViewHolder(itemView)
      }
      7 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_incoming_file_with_thumbnail,
          parent,
          false
        )
        ThumbnailMessageViewHolder(itemView)
      }
      4 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_outgoing_file,
          parent,
          false
        )
        FileMessageViewHolder(itemView)
      }
      5 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_incoming_file,
          parent,
          false
        )
        FileMessageViewHolder(itemView)
      }
      2 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_outgoing_message,
          parent,
          false
        )
        TextMessageViewHolder(itemView, listener)
      }
      3 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_incoming_message,
          parent,
          false
        )
        TextMessageViewHolder(itemView, listener)
      }
      else -> {
        val itemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_blank,
          parent,
          false
        )
        BlankViewHolder(itemView)
      }
    }
  }

  private fun bindMessage(
    holder: MessageViewHolder,
    message: SmsMessageWithSlide,
    position: Int
  ) {
    // Background, margins, avatar and status are set before the holder's own bind, which then
    // fills in the content.
    bindBubbleLayout(holder, message, position)
    when (holder) {
      is TextMessageViewHolder -> {
        holder.bind(message, contact, searchQuery, listener)
      }
      is ThumbnailMessageViewHolder -> {
        holder.bind(message, contact, searchQuery, listener)
      }
      is FileMessageViewHolder -> {
        holder.bind(message, contact, searchQuery, listener)
      }
    }
    // && binds tighter than ||, so this fires for every unread incoming message and for whatever
    // message sits at the last position, read or not, on every bind that passes the test.
    if (message.status == -1 && !message.isRead || position == itemCount - 1) {
      listener.onMessageVisible(message)
    }

    // Listeners are set again on each bind so a recycled holder always reports the message now
    // bound to it.
    holder.bubbleLayout.setOnClickListener {
      listener.onMessageOpen(holder.itemView.context, message)
    }

    // Only type 0 messages and type 1 with slideType 1 get a context menu; passing null removes a
    // menu listener left from an earlier binding.
    if (message.type == 0 || (message.type == 1 && message.slideType == 1)) {
      holder.bubbleLayout.setOnCreateContextMenuListener { _, _, _ ->
        listener.onMessageMenuOpen(holder.itemView.context, message)
        AppUtils.dismissKeyboard(holder.itemView.context)
      }
    } else {
      holder.bubbleLayout.setOnCreateContextMenuListener(null)
    }
  }

  private fun bindBubbleLayout(
    holder: MessageViewHolder,
    message: SmsMessageWithSlide,
    position: Int
  ) {
    // A row continues the previous row's group when both go the same direction and their
    // pendingText values are equal. A continuing row gets the _seq bubble, a 2dp top margin and a
    // hidden avatar. A new group gets the normal bubble, a CONTENT_PADDING + 2 = 10dp margin and,
    // when incoming, a visible avatar.
    var inNewGroup = true
    // Set here for every holder kind; TextMessageViewHolder sets the same value again in its own
    // bind.
    holder.timeText.text = message.pendingNote
    val previousMessage = if (position > 0) getMessageAt(position - 1) else null
    if (previousMessage != null) {
      if (message.status != -1) {
        if (previousMessage.status != -1 && previousMessage.pendingText == message.pendingText) {
          inNewGroup = false
          holder.bubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble_seq)
        } else {
          holder.bubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble)
        }
      } else {
        if (previousMessage.status != -1 || previousMessage.pendingText != message.pendingText) {
          holder.bubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
        } else {
          inNewGroup = false
          holder.bubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble_seq)
        }
      }
    } else {
      // The first row, or a row whose previous item is not loaded, always starts a new group.
      if (message.status != -1) {
        holder.bubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble)
      } else {
        holder.bubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
      }
    }

    val layoutParams = (holder.rootView.layoutParams as RecyclerView.LayoutParams)
    if (inNewGroup) {
      if (message.status == -1) {
        // The avatar is made INVISIBLE rather than GONE further down, so it keeps its space and
        // continued incoming bubbles line up with the first one.
        holder.avatarView?.visibility = View.VISIBLE
      }
      layoutParams.setMargins(0, AppUtils.dpToPx(CONTENT_PADDING + 2), 0, 0)
    } else {
      if (message.status == -1) {
        holder.avatarView?.visibility = View.INVISIBLE
      }
      layoutParams.setMargins(0, AppUtils.dpToPx(2), 0, 0)
    }
    // The same params object is changed in place and assigned back so the new margin takes effect.
    holder.itemView.layoutParams = layoutParams
    // Runs after the margins above, so its 20dp margin replaces them whenever it applies.
    applyGroupSpacing(holder, message, position)
    // Outgoing rows get the status icon and retry button; incoming rows hide the sender text and
    // load the avatar only at the start of a group.
    if (message.status != -1) {
      bindStatusIcon(holder, message, position)
    } else {
      if (holder.avatarView != null) {
        holder.senderText?.visibility = View.GONE
        if (inNewGroup) {
          loadAvatar(holder.avatarView, contact)
        }
      }
    }
  }

  //region Avatar and Status icon (Action button, Bubble background)
  private fun bindStatusIcon(holder: MessageViewHolder, message: SmsMessageWithSlide, position: Int) {
    // statusIcon and retryButton are absent from some layouts, so every call on them is null-safe.
    val background = holder.bubbleLayout.background
    setBubbleLevel(background, message)
    // Status 0 and 1 use a 10dp icon and every other status a 14dp one.
    if (message.status == 0 || message.status == 1
    ) {
      holder.statusIcon?.layoutParams?.height = AppUtils.dpToPx(10)
    } else {
      holder.statusIcon?.layoutParams?.height = AppUtils.dpToPx(14)
    }
    bindActionButton(holder, message, position)
    // 0 shows a clock, 1 and 2 a grey tick, 3 an accent-coloured tick, and anything else, such as
    // 4, a transparent image; the clock branch clears any colour filter a recycled view may still
    // carry.
    when (message.status) {
      0 -> {
        holder.statusIcon?.clearColorFilter()
        holder.statusIcon?.setImageResource(R.drawable.ic_clock_mini)
      }
      1, 2 -> {
        holder.statusIcon?.setImageResource(R.drawable.ic_tick)
        holder.statusIcon?.setColorFilter(ContextCompat.getColor(holder.statusIcon!!.context, R.color.grey_500))
      }
      3 -> {
        holder.statusIcon?.setImageResource(R.drawable.ic_tick)
        holder.statusIcon?.setColorFilter(ContextCompat.getColor(holder.statusIcon!!.context, R.color.accentColor))
      }
      else -> holder.statusIcon?.setImageResource(R.drawable.ic_transparent)
    }
  }

  private fun setBubbleLevel(
    background: Drawable,
    message: SmsMessageWithSlide
  ) {
    // Only a LevelListDrawable background reacts: status 4 selects level 1 and every other status
    // level 0, so a recycled bubble does not keep the failed look.
    if (background is LevelListDrawable) {
      if(message.status == 4) {
        background.setLevel(1)
      } else  {
        background.setLevel(0)
      }
    }
  }
  private fun bindActionButton(
    holder: MessageViewHolder,
    message: SmsMessageWithSlide,
    position: Int
  ) {
    // A failed (status 4) type 0 row always shows retry. A failed type 1 row shows it unless the
    // next row has the same id and is not type 0. So failing type 1 rows with ids 7, 7, 8 show
    // retry on the second and third rows only.
    if (message.type == 0) {
      if (message.status == 4) {
        holder.retryButton?.visibility = View.VISIBLE
      } else {
        holder.retryButton?.visibility = View.INVISIBLE
      }
    } else if (message.type == 1) {
      if (message.status == 4) {
        // The last row has no next row, so it always shows retry when failed.
        if (position + 1 < itemCount) {
          val nextMessage = getMessageAt(position + 1)
          if (nextMessage != null && nextMessage.type == 0) {
            holder.retryButton?.visibility = View.VISIBLE
          } else if (nextMessage != null && message.id == nextMessage.id) {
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
   * Tries, in order: the contact's avatar URL when the thread has an extensionUserId, then the
   * thread's own avatar, then a letter from the title when the thread name is non-empty, and
   * finally the default icon.
   */
  private fun loadAvatar(avatarView: ContactIconView?, contact: ThreadTitleResolver?) {
    if (contact == null || avatarView == null) {
      return
    }
    if (contact.thread?.extensionUserId != null) {
      avatarView.setAvatarUrl(contact.contact?.avatar)
    } else if (contact.thread?.avatar != null) {
      avatarView.setUri(contact.thread?.avatar)
    } else if (!TextUtils.isEmpty(contact.thread?.name)) {
      avatarView.setLetter(contact.title)
    } else {
      avatarView.setImageResource(R.drawable.ic_avatar)
    }
  }

  private fun applyGroupSpacing(
    holder: MessageViewHolder,
    message: SmsMessageWithSlide,
    position: Int
  ) {
    // Between two rows going the same direction, the top margin grows to CONTENT_PADDING + 12 =
    // 20dp when their types differ, or when both are type 1 with different ids. Rows whose
    // direction changed keep the margin set by bindBubbleLayout.
    val isSent = message.status != -1
    // Returns early for the first row or when the previous item is not loaded.
    val previousMessage = if (position - 1 >= 0) getMessageAt(position - 1) ?: return else return
    if (isSent == (previousMessage.status != -1)) {
      if (message.type != previousMessage.type) {
        val layoutParams = (holder.rootView.layoutParams as RecyclerView.LayoutParams)
        layoutParams.setMargins(0, AppUtils.dpToPx(CONTENT_PADDING + 12), 0, 0)
        holder.itemView.layoutParams = layoutParams
      } else if (message.type == 1 && previousMessage.type == 1 && message.id != previousMessage.id) {
        val layoutParams = (holder.rootView.layoutParams as RecyclerView.LayoutParams)
        layoutParams.setMargins(0, AppUtils.dpToPx(CONTENT_PADDING + 12), 0, 0)
        holder.itemView.layoutParams = layoutParams
      }
    }
  }
  //endregion

  //region ViewHolder definitions
  class BlankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  /**
   * Finds the views shared by the message layouts once per holder; the nullable ones are missing
   * from some layouts.
   */
  open class MessageViewHolder(
    itemView: View,
    private val listener: MessageActionListener?
  ) : RecyclerView.ViewHolder(itemView) {
    val rootView: View = itemView.rootView
    val bubbleText: TextView? = itemView.findViewById(R.id.bubbleTextView)
    val timeText: TextView = itemView.findViewById(R.id.timeTextView)
    val bubbleLayout: View = itemView.findViewById(R.id.msgBubble)
    val avatarView: ContactIconView? = itemView.findViewById(R.id.avatarImageView)
    val senderText: TextView? = itemView.findViewById(R.id.fromTextView)
    val statusIcon: ImageView? = itemView.findViewById(R.id.statusImageView)
    val retryButton: FloatingActionButton? = itemView.findViewById(R.id.fab_retry_failed)

    open fun bind(
      message: SmsMessageWithSlide,
      contact: ThreadTitleResolver?,
      searchQuery: String?,
      listener: MessageActionListener?
    ) {
      // Uses bind's listener parameter, not the constructor one, so file holders built with a null
      // listener still forward retry clicks.
      retryButton?.setOnClickListener { listener?.onRetryClick(it.context, message) }
    }
  }

  class TextMessageViewHolder(itemView: View, listener: MessageActionListener) :
    MessageViewHolder(itemView, listener) {

    override fun bind(
      message: SmsMessageWithSlide,
      contact: ThreadTitleResolver?,
      searchQuery: String?,
      listener: MessageActionListener?
    ) {
      super.bind(message, contact, searchQuery, listener)
      // Deleted slides show an italic notice that tells file from message by type 1 with slideType
      // 2; other messages show the formatted body.
      val bubbleTextString: String = when {
        message.slideIsDeleted == 1 -> {
          if (message.type == 1 && message.slideType == 2) {
            bubbleText?.setTypeface(null, Typeface.ITALIC)
            itemView.context.getString(R.string.chat_file_deleted)
          } else {
            bubbleText?.setTypeface(null, Typeface.ITALIC)
            itemView.context.getString(R.string.chat_message_deleted)
          }
        }
        else -> {
          // NORMAL is set explicitly because a recycled holder may still be italic from a deleted
          // message.
          bubbleText?.setTypeface(null, Typeface.NORMAL)
          MessageTextFormatter.format(message.message).toString()
        }
      }
      bubbleText?.text = bubbleTextString
      me.saket.bettermovementmethod.BetterLinkMovementMethod.linkify(15, bubbleText)

      // Highlighting runs on the text already set and linkified above.
      if (searchQuery != null) {
        AppUtils.highlightMatches(bubbleText, searchQuery, true)
      }
      timeText.text = message.pendingNote
    }
  }

  /**
   * Passes null to the base constructor; the listener arrives through bind instead.
   */
  open class FileMessageViewHolder(itemView: View) : MessageViewHolder(itemView, null) {
    val progressBar = itemView.findViewById<CircleProgressBar>(R.id.circleProgressBar)
    val fileSizeText = itemView.findViewById<TextView>(R.id.fileSizeTextView)

    private fun setProgressIcon(icon: Int) {
      progressBar.setInnerDrawable(icon)
      // The inner icon of the progress ring changes without a size change, so the row is
      // invalidated to redraw it.
      itemView.invalidate()
    }

    fun setProgress(progress: Int) {
      progressBar.setProgress(progress.toFloat())
    }

    private fun bindFileSize(fileMessage: SmsMessageWithSlide) {
      // Status 0 shows a processing label, 4 clears the size, and 1 to 3 show the formatted
      // slideFileSize; any other status, including -1, leaves the text unchanged.
      if (fileMessage.status == 0) {
        fileSizeText.text = App.instance.baseContext.getString(R.string.processing_)
      } else if (fileMessage.status == 4) {
        fileSizeText.text = ""
      } else if (fileMessage.status == 1 || fileMessage.status == 2 || fileMessage.status == 3) {
        // slideFileSize must be non-null for status 1 to 3, or the !! throws.
        fileSizeText.text = FileUtils.formatSize(fileMessage.slideFileSize!!.toDouble())
      }
    }

    override fun bind(
      message: SmsMessageWithSlide,
      contact: ThreadTitleResolver?,
      searchQuery: String?,
      listener: MessageActionListener?
    ) {
      super.bind(message, contact, searchQuery, listener)
      // True for status 2 or 3; it is only used in the no-local-file branch below.
      val isContact = message.status == 2 || message.status == 3
      // Bind file name and size
      if (!TextUtils.isEmpty(message.slideFileName)) {
        bubbleText?.text = message.slideFileName
        bindFileSize(message)
      } else if (message.slideContact != null) {
        bubbleText?.text = message.slideContact?.name
        fileSizeText?.text =
          FileUtils.formatSize(message.slideContact?.size!!.toDouble())
      }
      when {
        // The first matching branch sets the ring icon. Pending rows, and status 1 with slideType
        // 1, get a cancel icon and their attempts count as progress. So do slideType 2 rows still
        // transferring that have not failed. Failed rows get a refresh icon, and rows with a local
        // file a file icon.
        message.slideType == 1 && message.status == 1 ||
        (message.status == 0) -> {
          setProgressIcon(R.drawable.ic_close_black_24dp)
          setProgress(SmsUploadDownloadManager.getAttempts(message.slideId.toString()))
        }
        message.slideType == 2 &&
        message.slideFileTransferStatus == 1 &&
        message.status != 4 -> {
          setProgressIcon(R.drawable.ic_close_black_24dp)
          setProgress(SmsUploadDownloadManager.getAttempts(message.slideId.toString()))
        }
        (message.status == 4) -> {
          setProgressIcon(R.drawable.ic_refresh_black_24dp)
        }
        !TextUtils.isEmpty(message.slideLocalFilePath) -> {
          setProgressIcon(R.drawable.ic_file_black_24dp)
        }
        (message.status != -1 && isContact && TextUtils.isEmpty(message.slideLocalFilePath)) ||
        message.status == -1 && TextUtils.isEmpty(message.slideLocalFilePath) -> {
          if (message.slideFileTransferStatus == 1) {
            setProgressIcon(R.drawable.ic_close_black_24dp)
          } else {
            setProgressIcon(R.drawable.ic_file_download_black_24dp)
            // An incoming non-media slide with a positive size is downloaded automatically, but
            // only with storage write permission, on Wi-Fi and when not failed.
            if (message.status == -1 && PermissionUtils.hasPermission(
                itemView.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
              )
              && message.isMediaSlide().not()
              && message.slideContact != null
              && message.slideContact?.size!! > 0
              && App.instance.isOnWifi()
              && message.status != 4
            ) {
              SmsUploadDownloadManager.enqueueMmsDownload(message.slideId!!)
            }
          }
        }
        else -> progressBar.reloadInnerDrawable()
      }
    }
  }

  class ThumbnailMessageViewHolder(itemView: View) : FileMessageViewHolder(itemView) {
    val thumbnailView: LimitedWidthImageView = itemView.findViewById(R.id.thumbnailImageView)
    val playControlButton: ImageButton = itemView.findViewById(R.id.playControlimageButton)

    /**
     * On a failed load, any root cause that is an HTTP 410 (gone) marks the slide deleted in the
     * database; both callbacks return false so Glide carries on with its usual handling of the
     * result.
     */
    private fun newThumbnailListener(message: SmsMessageWithSlide): com.bumptech.glide.request.RequestListener<Drawable> {
      return object : com.bumptech.glide.request.RequestListener<Drawable> {
        override fun onLoadFailed(
          e: com.bumptech.glide.load.engine.GlideException?,
          model: Any?,
          target: com.bumptech.glide.request.target.Target<Drawable>,
          isFirstResource: Boolean
        ): Boolean {
          if (e != null && e.rootCauses != null) {
            for (ex in e.rootCauses) {
              if (ex is com.bumptech.glide.load.HttpException && ex.statusCode == HttpURLConnection.HTTP_GONE) {
                App.roomDb.mmsSlideOldDao.markDeleted(message.slideId!!)
              }
            }
          }
          return false
        }

        override fun onResourceReady(
          resource: Drawable,
          model: Any,
          target: com.bumptech.glide.request.target.Target<Drawable>?,
          dataSource: com.bumptech.glide.load.DataSource,
          isFirstResource: Boolean
        ): Boolean {
          return false
        }
      }
    }

    override fun bind(
      message: SmsMessageWithSlide,
      contact: ThreadTitleResolver?,
      searchQuery: String?,
      listener: MessageActionListener?
    ) {
      super.bind(message, contact, searchQuery, listener)
      var thumbnailUri: Uri? = null

      // Without a local file, the view is limited to the server's scaled thumbnail size, width
      // first, then height.
      if (message.slideContact != null && TextUtils.isEmpty(message.slideLocalFilePath)) {
        val dimensions: IntArray = message.slideContact!!.scaledThumbDim
        Logger.debug(
          "SmsMessageAdapter",
          "FSS: width " + dimensions[0] + ", height: " + dimensions[1]
        )
        thumbnailView.setLimits(dimensions[0], dimensions[1])
      }

      when {
        // A local file's real image size replaces those limits, but only when both sides are
        // positive.
        TextUtils.isEmpty(message.slideLocalFilePath).not() -> {
          thumbnailUri = Uri.parse(message.slideLocalFilePath)
          val dimensions: IntArray? = FileUtils.getImageSize(thumbnailUri)
          if (dimensions != null && dimensions[0] > 0 && dimensions[1] > 0) {
            Logger.debug(
              "SmsMessageAdapter",
              "Local: width " + dimensions[0] + ", height: " + dimensions[1]
            )
            thumbnailView.setLimits(dimensions[0], dimensions[1])
          }
        }
      }

      // Play control button
      when {
        // The play button shows only for video slides that have a local file and whose transfer
        // status is neither 0 nor 1.
        message.isVideoSlide() && thumbnailUri != null && message.slideFileTransferStatus != 1
          && message.slideFileTransferStatus != 0 -> playControlButton.visibility =
          View.VISIBLE
        else -> playControlButton.visibility = View.GONE
      }

      // With both a local file and server data, the local file is loaded with the server thumbnail
      // as Glide's quick preview, and the ring and size are hidden.
      if (thumbnailUri != null && message.slideContact != null) {
        progressBar.visibility = View.GONE
        fileSizeText.visibility = View.GONE
        val thumbnailRequest = ApiClient.getInstance().createFileRequest(message.slideContact?.thumbnail)
        GlideHelper
          .with(thumbnailView.context)
          .load(thumbnailUri)
          .thumbnail(
            GlideHelper
              .with(thumbnailView.context)
              .load(thumbnailRequest)
              .listener(newThumbnailListener(message))
          )
          .into(thumbnailView)
      } else if (thumbnailUri != null) {
        // Local file only: ring and size stay visible and the file is loaded as is.
        progressBar.visibility = View.VISIBLE
        fileSizeText.visibility = View.VISIBLE
        GlideHelper
          .with(thumbnailView.context)
          .load(thumbnailUri)
          .into(thumbnailView)
      } else if (message.slideContact != null) {
        // Server data only: the remote thumbnail is loaded with corners rounded by 15, and ring
        // and size stay visible.
        progressBar.visibility = View.VISIBLE
        fileSizeText.visibility = View.VISIBLE
        val thumbnailRequest = ApiClient.getInstance().createFileRequest(message.slideContact?.thumbnail)
        GlideHelper
          .with(thumbnailView.context)
          .load(thumbnailRequest)
          .listener(newThumbnailListener(message))
          .apply(
            com.bumptech.glide.request.RequestOptions.bitmapTransform(
              RoundedCornersTransform(thumbnailView.context, 15)
            )
          )
          .into(thumbnailView)

        // Image, gif and video slides with a positive size are downloaded automatically, but only
        // with storage write permission, on Wi-Fi and when not failed.
        if (PermissionUtils.hasPermission(
            itemView.context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
          ) && (message.isImageOrGifSlide() || message.isVideoSlide())
          && message.slideContact?.size!! > 0
          && App.instance.isOnWifi()
          && message.status != 4
        ) {
          SmsUploadDownloadManager.enqueueMmsDownload(message.slideId!!)
        }
      }
    }
  }
  //endregion

  interface MessageActionListener {
    /**
     * bindMessage calls this for unread incoming rows and for the last row on every bind that
     * passes its test, so the same message can be reported more than once.
     */
    fun onMessageVisible(message: SmsMessageWithSlide)
    fun onMessageOpen(view: Context, message: SmsMessageWithSlide)
    fun onMessageMenuOpen(view: Context, message: SmsMessageWithSlide)
    fun onRetryClick(view: Context, message: SmsMessageWithSlide)
  }

  companion object {
    /**
     * Base top spacing in dp: bindBubbleLayout adds 2 for a new group and applyGroupSpacing adds
     * 12 where the kind changes.
     */
    const val CONTENT_PADDING: Int = 8

    private val DIFF_CALLBACK: DiffUtil.ItemCallback<SmsMessageWithSlide> =
      object : DiffUtil.ItemCallback<SmsMessageWithSlide>() {
        override fun areItemsTheSame(
          oldItem: SmsMessageWithSlide,
          newItem: SmsMessageWithSlide
        ): Boolean {
          // Rows count as the same item when serverId and number both match.
          return oldItem.serverId == newItem.serverId &&
              oldItem.number == newItem.number
        }

        override fun areContentsTheSame(
          oldItem: SmsMessageWithSlide,
          newItem: SmsMessageWithSlide
        ): Boolean {
          // A change only in fields left out here, such as slideLocalFilePath, isRead or
          // slideIsDeleted, is not seen as a content change, so it does not rebind the row.
          return oldItem.status == newItem.status &&
              oldItem.message == newItem.message &&
              oldItem.sentTimestamp == newItem.sentTimestamp &&
              oldItem.deliveryTimestamp == newItem.deliveryTimestamp &&
              oldItem.slideFileTransferStatus == newItem.slideFileTransferStatus &&
              oldItem.slideContent == newItem.slideContent
        }
      }
  }
}
