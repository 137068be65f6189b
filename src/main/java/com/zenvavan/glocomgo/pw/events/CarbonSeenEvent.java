package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Model of a carbon seen notification for a chat message.
 */
public class CarbonSeenEvent {
  @SerializedName(value = "msg_id")
  private String msgId;

  @SerializedName(value = "session_id")
  private String sessionId;

  /**
   * 0 when the payload omits timestamp.
   */
  @SerializedName(value = "timestamp")
  private long timestamp;

  /**
   * Has a getter but no setter, so only deserialization sets it. It is null when absent.
   */
  @SerializedName(value = "thread_id")
  private String threadId;

  public String getMsgId() {
    return msgId;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getThreadId() {
    return threadId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public CarbonSeenEvent() {
  }

  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public String toString() {
    return "CarbonSeenEvent{" + "sessionId='" + sessionId + '\'' + ", msgId='" + msgId + '\''
        + ", timestamp=" + timestamp + ", threadId=" + threadId + '}';
  }

  /**
   * The user who saw the message, as the PBX names them under user_id; null when absent.
   */
  @SerializedName(value = "user_id")
  private String userId;

  /**
   * The seen message's id (msg_id), as ChatManager reads it.
   */
  public String getMessageId() {
    return msgId;
  }

  public String getUserId() {
    return userId;
  }
}
