/*
 * Lists the chat message ids deleted from a session, with an optional thread id. The values come
 * from Gson via msg_ids, session_id and thread_id, or from the setters.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesDeletedEvent {
  @SerializedName("msg_ids")
  private List<String> msgIds;

  @SerializedName("session_id")
  private String sessionId;

  @SerializedName("thread_id")
  private String threadId;

  public List<String> getMsgIds() {
    return msgIds;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getThreadId() {
    return threadId;
  }

  /**
   * Keeps the caller's list itself rather than a copy, so later changes to that list show through
   * getMsgIds and getMessageIds.
   */
  public void setMsgIds(List<String> msgIds) {
    this.msgIds = msgIds;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setThreadId(String threadId) {
    this.threadId = threadId;
  }

  /**
   * The deleted messages' ids (msg_ids), as ChatManager reads them.
   */
  public List<String> getMessageIds() {
    return msgIds;
  }
}
