/*
 * Builds the entries of the app's long-press context menus and runs what each entry does once
 * tapped. Each public create function only makes a ContextMenuItem with a localized title and a
 * listener lambda; nothing happens until the menu calls that listener with the tapped View. Each
 * listener hands off to a private handler, which acts at once or first shows an AlertDialog and
 * acts from its button. The handler's work is one of these: post a PwEvents event on the default
 * EventBus, start an activity, call a callback the caller supplied, or change storage in a
 * coroutine. The object keeps no state of its own, and many server-bound actions first check App's
 * pwService and networkMonitor.
 */
package app.chat.contextmenu

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util.AssignAdminAction
import app.util.FetchMessageInfoAction
import app.calls.CallbackDialogs
import app.chatinfo.ParticipantItem
import app.contact.InsertContactUtil
import app.contact.RecentsFragment
import app.email2.EmailSelectionSheet
import app.mms.ConversationWithLastMessage
import app.sms.LegacySmsConversation
import app.util2.AppUtils
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.MessagesDeletedEvent
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import com.zenvavan.glocomgo.roomdb.Recent
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo.ui.chat.ChatManager
import com.zenvavan.glocomgo.ui.chat.MessageRecyclerAdapter
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo.ui.share.ShareActivity
import com.zenvavan.glocomgo.ui.sms.SmsMessageWithSlide
import com.zenvavan.glocomgo6play.R
import dialer.search.DialerSearchResult
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messageinfo.MoreInfoBottomSheet
import recent.RecentCallActions

/**
 * Stateless singleton. Every value a handler needs is captured by the listener lambda when the
 * item is built, so the same function can build items for many rows.
 */
object ContextMenuUtil {

    /** The object itself, as Java and Kotlin callers name it (ContextMenuUtil.instance). */
    @JvmField
    val instance: ContextMenuUtil = this

    /**
     * The two callbacks are not called here. onDeleteForMeClick runs only after the second "delete
     * for myself" confirmation. onDeleteForEveryoneClick runs only for outgoing messages. For
     * failed or scheduled messages neither callback runs.
     */
    fun createDeleteMessageOption(context: Context,
                                  chatMessage: ChatMessage2,
                                  onDeleteForMeClick: () -> Unit,
                                  onDeleteForEveryoneClick: () -> Unit): ContextMenuItem {
        val menuItem = ContextMenuItem(context.getString(R.string.delete))

        // The menu passes the tapped View as it, and it is forwarded to the handler. The dialog
        // content depends only on chatMessage, which is captured now.
        menuItem.listener = {
            showDeleteMessageDialog(chatMessage, context,
                onDeleteForMeClick, onDeleteForEveryoneClick, it)
        }

        return menuItem
    }

    /**
     * For LegacySmsConversation rows, deletion goes straight to the Room DAO. The
     * ConversationWithLastMessage variant further down goes through smsManager instead.
     */
    fun createDeleteConversationOption(context: Context, sms: LegacySmsConversation): ContextMenuItem {
        val menuItem = ContextMenuItem(context.getString(R.string.sms_delete_conversation))

        menuItem.listener = { showDeleteSmsDialog(context, sms, it) }

        return menuItem
    }

    /**
     * Shares the edit_and_call title with createRecentCallOption, but its click goes to
     * NumberChosenListener.onNumberChosen instead of EditAndCallCallback.onEdit.
     */
    fun createCallOption(
        callback: RecentsFragment.NumberChosenListener,
        fragment: Fragment, recent: Recent) =
        ContextMenuItem(fragment.getString(R.string.edit_and_call)).apply {
        listener = { callRecent(callback, recent, it) }
    }

    /**
     * Only hands the recent's number to callback.onEdit. No call is placed from here.
     */
    fun createRecentCallOption(
        fragment: Fragment, recent: Recent,
        callback: RecentCallActions.EditAndCallCallback
    ) = ContextMenuItem(fragment.getString(R.string.edit_and_call)).apply {
        listener = { selectRecentNumber(callback, recent, it)}
    }

    /**
     * Forwarding sends the message's stored body and file details to ShareActivity, not its
     * displayed text; see forwardMessage.
     */
    fun createForwardMessageOption(context: Context, msg: ChatMessage2) =
        ContextMenuItem(context.getString(R.string.forward)).apply {
            listener = { forwardMessage(context,msg,it) }
        }

    fun createForwardTextOption(context: Context, message: String) =
        ContextMenuItem(context.getString(R.string.forward)).apply {
            listener = { forwardText(context,message,it) }
        }

    /**
     * requestCode comes back to fragment's onActivityResult once the contacts app returns, so the
     * caller must use a code it handles there.
     */
    fun createAddContactOption(fragment: Fragment, number: String, requestCode: Int) =
        ContextMenuItem(fragment.getString(R.string.add_to_contacts)).apply {
            listener = { addToContacts(number,fragment, requestCode, it) }
        }

