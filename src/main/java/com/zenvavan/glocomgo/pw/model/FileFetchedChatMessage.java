/*
 * Maps a fetched chat message whose body holds file data and turns it into a ChatMessage2 row for
 * the local database. toRoomMessage reads the inherited id, session, timestamp, type, parent and
 * thread fields, plus the sender, status, content and deleted flag from the body.
 */
package com.zenvavan.glocomgo.pw.model;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;

import com.google.gson.annotations.SerializedName;

public class FileFetchedChatMessage extends BaseFetchedChatMessage {

    @SerializedName("body")
    private FileFetchedChatMessageBody body;

    public FileFetchedChatMessageBody getBody() {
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
        final StringBuilder sb = new StringBuilder("FileFetchedChatMessage{");
        sb.append("body=").append(body);
        sb.append('}');
        return sb.toString();
    }
}
