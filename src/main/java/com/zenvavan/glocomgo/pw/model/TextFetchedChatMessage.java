/*
 * Maps a fetched text chat message and turns it into a ChatMessage2 row for the local database.
 * toRoomMessage combines the inherited id, session, timestamp, type, parent and thread fields with
 * the sender, status, content and deleted flag from the body.
 */
package com.zenvavan.glocomgo.pw.model;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;

import com.google.gson.annotations.SerializedName;

public class TextFetchedChatMessage extends BaseFetchedChatMessage {

    @SerializedName("body")
    private TextFetchedChatMessageBody body;

    public TextFetchedChatMessageBody getBody() {
        return body;
    }

    public ChatMessage2 toRoomMessage(long session_id) {
        // A message inside a thread is stored with session id -1 instead of the caller's id. For
        // example, thread "t1" with session_id 42 gives -1, and a null or empty thread id gives
        // 42.
        final long sessionId = !TextUtils.isEmpty(getThreadId()) ? -1 : session_id;
        // The boolean argument is true when the body's sender equals the logged-in profile's user
        // id.
        return new ChatMessage2(getId(), sessionId, getSessionId(), body.getContent(), App.getInstance().profile.getUserId().equals(body.getFrom()),
                body.getStatus(), getTimestamp(), body.getFrom(), getType(), null, getParentId(), getThreadId(), body.isDeleted());
    }

    @Override
    public String toString() {
        // Unlike the file variant, this output also includes the base message's own text, appended
        // after the body.
        final String base = super.toString();
        StringBuilder sb = new StringBuilder("TextFetchedChatMessage{");
        sb.append("body=").append(body);
        sb.append("base=").append(base);
        sb.append('}');
        return sb.toString();
    }
}