    /**
     * onInfoClick must create and return the sheet it shows, because that instance receives the
     * fetched info or the error. It is only called when the device is online.
     */
    fun createInfoOption(
        context: Context, chatMessage: ChatMessage2,
        onInfoClick: () -> MoreInfoBottomSheet
    ) = ContextMenuItem(context.getString(R.string.info)).apply {
        listener = { showMessageInfo(onInfoClick,chatMessage,context,it) }
    }

    /**
     * The title is formatted with item.name. The confirmation dialog may name the user as
     * "yourself" instead; see assignAdmin.
     */
    fun createAssignAdminOption(
        context: Context,
        item: ParticipantItem,
        sessionId: String
    ) =
        ContextMenuItem(context.getString(R.string.assign_as_admin, item.name)).apply {
            listener = { assignAdmin(item,context,sessionId,it) }
        }

    /**
     * The title is picked once, when the item is built. For example, unread = 3 or markedAsUnread
     * = true gives "mark read", while unread = 0 with the flag off gives "mark unread". The click
     * never reads cwr, so callback alone must decide which way to toggle.
     */
    fun createMarkUnreadOption(
        context: Context, cwr: ChatWithRelations, callback: () -> Void?
    ) =
        ContextMenuItem(
            context.getString(R.string.session_mark_unread)).apply {
            // Either condition alone counts as unread for the title.
            if (cwr.markedAsUnread || cwr.unread > 0) {
                title = context.getString(R.string.session_mark_read)
            }

            listener = { markUnread(context, callback, it) }
        }

    /**
     * Only muted == 1 gives "unmute"; any other value, and a null chat, keep "mute". toggleMute
     * uses the same == 1 test, so the title and the sent value agree.
     */
    fun createMuteOption(context: Context, chat: ChatWithRelations?) =
        ContextMenuItem(context.getString(R.string.mute)).apply {
            // A null chat still makes an item. Its click shows the offline toast or does nothing.
            if (chat != null) {
                if(chat.muted == 1) {
                    title = context.getString(R.string.unmute)
                }
            }
            listener = { toggleMute(context, chat, it) }
        }

    fun createCallParticipantOption(
        context: Context, item: ParticipantItem
    ) =
    ContextMenuItem(
        context.getString(R.string.chat_participant_call, item.name)
    ).apply { listener = { callParticipant(item,context,it) } }



    /**
     * The parameter named listener shadows the item's own property, so this.listener is needed to
     * set the item's click handler. A null MessageActionListener makes the item a no-op.
     */
    fun createPinCmeOption(
        context: Context,
        cme: ChatMessageAndExtension, listener: MessageRecyclerAdapter.MessageActionListener?
    ) =
        ContextMenuItem(context.getString(R.string.pin))
            .apply {
                this.listener = { pinMessage(listener, cme, it)  }
            }

    /**
     * Only the participant's number is required. The name goes to the callback dialog even when it
     * is null.
     */
    fun createCallUsingCallbackOption(
        context: Context, item: ParticipantItem
    ) =
        ContextMenuItem(
            context.getString(R.string.call_using_callback, item.name)
        ).apply {
            listener = {
                callUsingCallback(item,context,it)
            }
        }

    /**
     * A positive lastUpdated is taken to mean the session is pinned. For example, lastUpdated = 0
     * shows "pin" and a click posts PinChatSession. togglePin repeats the same test, so the title
     * and the action match.
     */
    fun createPinChatOption(
        context: Context,
        chat: ChatWithRelations,
        notifyPinSession: () -> Void?
    ) =
        ContextMenuItem(context.getString(R.string.pin_chat_session)
            ).apply {
                if (chat.lastUpdated > 0) {
                    title = context.getString(R.string.unpin_chat_session)
                }

                listener = { togglePin(context,notifyPinSession,chat, it)  }
            }

    /**
     * The chat is opened by participant.id. A participant without an id makes a no-op item.
     */
    fun createChatWithOption(context: Context, item: ParticipantItem) =
        ContextMenuItem(
            context.getString(R.string.chat_participant_chat_with, item.name)
        ).apply {
            listener = { openChat(item,context,it) }
        }

    /**
     * The kick only happens after a yes/no confirmation, and only for participants with an id.
     */
    fun createKickOption(context: Context, item: ParticipantItem, sessionId: String) =
        ContextMenuItem(
            context.getString(R.string.chat_participant_kick, item.name)
        ).apply {
            listener = { confirmKickParticipant(item,context,sessionId,it) }
        }

