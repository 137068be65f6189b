/*
 * Declares the actions offered on a chat message or file: forwarding it, deleting it with
 * delete-for-me and delete-for-everyone callbacks, sharing a file by Uri, and whether deleting is
 * allowed.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;

import com.zenvavan.glocomgo.roomdb.ChatMessage2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public interface MessageActions {
    void forward(Context context, String messageUid, String localFilePath, String messageInfo, String type);

    void delete(Context context, ChatMessage2 chatMessage, Function0<Unit> onDeleteForMeClick, Function0<Unit> onDeleteForEveryoneClick);

    boolean isDeleteAllowed();

    void shareFile(Context context, Uri uri);
}
