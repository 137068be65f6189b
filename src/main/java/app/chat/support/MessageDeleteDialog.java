/*
 * Decides how deleting one chat message is confirmed and carried out. Failed or scheduled messages
 * are removed at once through ChatManager, with no dialog and no connection check. Other messages
 * need the chat service to be connected, and then get a dialog whose buttons depend on whether the
 * message is outgoing. Deleting for oneself asks a second time, and each confirmed delete runs the
 * caller's callback before posting a DeleteChatMessage event on the default EventBus.
 */
package app.chat.support;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.MessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo6play.R;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import org.greenrobot.eventbus.EventBus;

public final class MessageDeleteDialog implements MessageDeleteHandler {

    @Override
    public void confirmDelete(final Context context,
                              final ChatMessage2 chatMessage,
                              final Function0<Unit> onDeleteForMeClick,
                              final Function0<Unit> onDeleteForEveryoneClick) {
        boolean isScheduled = Objects.equals(chatMessage.status, "scheduled");
        // Failed and scheduled messages skip the server path: a MessagesDeletedEvent holding only
        // this uid, with its session and thread, is passed to ChatManager. The caller's callbacks
        // are not run.
        if (Objects.equals(chatMessage.status, "failed") || isScheduled) {
            MessagesDeletedEvent event = new MessagesDeletedEvent();
            event.setSessionId(chatMessage.sessionId);
            event.setMsgIds(CollectionsKt.mutableListOf(new String[]{chatMessage.uid}));
            event.setThreadId(chatMessage.threadId);
            ChatManager.getInstance().postMessagesRemoved(event, true);
            return;
        }
        // Any other delete needs the chat service; if the service is missing or disconnected, only
        // a short toast is shown.
        if (App.getInstance().pwService == null ||
                !App.getInstance().connectionStatus.isPwConnected()) {
            Toast.makeText(context, R.string.not_connected_to_chat_server, Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(R.string.delete_message)
                .setPositiveButton(R.string.delete_for_myself, (dialog, which) ->
                        onDeleteForMeClicked(context, chatMessage, onDeleteForMeClick));

        // Only outgoing messages offer delete for everyone, which takes the negative slot, so
        // cancel moves to the neutral button. Incoming messages keep cancel as the negative
        // button.
        if (chatMessage.outgoing) {
            builder.setNeutralButton(R.string.cancel,
                    (dialog, which) -> dialog.dismiss());

            builder.setNegativeButton(R.string.delete_for_everyone, (dialog, which) -> {
                // The callback runs before the event is posted, and deleting for everyone has no
                // second confirmation.
                onDeleteForEveryoneClick.invoke();
                postDeleteEvent(chatMessage.sessionId, chatMessage.uid, true, chatMessage.threadId);
            });
        } else {
            builder.setNegativeButton(R.string.cancel,
                    (dialog, which) -> dialog.dismiss());
        }
        builder.create().show();
    }

    private void onDeleteForMeClicked(Context context, ChatMessage2 chatMessage, Function0<Unit> onDeleteForMeClick) {
        showDeleteForMyselfDialog(context, chatMessage.sessionId, chatMessage.uid, chatMessage.threadId,
                onDeleteForMeClick);
    }

    private void showDeleteForMyselfDialog(Context context,
                                           String sessionId,
                                           String messageUid,
                                           String threadId,
                                           Function0<Unit> onDeleteClick) {
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(R.string.delete_for_myself)
                .setMessage(context.getString(R.string.delete_for_myself_confirmation))
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        dialog.dismiss())
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    onDeleteClick.invoke();
                    // Same order as the delete-for-everyone path: first the callback, then the
                    // event, but with deleteForEveryone false.
                    postDeleteEvent(sessionId, messageUid, false, threadId);
                }).show();
    }

    private void postDeleteEvent(String sessionId,
                                 String messageUid,
                                 boolean deleteForEveryone,
                                 String threadId) {
        PwEvents.DeleteChatMessage deleteEvent = new PwEvents.DeleteChatMessage(sessionId, messageUid,
                Boolean.valueOf(deleteForEveryone), threadId);
        EventBus.getDefault().post(deleteEvent);
    }
}