    /**
     * toastMessage is passed through to AppUtils.copyToClipboard along with the text.
     */
    fun createCopyOption(context: Context, stringToCopy: String, toastMessage: String) =
        ContextMenuItem(context.getString(R.string.copy)).apply {
            listener = { copyToClipboard(context,toastMessage,stringToCopy, it) }
        }

    /**
     * toggleReply is a Kotlin lambda typed () -> Void?, so the caller's lambda must end by
     * returning null.
     */
    fun createReplyOption(
        context: Context,
        toggleReply: () -> Void?
    ) =
        ContextMenuItem(context.getString(R.string.reply)).apply {
            listener = { replyClicked(toggleReply, it) }
        }

    /**
     * The lambda is run as is. Opening the selection sheet is entirely up to the caller.
     */
    fun createCopySelectionOption(context: Context, bottomSheet: () -> Unit) =
        ContextMenuItem(context.getString(R.string.copy_by_selecting)).apply {
            listener = { invokeBottomSheet(bottomSheet, it) }
        }

    /**
     * number is used as an extension id, not dialed. See sendMessageToNumber for how it turns into
     * a chat.
     */
    fun createSendMessageOption(context: Context, number: String) =
        ContextMenuItem(context.getString(R.string.send_message)).apply {
            listener = { sendMessageToNumber(number, context, it) }
        }

    /**
     * Unlike its neighbours, this item uses the three-argument ContextMenuItem constructor. Its
     * click does the same clipboard copy as createCopyOption.
     */
    fun createCopyLinkOption(context: Context, linkToCopy: String, toastLabel: String) =
        ContextMenuItem(0, 2, context.getString(R.string.copy_link)).apply {
            listener = { copyLink(context,toastLabel,linkToCopy, it) }
        }

    /**
     * Passes the listener through the constructor's trailing lambda instead of apply. emailList
     * must not be empty, or the click throws; see showEmailChooser.
     */
    fun createEmailOption(context: Context, supportFragmentManager: FragmentManager, emailList: List<String>) =
        ContextMenuItem(context.getString(R.string.email_send)) {
            showEmailChooser(emailList,supportFragmentManager,context,it)
        }

    /**
     * this.listener is needed for the same shadowing reason as in createPinCmeOption.
     */
    fun createCreateThreadOption(
        context: Context, cme: ChatMessageAndExtension,
        listener: MessageRecyclerAdapter.MessageActionListener?
    ) =
        ContextMenuItem(context.getString(R.string.create_thread)).apply {
            this.listener = { createThread(listener,cme,it) }
        }

    /**
     * The click opens a detail screen chosen by the result's type. Types not handled in
     * viewDetails give a no-op.
     */
    fun createViewDetailsOption(context: Context, dialerSearchResult: DialerSearchResult) =
        ContextMenuItem(context.getString(R.string.view_details)) {
            viewDetails(dialerSearchResult,context,it)
        }

    /**
     * chat may be null. The dialog still opens, with a blank message, and confirming only does
     * something when chat is non-null and the device is online.
     */
    fun createDeleteChatOption(context: Context, chat: ChatWithRelations?) =
        ContextMenuItem(context.getString(R.string.delete)).apply {
            listener = { showDeleteChatDialog(chat, context, it) }
        }

    /**
     * Deletes one SMS message through smsManager after a confirmation.
     */
    fun createDeleteSmsMessageOption(context: Context, sms: SmsMessageWithSlide) =
        ContextMenuItem(context.getString(R.string.delete)).apply {
            listener = { showDeleteSmsMessageDialog(context, sms, it) }
        }

    /**
     * The participant must have a name and a number that resolves to a known extension, or the
     * click does nothing.
     */
    fun createViewParticipantOption(context: Context, item: ParticipantItem) =
        ContextMenuItem(context.getString(R.string.chat_participant_view, item.name)).apply {
            listener = { viewParticipant(item, context, it) }
        }

    /**
     * Deletes the whole session through smsManager after a confirmation.
     */
    fun createDeleteSmsConversationOption(context: Context, sms: ConversationWithLastMessage) =
        ContextMenuItem(context.getString(R.string.sms_delete_conversation)).apply {
            listener = { showDeleteSmsRecordDialog(context, sms, it) }
        }

