package app.chat.support;

import android.content.Context;

import com.zenvavan.glocomgo.roomdb.ChatMessage2;

import hq.a_2;
import vp.a0_2;

/**
 * Implementations confirm with the user and invoke the callback that matches the chosen deletion.
 */
public interface MessageDeleteHandler {
    void confirmDelete(Context context,
                       ChatMessage2 chatMessage,
                       a_2<a0_2> onDeleteForMeClick,
                       a_2<a0_2> onDeleteForEveryoneClick);
}
