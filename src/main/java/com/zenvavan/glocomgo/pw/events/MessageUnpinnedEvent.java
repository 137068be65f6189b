package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MessageUnpinnedEvent implements EventHandler {

  @SerializedName("id")
  private String messageId;
  @SerializedName("session_id")
  private String sessionId;
  @SerializedName("timestamp")
  private long timestamp;
  @SerializedName("user_id")
  private String userId;

  /**
   * Shows the localized "you" when user_id matches the current profile. Otherwise it shows
   * senderName, or "-" when that is null.
   */
  public static String describeUnpin(JsonObject payload, String senderName) {
    String senderId = null;
    if (payload.has("user_id")) {
      senderId = payload.get("user_id").getAsString();
    }
    String sender = Objects.equals(App.getInstance().profile.getUserId(), senderId) ?
        App.getInstance().getString(R.string.you) : senderName;
    sender = sender != null ? sender : "-";
    return App.getInstance().getString(R.string.unpin_message_event, sender);
  }

  @Override
  public void handle(String chatId, JsonObject payload) {
    // The payload must contain user_id. Without it, get() returns null and this line throws.
    String userId = payload.get("user_id").getAsString();
    if (userId != null) {
      // Set before the DAO calls because toJson() reads this field.
      this.userId = userId;
      // The message row and the last message row of chatId both get the same marker JSON and
      // user id.
      App.getInstance().roomDb.getMessageDao().unpinMessages(chatId,
          toJson(), userId);
      App.getInstance().roomDb.getChatDao().updateEvent(chatId, toJson(), userId);
    }
  }

  public String getMessageId() {
    return messageId;
  }

  /**
   * The marker holds only the event name and user id. messageId, sessionId and timestamp are not
   * included.
   */
  public String toJson() {
    JsonObject payload = new JsonObject();
    payload.addProperty("event", "chat_event_message_unpinned");
    payload.addProperty("user_id", userId);
    return App.getInstance().GSON.toJson(payload);
  }

  public String getSessionId() {
    return sessionId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getUserId() {
    return userId;
  }
  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * The event's own id, under which its message is stored and its delivery receipt sent.
   */
  public String getId() {
    return messageId;
  }

  /**
   * The JSON body stored on the unpin's event message (see toJson).
   */
  public String getPayload() {
    return toJson();
  }
}
