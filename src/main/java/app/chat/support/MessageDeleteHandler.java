/*
 * Contract for confirming a message delete. The two callbacks let the caller react when the user
 * deletes for themselves or for everyone.
 */
package app.chat.support;

import android.content.Context;

import com.zenvavan.glocomgo.roomdb.ChatMessage2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface MessageDeleteHandler {
    void confirmDelete(Context context,
                       ChatMessage2 chatMessage,
                       Function0<Unit> onDeleteForMeClick,
                       Function0<Unit> onDeleteForEveryoneClick);
}
