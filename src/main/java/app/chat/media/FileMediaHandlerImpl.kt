/*
 * Handles taps and long-presses on file and media chat messages: opening a downloaded file,
 * starting or cancelling its download, and building the message's context menu. openChatMessage
 * picks one action from the message's local path, download state and storage permission. A local
 * file goes to openLocalFile, which resolves a content URI and sends images and videos to
 * openMediaPreview and any other type to an external viewer app. On Android versions below R, a
 * missing storage permission is requested first, sometimes after a rationale dialog.
 * showMessageDetails works on its own and filters menu items by the permission value, chat type
 * and admin flag.
 */
package app.chat.media

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.chat.contextmenu.ChatTitleViews
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import app.chat.model.MessageType
import app.chat.model.PermissionChecker
import app.util2.FileUtils
import app.util2.Logger
import app.util2.PermissionUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity
import com.zenvavan.glocomgo6play.R
import messageinfo.MoreInfoBottomSheet
import java.io.File

class FileMediaHandlerImpl : FileMediaHandler {

    override fun openMediaPreview(
        context: Context,
        chatMessage: ChatMessage2,
        chatName: String,
        chatType: String,
        contentUri: Uri,
        mediaType: MediaPreviewActivity.MediaType
    ) {
        val messageOwnerPeer =
            App.getInstance().getExtensionByPeer(chatMessage.peer).name

        context.startActivity(
            MediaPreviewActivity.factory.buildIntent(
                context,
                messageOwnerPeer,
                chatMessage.chatId,
                chatMessage.id,
                chatName,
                mediaType, contentUri, "group_chat" == chatType, chatMessage.body,
                chatMessage.localPath, chatMessage.thumbnailPath, chatMessage.type
            ).also {
                // FLAG_ACTIVITY_NEW_TASK lets the preview start from a non-Activity context, such
                // as the base context that openLocalFile passes in.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )
    }

    override fun openChatMessage(
        fragmentActivity: FragmentActivity,
        chatMessage: ChatMessage2,
        chatName: String,
        chatType: String
    ) {
        Logger.d("FileMediaHandlingUtils", "downloadOpenOrCancel: $chatMessage")

        // The base context serves the permission check and string lookups, while the
        // FragmentActivity is kept for the permission request, which needs an Activity.
        val context = fragmentActivity.baseContext

        // Branches are checked in order, so a message with a local path opens even if its download
        // state is set. Below Android R (API 30) without write-storage permission, only the
        // permission is requested, and this call does not enqueue the download.
        if (chatMessage.localPath != null) {
            // File exists
            openLocalFile(fragmentActivity, chatMessage, chatName, chatType)
        } else if (chatMessage.downloadState == 1) {
            // Download in progress
            // Cancel the download
            UploadProgressTracker.getInstance().cancel(chatMessage.uuid)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
            !PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // Request permission to write to external storage
            requestPermissionIfNeeded(
                fragmentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                107,
                context.getString(
                    R.string.rationale_external_storage_,
                    context.getString(com.zenvavan.glocomgo6play.R.string.app_name)
                )
            )
        } else {
            // Start downloading
            UploadProgressTracker.getInstance().enqueueDownload(chatMessage.uuid)
        }
    }

    /**
     * The header shows the message kind. If no item passes its checks, the dialog is not shown at
     * all.
     */
    override fun showMessageDetails(
        context: Context,
        fragmentManager: FragmentManager,
        chatMessage: ChatMessage2,
        permissions: Long,
        chatType: String,
        isAdmin: Boolean,
        moreInfoFunction: () -> MoreInfoBottomSheet
    ) {
        val contextMenuDialogFragment = ContextMenuDialogFragment()
        val shouldDeleteMessage = PermissionChecker.isAllowed(
            MessageType.DELETE_MESSAGES,
            permissions
        )
        val shouldForwardFileMessage = PermissionChecker.isAllowed(
            MessageType.FILE_MESSAGE,
            permissions
        )
        val shouldOpenMessageInfo = PermissionChecker.isAllowed(
            MessageType.MESSAGE_INFO,
            permissions
        )
        // Image is tested before video, and any other message gets the generic file label and
        // folder icon.
        val (typeString, iconRes) = if (chatMessage.isImage()) {
            context.getString(R.string.image) to R.drawable.ic_gallery_pick
        } else if (chatMessage.isVideo()) {
            context.getString(R.string.video) to R.drawable.ic_video_chat
        } else {
            context.getString(R.string.file) to R.drawable.ic_folder_closed
        }

        contextMenuDialogFragment.setHeaderView(
            ChatTitleViews.instance.createChatMenuTitleView(context, typeString, iconRes)
        )
        // Forwarding is offered only for messages that are not hidden and whose status is neither
        // "scheduled" nor "failed".
        if (shouldForwardFileMessage && !chatMessage.isHidden && chatMessage.status != "scheduled" && chatMessage.status != "failed") {
            contextMenuDialogFragment.addItem(
                ContextMenuUtil.instance.createForwardMessageOption(context, chatMessage)
            )
        }
        if (shouldOpenMessageInfo && chatType == "group_chat" && isAdmin) {
            contextMenuDialogFragment.addItem(
                ContextMenuUtil.instance.createInfoOption(context, chatMessage) { moreInfoFunction() }
            )
        }
        // Delete is open to anyone with the permission in a "chat" conversation, and elsewhere
        // only to admins. Example: chatType "group_chat", isAdmin false, status "sent", with
        // forward and delete permitted, adds only the forward item.
        if (shouldDeleteMessage && ("chat" == chatType || isAdmin)) {
            contextMenuDialogFragment.addItem(
                ContextMenuUtil.instance.createDeleteMessageOption(context, chatMessage, {}, {})
            )
        }

        if (contextMenuDialogFragment.itemCount > 0)
            contextMenuDialogFragment.show(fragmentManager, "FileMediaHandlingUtils")
    }

    /**
     * Expects chatMessage.localPath to be non-null, as openChatMessage checks before calling it.
     */
    fun openLocalFile(
        fragmentActivity: FragmentActivity,
        chatMessage: ChatMessage2,
        chatName: String,
        chatType: String
    ) {
        val context = fragmentActivity.baseContext

        // The authority must match a FileProvider registered as package name plus ".provider".
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        val uri = FileProvider.getUriForFile(
            fragmentActivity,
            fragmentActivity.packageName.toString() + ".provider",
            File(chatMessage.localPath)
        )

        uri?.let {
            // Example: "image/png" opens the image preview, "video/mp4" the video preview, and
            // "application/pdf" goes to an external app.
            val mimeType = FileUtils.getMimeType(context, it)

            // Check if this is an image or video and handle accordingly
            if (mimeType.startsWith("image/")) {
                openMediaPreview(
                    context,
                    chatMessage,
                    chatName,
                    chatType,
                    uri,
                    MediaPreviewActivity.MediaType.IMAGE
                )
            } else if (mimeType.startsWith("video/")) {
                openMediaPreview(
                    context,
                    chatMessage,
                    chatName,
                    chatType,
                    uri,
                    MediaPreviewActivity.MediaType.VIDEO
                )
            } else {
                // not an image or a video, but a generic file
                val intent = Intent(Intent.ACTION_VIEW)
                // The viewer app gets a content URI from this app's FileProvider, so it can read
                // the file only through this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, mimeType)
                val pm = fragmentActivity.packageManager
                // Checking for a matching activity first avoids ActivityNotFoundException.
                // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents.
                val list = pm.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                if (list.isNotEmpty()) {
                    try {
                        fragmentActivity.startActivity(intent)
                    } catch (ex: SecurityException) {
                        ex.printStackTrace()
                        Toast.makeText(context, R.string.no_apps_can_open, Toast.LENGTH_SHORT).show()
                    }

                } else {
                    Toast.makeText(context, R.string.no_apps_can_open, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The rationale dialog appears only when rationale text is given and the system says a
     * rationale should be shown; otherwise the system prompt appears directly. The result arrives
     * in the activity's onRequestPermissionsResult under requestCode.
     */
    fun requestPermissionIfNeeded(
        fragmentActivity: FragmentActivity,
        permission: String,
        requestCode: Int,
        rationale: String?
    ) {
        val rationaleRequired =
            ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, permission)
        val requestedPermissions = arrayOf(permission)
        if (rationale == null || !rationaleRequired) {
            ActivityCompat.requestPermissions(fragmentActivity, requestedPermissions, requestCode)
        } else {
            showPermissionRationale(fragmentActivity, requestedPermissions, requestCode, rationale)
        }
    }

    /**
     * Cancel only dismisses the dialog, so no permission request is made and no result is
     * delivered.
     */
    fun showPermissionRationale(
        fragmentActivity: FragmentActivity,
        requestedPermissions: Array<String>,
        requestCode: Int,
        message: String
    ) {
        AlertDialog.Builder(
            fragmentActivity,
            R.style.AlertDialog
        )
            .setTitle(R.string.permission_needed)
            .setMessage(message)
            .setPositiveButton(
                R.string.ok
            ) { _: DialogInterface?, _: Int ->
                ActivityCompat.requestPermissions(
                    fragmentActivity,
                    requestedPermissions,
                    requestCode
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
