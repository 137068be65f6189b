/*
 * Holds a carbon copy of a chat message that Gson fills from the JSON keys in the SerializedName
 * annotations. Its getters expose the id and body under two pairs of names. getType lets a voice
 * or mention subtype override msgType.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Model of a carbon copy of a chat message.
 */
public class CarbonCopyEvent {

  @SerializedName(value = "body")
  String body;

  @SerializedName(value = "msg_id")
  String msgId;

  @SerializedName(value = "session_id")
  String sessionId;

  @SerializedName(value = "msg_type")
  String msgType;

  @SerializedName(value = "timestamp")
  long timestamp;

  @SerializedName(value = "reply_msg_id")
  String replyMsgId;

  @SerializedName(value = "subtype")
  String subtype;

  @SerializedName(value = "thread_id")
  String threadId;

  public String getBody() {
    return body;
  }

  public String getMsgId() {
    return msgId;
  }

  public String getType() {
    // Example: subtype voice with msgType text returns voice, and subtype mention returns mention.
    // A null or any other subtype returns msgType unchanged, which may itself be null.
    if ("voice".equals(subtype))
      return "voice";
    else if ("mention".equals(subtype)) {
      return "mention";
    }
    return msgType;
  }

  public String getReplyMsgId() {
    return replyMsgId;
  }

  public String getSubtype() {
    return subtype;
  }

  /** The message id and text, as the chat manager stores the copy. */
  public String getId() {
    return msgId;
  }

  public String getText() {
    return body;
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

  public CarbonCopyEvent() {
  }

  @Override
  public String toString() {
    // msgType, timestamp, replyMsgId and subtype are not included in this text.
    return "CarbonCopyEvent{" + "sessionId='" + sessionId + '\'' + ", msgId='" + msgId + '\''
        + ", body='" + body + '\'' + ", thread_id='" + threadId + '\'' +'}';
  }
}
