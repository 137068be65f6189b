/*
 * Holds the state of one media preview screen in a view model that the preview fragments share,
 * because each fragment obtains it with activityViewModels. Message data and flags are plain
 * properties that the caller fills in. Values the UI reacts to, such as uiHidden, senderName and
 * videoMuted, are LiveData that the fragments observe. Share, forward and delete pass through the
 * injected MessageActions repository and read these stored fields, so the fields must be set
 * before those actions run. The video fields keep the playback position and play state while the
 * fragment's view is rebuilt.
 */
package com.zenvavan.glocomgo.ui.chat.media_preview

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.MessageActions
import com.zenvavan.glocomgo.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaPreviewActivityViewModel(private val repository: MessageActions) : ViewModel() {

    var uri: Uri? = null
    var isReady = false
    var mediaIndex = 0
    var forwardName: String? = null
    var forwardNumber: String? = null
    var forwardLabel: String? = null
    var forwardId: String? = null
    var isLocal = false
    var isCached = false
    var isStartup = true
    /**
     * uiHidden starts as false, so the !! in toggleUi always finds a value, and the first toggle
     * hides the UI.
     */
    private val mutableUiHidden = MutableLiveData(false)
    val uiHidden: LiveData<Boolean> = mutableUiHidden

    /**
     * senderName has no initial value, so observers get nothing until setSenderName is called.
     */
    private val mutableSenderName = MutableLiveData<String>()
    val senderName: LiveData<String> = mutableSenderName

    private val mutableChatName = MutableLiveData("")
    val chatName: LiveData<String> = mutableChatName

    private val mutablePosition = MutableLiveData<Long>(-1)
    /**
     * This stays -1 until setMessageId runs, and delete looks up the message by whatever value it
     * holds then.
     */
    private val mutableMessageId = MutableLiveData<Long>(-1)

    private val mutableMediaType = MutableLiveData<MediaPreviewActivity.MediaType>()
    val mediaType: LiveData<MediaPreviewActivity.MediaType> = mutableMediaType

    private val mutableDeleteAllowed = MutableLiveData<Boolean>(true)
    val deleteAllowed: LiveData<Boolean> = mutableDeleteAllowed

    fun setMediaType(mediaType: MediaPreviewActivity.MediaType) {
        mutableMediaType.value = mediaType
    }

    fun setDeleteAllowed(deleteAllowed: Boolean) {
        mutableDeleteAllowed.value = deleteAllowed
    }

    fun setSenderName(senderName: String) {
        mutableSenderName.value = senderName
    }

    fun setChatName(chatName: String) {
        mutableChatName.value = chatName
    }

    fun setPosition(position: Long) {
        mutablePosition.value = position
    }

    fun setMessageId(messageId: Long) {
        mutableMessageId.value = messageId
    }

    fun toggleUi() {
        mutableUiHidden.value = !mutableUiHidden.value!!
    }

    fun share(context: Context) {
        uri?.let { repository.shareFile(context, it) }
    }

    fun forward(context: Context) {
        repository.forward(context, forwardName, forwardNumber, forwardLabel, forwardId)
    }

    fun delete(context: Context, onDeleteClick: () -> Unit) {
        // Look the message up off the main thread, then delete it on the main thread
        viewModelScope.launch(Dispatchers.IO) {
            // The message id is read with !!, which holds because the field starts at -1 rather
            // than null.
            val chatMessage = App.getInstance().roomDb.messageDao.getById(mutableMessageId.value!!)
            withContext(Dispatchers.Main) {
                // If no stored message matches the id, nothing more happens and onDeleteClick is
                // never called. Otherwise the same callback is passed for both callback parameters
                // of repository.delete.
                if (chatMessage != null) {
                    repository.delete(context, chatMessage, onDeleteClick, onDeleteClick)
                }
            }
        }
    }

    /**
     * This is true only when the repository permits deletion and hideDelete is false. The
     * deleteAllowed LiveData is not consulted.
     */
    fun isDeleteAllowed(): Boolean {
        return repository.isDeleteAllowed && !hideDelete
    }

    // The message the preview was opened for, as MediaPreviewActivity.buildIntent passes it.
    var chatId: Long = -1
    var groupChat = false
    var messageBody: String? = null
    var localFilePath: String? = null
    var messageInfo: String? = null
    var messageType: String? = null
    var hideDelete = false
    var hideForward = false

    fun setMediaUri(mediaUri: Uri?) {
        uri = mediaUri
    }

    fun setGroupChatFlag(groupChat: Boolean) {
        this.groupChat = groupChat
    }

    /**
     * Both actions hidden means the preview offers no message actions at all.
     */
    fun isHideActions(): Boolean = hideDelete && hideForward

    /**
     * The sender is named only in group chats.
     */
    fun shouldShowSenderName(): Boolean = groupChat

    // Video playback, kept here so that it survives the fragment's view.
    private val mutableVideoMuted = MutableLiveData(false)
    val videoMuted: LiveData<Boolean> = mutableVideoMuted
    /**
     * playbackPosition is in milliseconds, taken from VideoView.currentPosition. The video
     * fragment writes it in onPause and reads it back in onPrepared.
     */
    var playbackPosition = 0
    private var playing = false

    fun setMuted(muted: Boolean) {
        mutableVideoMuted.value = muted
    }

    fun setWasPlaying(wasPlaying: Boolean) {
        playing = wasPlaying
    }

    fun wasPlaying(): Boolean = playing
}