    /**
     * The message defaults to empty, so a type matching neither prefix gives a dialog with only a
     * title and buttons.
     */
    private fun showDeleteChatDialog(chat: ChatWithRelations?, context: Context, view: View) {
        var msg = ""
        // For example, type "chat..." gives delete_chat_with filled with remoteExtensionName.
        // "group_chat" does not start with "chat", so it falls through to the second test.
        if(chat?.type?.startsWith("chat") == true) {
            msg = context.getString(R.string.delete_chat_with, chat?.remoteExtensionName)
        } else if(chat?.type?.startsWith("group_chat") == true) {
            msg = context.getString(R.string.delete_chat_confirm)
        }
        // AlertDialog buttons dismiss the dialog after their handler returns. The delete happens
        // only through the positive button.
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.delete_chat)
            .setMessage(msg)
            .setPositiveButton(R.string.delete
            ) { dialog, which ->
                deleteChatSession(context, chat, dialog, which)
            }.setNegativeButton(R.string.cancel
            ) { dialog, which -> dismissChatDialog(dialog, which) }.create().show()
    }

    /**
     * The connection is checked before chat is looked at. Offline always gives the toast, even for
     * a null chat; online with a null chat returns silently.
     */
    private fun deleteChatSession(context: Context, chat: ChatWithRelations?, dialog: DialogInterface, which: Int) {
        val online = App.getInstance().networkMonitor.isOnline()
        if (online) {
            if (chat == null) {
                return
            }
            val session = PwEvents.DeleteChatSession(chat.sessionId)
            // Only the request is posted. Removing the session is left to whatever subscribes to
            // DeleteChatSession, so nothing changes locally here.
            EventBus.getDefault().post(session)
        }
        else
        {
            val msg = context.getString(R.string.check_network_connection)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun dismissChatDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Takes one of three paths. Failed or scheduled messages are removed locally without asking.
     * Other messages get a toast when there is no chat service or network. Otherwise they get a
     * dialog whose buttons depend on who sent the message.
     */
    private fun showDeleteMessageDialog(
        chatMessage: ChatMessage2,
        context: Context,
        onDeleteForMeClick: () -> Unit,
        onDeleteForEveryoneClick: () -> Unit,
        view: View
    ) {
        // Check if failed or scheduled message
        if ("failed" == chatMessage.status || "scheduled" == chatMessage.status) {
            // If so, remove immediately.
            val deleted = MessagesDeletedEvent()
            // The removal event is filled in here with the session, a one-element id list and the
            // thread, so the message never has to reach the server.
            deleted.sessionId = chatMessage.sessionId
            deleted.msgIds = arrayListOf(chatMessage.uid)
            deleted.threadId = chatMessage.threadId

            // This path skips the connection check and the dialog, and calls neither of the
            // caller's callbacks.
            ChatManager.getInstance().postMessagesRemoved(deleted, true)
        } else {
            // A null pwService and being offline give the same toast.
            if (App.getInstance().pwService == null || !App.getInstance()
                    .networkMonitor.isOnline()
            ) {
                Toast.makeText(
                    context, R.string.not_connected_to_chat_server,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // "Delete for myself" does not delete yet. It opens a second confirmation dialog.
                val builder = AlertDialog.Builder(context, R.style.AlertDialog)
                    .setTitle(R.string.delete_message)
                    .setPositiveButton(R.string.delete_for_myself
                    ) { dialog, which ->
                        deleteMessageForMe(context, chatMessage, onDeleteForMeClick, dialog, which)
                    }

                // If my message add delete for everybody option. If not my message cancel button is negative.
                if (chatMessage.outgoing) {
                    // For outgoing messages Cancel moves to the neutral slot, so the negative slot
                    // can hold "delete for everyone".
                    builder.setNeutralButton(R.string.cancel
                    ) { dialog, which -> dismissDeleteDialog(dialog, which) }
                    builder.setNegativeButton(R.string.delete_for_everyone
                        ) { dialog, which ->
                            deleteMessageForEveryone(
                                onDeleteForEveryoneClick,
                                chatMessage,
                                dialog,
                                which
                            )
                        }
                } else {
                    // Incoming messages only get the two buttons, so they cannot be deleted for
                    // everyone from here.
                    builder.setNegativeButton(R.string.cancel
                    ) { dialog, which -> dismissEveryoneDialog(dialog, which) }
                }
                // create() then show(), so the buttons added conditionally above are all in place
                // first.
                builder.create().show()
            }
        }
    }

    /**
     * Only opens the confirmation. The callback and the delete event wait for its positive button.
     */
    private fun deleteMessageForMe(context: Context, chatMessage: ChatMessage2, onDeleteForMeClick: () -> Unit, dialog: DialogInterface, which: Int) {
            confirmDeleteMessage(
                context, chatMessage.sessionId, chatMessage.uid,
                chatMessage.threadId, onDeleteForMeClick
            )
    }

    private fun dismissDeleteDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun deleteMessageForEveryone(onDeleteForEveryoneClick: () -> Unit, chatMessage: ChatMessage2, dialog: DialogInterface, which: Int) {
        // The callback runs before the global delete is built and handed to EventBus.getDefault().n, so any UI
        // update in it happens first.
        onDeleteForEveryoneClick.invoke()
        // global = true is the only thing that sets this path apart from the "for myself" delete.
        deleteChatMessage(chatMessage.sessionId,chatMessage.uid, chatMessage.threadId, true)
    }

    private fun dismissEveryoneDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The event takes its arguments in a different order from this method's (sessionId, uid,
     * global, threadId), so keep them matched when editing. threadId is passed through as is and
     * may be null.
     */
    private fun deleteChatMessage(sessionId: String, uid: String, threadId: String?,
                                  global: Boolean) {
        val message = PwEvents.DeleteChatMessage(sessionId, uid, global, threadId)
        EventBus.getDefault().post(message)
    }

    /**
     * Builder.show() creates and shows in one call. Cancel only dismisses, and Delete runs
     * deleteMessageConfirmed.
     */
    private fun confirmDeleteMessage(context: Context, sessionId: String, messageUid: String, threadId: String?, onDeleteClick: () -> Unit) {
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.delete_for_myself)
            .setMessage(context.getString(R.string.delete_for_myself_confirmation))
            .setNegativeButton(R.string.cancel
            ) { dialog, which -> dismissDeleteForMeDialog(dialog, which) }
            .setPositiveButton(R.string.delete
            ) { dialog, which -> deleteMessageConfirmed(onDeleteClick, sessionId, messageUid, threadId, dialog, which) }.show()
    }

    private fun dismissDeleteForMeDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The caller's UI callback runs before the local-only delete event (global = false) is posted.
     */
    private fun deleteMessageConfirmed(onDeleteClick: () -> Unit, sessionId: String, messageUid: String, threadId: String?, dialog: DialogInterface, which: Int) {
        onDeleteClick.invoke()
        deleteChatMessage(sessionId,  messageUid, threadId, false)
    }

    /**
     * Same layout as showDeleteSmsRecordDialog, but deletes through the legacy DAO.
     */
    private fun showDeleteSmsDialog(context: Context, sms: LegacySmsConversation, view: View) {
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.sms_delete_conversation)
            .setMessage(R.string.delete_sms_conversation_confirmation)
            .setPositiveButton(R.string.delete
            ) { dialog, which -> deleteSmsConversation(sms, dialog, which) }
            .setNegativeButton(R.string.cancel
            ) { dialog, which -> dismissSmsDialog(dialog, which) }.create().show()
    }

    /**
     * GlobalScope is not tied to any screen, so the deletion finishes even if the dialog's
     * activity goes away. The IO dispatcher keeps Room off the main thread.
     */
    private fun deleteSmsConversation(sms: LegacySmsConversation, dialog: DialogInterface, which: Int) {
        // Both deletes run one after another in this coroutine, by id first and then by number.
        // Rows linked to the same number are removed even when their id differs.
        GlobalScope.launch(Dispatchers.IO) {
            // Remove legacy SMS session info
            App.roomDb.smsMessageOldDao.deleteById(sms.id)

            // Remove bonded SMS session info
            App.roomDb.smsMessageOldDao.deleteByNumber(sms.number)
        }
    }

    private fun dismissSmsDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Picks the number only. Calling it is up to the listener.
     */
    private fun callRecent(callback: RecentsFragment.NumberChosenListener, recent: Recent, view: View) {
        val number = recent.number
        callback.onNumberChosen(number)
    }

    private fun selectRecentNumber(callback: RecentCallActions.EditAndCallCallback,
                                   recent: Recent, view: View) {
        // Same as callRecent, but hands the number over for editing.
        val number = recent.number
        callback.onEdit(number)
    }

    /**
     * An explicit ShareActivity intent with ACTION_SEND, text/plain and EXTRA_FORWARDING marks the
     * share as a forward of plain text.
     */
    private fun forwardText(context: Context, message: String, view: View) {
        val intent = Intent(context, ShareActivity::class.java)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.putExtra("EXTRA_FORWARDING", true)
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        context.startActivity(intent)

        // The toast is shown right after startActivity returns, whatever ShareActivity then does.
        val msg =  context.getString(R.string.forwarding)
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    private fun forwardMessage(context: Context, msg: ChatMessage2, view: View) {
        val intent = Intent(context, ShareActivity::class.java)
        // The file extra is the body (the uploaded file's details, which the forwarded message
        // carries), always put, even when it is null. The local path and message info are
        // added only when non-empty, and the voice flag only for messages of type "voice". Unlike
        // forwardText, no MIME type is set here.
        intent.putExtra("EXTRA_FILE", msg.body)
        intent.putExtra("EXTRA_FORWARDING", true)
        // The null-safe call makes a null path and an empty path both skip the extra.
        if(msg.localFilePath?.isNotEmpty() == true) {
            intent.putExtra("EXTRA_LOCAL_FILE_PATH", msg.localFilePath)
        }
        if(msg.messageInfo?.isNotEmpty() == true) {
            intent.putExtra("EXTRA_MESSAGE_INFO", msg.messageInfo)
        }

        // Written with the literal first, so a null type is simply not voice.
        if("voice" == msg.type) {
            intent.putExtra("EXTRA_IS_VOICE",true)
        }

        // The action is set last, after every extra has been put on the same intent.
        intent.action = Intent.ACTION_SEND
        context.startActivity(intent)

        val text = context.getString(R.string.forwarding)
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * The insert intent is built before the try, so only starting it is guarded.
     */
    private fun addToContacts(number: String, fragment: Fragment, requestCode: Int, view: View) {
        val intent = InsertContactUtil.createInsertIntent(number)
        try {
            // ActivityNotFoundException is thrown when no installed app handles the insert-contact
            // intent. It is turned into a toast instead of a crash.
            fragment.startActivityForResult(intent, requestCode)
        } catch ( ex: ActivityNotFoundException ) {
            Toast.makeText(fragment.requireContext(), R.string.no_app_for_action,
                Toast.LENGTH_SHORT).show()
        }
    }

    private fun showMessageInfo(
        onInfoClick: () -> MoreInfoBottomSheet,
        chatMessage: ChatMessage2, context: Context, view: View
    ) {
        // Unlike the delete, mute and pin handlers, this one only checks the network, not
        // pwService.
        val online = App.getInstance().networkMonitor.isOnline()
        if (online) {
            // The sheet is created before the fetch starts. Both result callbacks check
            // dialog.isAdded() before they write into it.
            val dialog = onInfoClick.invoke()

            // post() starts the fetch. Exactly one of the two lambdas is expected to report into
            // the sheet: the first with the info, the second with an error text.
            FetchMessageInfoAction(
                chatMessage.sessionId, chatMessage.uid,
                { fetchMessageInfo ->
                    if (dialog.isAdded()) {
                        dialog.updateSheetShowData(fetchMessageInfo)
                    }
                },
                { errorMessage ->
                    if (dialog.isAdded()) {
                        dialog.showError(errorMessage)
                    }
                }).post()
        }
        else
        {
            // When offline, onInfoClick is never called, so no sheet appears; only the toast does.
            Toast.makeText(context, R.string.check_network_connection,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * An active participant is named with the "yourself" string, and anyone else with their own
     * name, which may be null.
     */
    private fun assignAdmin(participant: ParticipantItem, context: Context, sessionId: String, view: View) {
        var participantName: String? = ""

        if(participant.isActive) {
            participantName = context.getString(R.string.yourself)
        } else {
            participantName = participant.name
        }

        // A participant without an id gets no dialog, because the id is what is sent on confirm.
        if (participant.id == null) {
            return
        }

        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.chat_admin)
            .setMessage(context.getString(R.string.assign_admin_confirmation, participantName))
            .setPositiveButton(R.string.assign
            ) { dialog, which ->
                assignAdminConfirmed(sessionId, participant, dialog, which)
            }
            .setNegativeButton(R.string.cancel
            ) { dialog, which -> dismissAssignDialog(dialog, which) }.create().show()
    }

    private fun assignAdminConfirmed(sessionId: String, participant: ParticipantItem, dialog: DialogInterface, which: Int) {
        // Built and posted only from the Assign button, with the id checked non-null before the
        // dialog opened.
        val assign = AssignAdminAction (sessionId, participant.id)
        assign.post()
    }

    /**
     * Gated like togglePin: a null pwService or being offline gives a toast. Otherwise the
     * caller's callback does the actual marking.
     */
    private fun markUnread(context: Context, callback: () -> Void?, view: View) {
        if (App.getInstance().pwService == null ||
            !App.getInstance().networkMonitor.isOnline()
        ) {
            Toast.makeText(
                context, R.string.not_connected_to_chat_server,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            callback.invoke()
        }
    }

    private fun dismissAssignDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The online check comes first, so offline gives the toast even when chat is null.
     */
    private fun toggleMute(context: Context, chat: ChatWithRelations?, view: View) {

        if (App.getInstance().networkMonitor.isOnline()
        ) {
            if (chat == null) {
                return
            }

            // The new state is the opposite of the current one. For example, muted = 0 posts
            // MuteChatSession(id, true) and muted = 1 posts MuteChatSession(id, false).
            val isMuted = chat.muted == 1
            val session = PwEvents.MuteChatSession(chat.sessionId, isMuted.not())
            EventBus.getDefault().post(session)
        } else {
            val msg = context.getString(R.string.check_network_connection)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both a name and a number are required; if either is null nothing happens. The two false
     * flags go to createMakeCallIntent unchanged.
     */
    private fun callParticipant(participant: ParticipantItem, context: Context, view: View) {
        val name = participant.name ?: return

        val number = participant.number ?: return

        val intent = OngoingCallActivity.createMakeCallIntent(context, number, name, false, false)
        context.startActivity(intent)
    }

    private fun callUsingCallback(participant: ParticipantItem, context: Context, view: View) {
        val number = participant.number ?: return

        // Builds the dialog through the shared CallbackDialogs.instance and shows it.
        CallbackDialogs.instance.createCallbackDialog(context, number, participant.name).create().show()
    }

    /**
     * The connection gate matches markUnread and showDeleteMessageDialog: a null pwService or
     * being offline gives a toast.
     */
    private fun togglePin(context: Context, notifyPinSession: () -> Void?, chat: ChatWithRelations, view: View) {
        if (App.getInstance().pwService == null || !App.getInstance().networkMonitor.isOnline()) {
            Toast.makeText(context, R.string.not_connected_to_chat_server,
                Toast.LENGTH_SHORT).show()
        } else {
            // notifyPinSession runs before the pin or unpin event is handed to EventBus.getDefault().n, so the
            // list can update first.
            notifyPinSession.invoke()

            // The same lastUpdated > 0 test picked the title in createPinChatOption, so the event
            // sent matches the title the user tapped.
            if (chat.lastUpdated > 0) {
                EventBus.getDefault().post(PwEvents.UnpinChatSession(chat.sessionId))
            } else {
                EventBus.getDefault().post(PwEvents.PinChatSession(chat.sessionId))
            }
        }
    }

    private fun pinMessage(
        listener: MessageRecyclerAdapter.MessageActionListener?,
        cme: ChatMessageAndExtension,
        view: View
    ) {
        // A null listener makes this a no-op with no feedback.
        listener?.onPinMessage(cme)
    }

    private fun openChat(participant: ParticipantItem, context: Context, view: View) {
        val id = participant.id ?: return

        // Starts a chat with the participant by id, without first looking for an existing session.
        // sendMessageToNumber, by contrast, looks one up first.
        ChatActivity.startChatWithContact(context, id)
    }

    private fun confirmKickParticipant(participant: ParticipantItem, context: Context, sessionId: String, view: View) {
        // The id is required because it is what the kick event carries.
        if (participant.id == null) {
            return
        }

        val s: String = context.getString(R.string.kick_participant_confirm, participant.name)

        // The confirmation text is parsed as HTML in legacy mode, so markup in the
        // kick_participant_confirm resource shows as formatting.
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.confirm)
            .setMessage(HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(R.string.yes
            ) { dialog, which -> kickConfirmed(sessionId, participant, dialog, which) }
            .setNegativeButton(R.string.no
            ) { dialog, which -> dismissKickDialog(dialog, which) }.create().show()
    }

    private fun kickConfirmed(sessionId: String, participant: ParticipantItem, dialog: DialogInterface, which: Int) {
        // Posted only from the Yes button. Removing the participant is left to the event's
        // subscriber.
        val event = PwEvents.KickChatParticipant(sessionId, participant.id)
        EventBus.getDefault().post(event)
    }

    private fun dismissKickDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun copyToClipboard(context: Context, toastMessage: String, stringToCopy: String, view: View) {
        // Only passes its arguments on, reordered to AppUtils' parameter order.
        AppUtils.copyToClipboard(context, toastMessage, stringToCopy)
    }

    private fun replyClicked(toggleReply: () -> Void?, view: View) {
        // Logs under the "ChatFragment" tag before the caller's toggle runs.
        Logger.debug("ChatFragment", "Reply button clicked!")
        toggleReply.invoke()
    }

    private fun invokeBottomSheet(bottomSheet: () -> Unit, view: View) {
        bottomSheet.invoke()
    }

    private fun sendMessageToNumber(number: String, context: Context, view: View) {
        // number is used as the lookup key for an extension. If none is found, or it has no
        // userId, nothing happens.
        val ext = App.getInstance().getExtensionById(number) ?: return
        val sessionId = ext.userId ?: return
        // An empty userId also stops here, so no empty session id is ever queried.
        if (TextUtils.isEmpty(sessionId)) {
            return
        }

        // Room is queried on IO, then withContext switches to Main, because activities have to be
        // started from the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val chat = App.roomDb.chatDao.findBySessionId(sessionId)
            withContext(Dispatchers.Main) {
                // A stored chat with a session id opens by its chatId. Otherwise a new chat is
                // started with the extension's userId.
                if (chat?.sessionId != null) {
                    // Existing chat session found
                    ChatActivity.startChat(context, chat.chatId)
                } else {
                    // No existing chat session
                    ChatActivity.startChatWithContact(context, sessionId)
                }
            }
        }
    }

    private fun copyLink(context: Context, toastLabel: String, linkToCopy: String, view: View) {
        // Same clipboard call as copyToClipboard; toastLabel is passed through.
        AppUtils.copyToClipboard(context, toastLabel, linkToCopy)
    }

    private fun showEmailChooser(
        emailList: List<String>, supportFragmentManager: FragmentManager,
        context: Context,
        view: View
    ) {
        // Multiple email addresses: user has to choose one
        if (emailList.size > 1) {
            // Shown with a null tag, so each click adds a new sheet to the fragment manager.
            EmailSelectionSheet.newInstance(emailList)
                .show(supportFragmentManager, null)

        } else {
            // Single email address, send directly
            App.getInstance().sessionController.emailSender.send(emailList.first(), context)
        }
    }

    private fun createThread(
        listener: MessageRecyclerAdapter.MessageActionListener?,
        cme: ChatMessageAndExtension,
        view: View
    ) {
        // With no listener the click does nothing. Otherwise the message's session, uid, file and
        // text are passed along with the sender extension's userId.
        listener?.let {
            it.onCreateThread(
                cme.message.sessionId, cme.message.uid,
                cme.extension.userId, cme.message.file, cme.message.text
            )
        }
    }

    private fun viewDetails(dialerSearchResult: DialerSearchResult, context: Context, view: View) {
        // Each branch needs its own data: an extension for EXTENSION, and contactInfo for both
        // phone-book types. Missing data or any other type leaves the click without effect.
        when (dialerSearchResult.type) {
            DialerSearchResult.ResultType.EXTENSION -> {
                val ext = dialerSearchResult.extension
                ext?.let {
                    context.startActivity(DirectoryItemActivity
                        .createExtensionIntent(context, ext.userId))
                }
            }

            DialerSearchResult.ResultType.LOCAL_PHONE_BOOK -> {
                val contact = dialerSearchResult.contactInfo
                contact?.let {
                    context.startActivity(DirectoryItemActivity
                        .createContactIntent(context, contact, true))
                }
            }

            DialerSearchResult.ResultType.CENTRAL_PHONE_BOOK -> {
                // Returns from the whole method when contactInfo is null. Here that matches the
                // other branches, because nothing follows the when.
                val contact = dialerSearchResult.contactInfo ?: return
                contact.let {
                    context.startActivity(DirectoryItemActivity
                        .createContactIntent(context, contact, true))
                }
            }

            else -> {}
        }
    }

    private fun viewParticipant(participant: ParticipantItem, context: Context, view: View) {
        // The name is checked even though only the number is used below, so a participant without
        // a name opens nothing.
        if (participant.name == null) {
            return
        }

        val number = participant.number ?: return
        // The number must resolve to a known extension, whose userId opens the directory entry.
        val ext = App.getInstance().getExtensionById(number) ?: return
        context.startActivity(
            DirectoryItemActivity.createExtensionIntent(
                context,
                ext.userId
            )
        )
    }

    /**
     * Same dialog as showDeleteSmsDialog, but the confirm goes through smsManager by session id.
     */
    private fun showDeleteSmsRecordDialog(context: Context, sms: ConversationWithLastMessage, view: View) {
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.sms_delete_conversation)
            .setMessage(R.string.delete_sms_conversation_confirmation)
            .setPositiveButton(R.string.delete
            ) { dialog, which -> deleteSmsRecord(sms, dialog, which) }
            .setNegativeButton(R.string.cancel
            ) { dialog, which -> dismissSmsRecordDialog(dialog, which) }.create().show()
    }

    private fun deleteSmsRecord(sms: ConversationWithLastMessage, dialog: DialogInterface, which: Int) {
        // Launched with no dispatcher, so GlobalScope runs it on Dispatchers.Default. The session
        // id is wrapped in a one-element list.
        GlobalScope.launch {
            App.getInstance().sessionController.smsManager.deleteSessions(
                arrayListOf(sms.sessionId)
            )
        }
    }

    private fun dismissSmsRecordDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun showDeleteSmsMessageDialog(context: Context, sms: SmsMessageWithSlide, view: View) {
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.delete_message)
            .setMessage(R.string.delete_message_confirmation)
            .setPositiveButton(R.string.delete
            ) { dialog, which -> deleteSmsMessage(sms, dialog, which) }
            .setNegativeButton(R.string.cancel
            ) { dialog, which -> dismissMessageDialog(dialog, which) }.create().show()
    }

    private fun deleteSmsMessage(sms: SmsMessageWithSlide, dialog: DialogInterface, which: Int) {
        // Deletes only this message, passed as a one-element uid list within its session, on
        // Dispatchers.Default like deleteSmsRecord.
        GlobalScope.launch {
            App.getInstance().sessionController.smsManager.deleteMessages(
                sms.sessionId,
                arrayListOf(sms.uid)
            )
        }
    }

    private fun dismissMessageDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
