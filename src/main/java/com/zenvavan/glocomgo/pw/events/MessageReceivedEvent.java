/*
 * Turns a received chat message event into a stored ChatMessage2 and announces it on the default
 * EventBus. processAsync hands the work to the app's background executor, where processMessage
 * looks up the session and builds the message. It then writes the message through ChatMessageDao
 * and records it in a thread through ThreadRepository when threadId is set, or in the session
 * through MessageDao when it is not. When the session or thread is not found locally, a fetch
 * request is posted instead of storing anything. A SendDelivered event is posted at the end of
 * every path, including those fetches.
 */
package com.zenvavan.glocomgo.pw.events;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.ChatMessageDao;
import com.zenvavan.glocomgo.roomdb.MessageDao;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.google.gson.annotations.SerializedName;

import app.thread.ChatThread;
import app.thread.ThreadRepository;
import app.util2.Logger;
import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

/**
 * Model of a received chat message event.
 */
public class MessageReceivedEvent {

  @SerializedName(value = "body")
  private String body;

  @SerializedName(value = "msg_id")
  private String msgId;

  @SerializedName(value = "session_id")
  private String sessionId;

  @SerializedName(value = "msg_type")
  private String msgType;

  @SerializedName(value = "from")
  private String from;

  @SerializedName(value = "timestamp")
  private long timestamp;

  @SerializedName(value = "reply_msg_id")
  private String replyMsgId;

  @SerializedName(value = "subtype")
  private String subtype;

  @SerializedName(value = "mentioned")
  private boolean mentioned;

  @SerializedName(value = "thread_id")
  private String threadId;

  @SerializedName(value = "thread_root")
  private boolean threadRoot;

  /**
   * Takes all eleven fields in declaration order and stores them as given, with no checks or
   * normalization.
   */
  public MessageReceivedEvent(String body, String msgId, String sessionId, String msgType,
      String from, long timestamp, String replyMsgId, String subtype, boolean mentioned,
      String threadId, boolean threadRoot) {
    this.body = body;
    this.msgId = msgId;
    this.sessionId = sessionId;
    this.msgType = msgType;
    this.from = from;
    this.timestamp = timestamp;
    this.replyMsgId = replyMsgId;
    this.subtype = subtype;
    this.mentioned = mentioned;
    this.threadId = threadId;
    this.threadRoot = threadRoot;
  }

  /**
   * Runs on the background executor. The carbon flag and currentUsername matter only while
   * ChatManager reports an import in progress.
   */
  private void processMessage(MessageDao messageDao, ThreadRepository threadRepository, boolean carbon,
      ChatMessageDao chatMessageDao, String currentUsername) {

    Chat session = messageDao.getSession(sessionId);

    // If MessageDao has no session for sessionId, the message is not saved and only a
    // FetchSingleSession request is posted. The delivery receipt at the end is still sent.
    if (session == null) {
      PwEvents.FetchSingleSession fetch = new PwEvents.FetchSingleSession();
      fetch.setSessionId(sessionId);
      EventBus.getDefault().post(fetch);
    } else {

      // Create new message from event data
      ChatMessage2 chatMessage = new ChatMessage2();
      // A message with a non-empty threadId gets chatId -1, while any other message takes the
      // session's chatId.
      chatMessage.chatId =
          !TextUtils.isEmpty(threadId) ? -1L : session.chatId;

      chatMessage.uid = msgId;

      chatMessage.sessionId = sessionId;
      chatMessage.body = body;
      // direction is false for incoming messages
      chatMessage.sender = from;
      chatMessage.outgoing = false;
      // Every received message starts with status delivered, which the unread checks below compare
      // against seen.
      chatMessage.status = "delivered";
      chatMessage.sentTimestamp = timestamp;

      // resolveType lets a voice or mention subtype replace msgType.
      chatMessage.type = resolveType();
      chatMessage.replyMessageId = replyMsgId;
      chatMessage.subtype = subtype;
      chatMessage.mentioned = mentioned;
      chatMessage.threadId = threadId;
      chatMessage.isThreadRoot = threadRoot;

      chatMessage.normalize();

      // In a session of type chat, the sender is replaced by the session's remote user whatever
      // from says. In any other session type, a non-null from is kept. session.type must be
      // non-null, or equals throws a NullPointerException.
      if (session.type.equals("chat")) {
        chatMessage.sender = session.remoteUser;
      } else {
        if (from != null) chatMessage.sender = from;
      }

      // The thread branch needs the thread to already exist in ThreadRepository. Otherwise it
      // posts a FetchSingleThread request for threadId and sessionId and stores nothing.
      if (!TextUtils.isEmpty(threadId)) {
        ChatThread t = threadRepository.getThread(threadId);
        if (t != null) {
          // During an import, for a non-carbon message: if the sender equals currentUsername, the
          // code only updates an existing row with the same uid and writes no row when none is
          // found. A message from any other sender is inserted. Outside an import, or for a
          // carbon, the message is marked dirty and written with insertOrReplace.
          if (!carbon && ChatManager.getInstance().getImportInProgress()) {
            if (Objects.equals(chatMessage.sender, currentUsername)) {
              // handle carbon message
              ChatMessage2 q = chatMessageDao.findByUid(chatMessage.uid);
              if (q != null) {
                // Copying id makes update target the existing row. The file fields are carried
                // over because this new object never sets them from the event.
                chatMessage.id = q.id;
                chatMessage.localFilePath = q.localFilePath;
                chatMessage.fileTransferStatus = q.fileTransferStatus;
                chatMessage.localFileInfo = q.localFileInfo;
                chatMessage.uploadResponse = q.uploadResponse;
                chatMessageDao.update(chatMessage);
              }
            } else {
              Logger.log("MessageReceivedEvent", "message: " + chatMessage);
              chatMessageDao.insert(chatMessage);
            }
            // Clears the sender from the session's typing users, but only on the import path.
            ChatManager.getInstance().sessionCache.removeTypingUser(chatMessage.sessionId, chatMessage.sender);
          } else {
            chatMessage.dirty = true;
            chatMessageDao.insertOrReplace(chatMessage);
          }
          // Runs whenever the thread exists, even when the import path wrote no row.
          threadRepository.storeMessage(chatMessage.toThreadMessage(), t);
          // Status was set to delivered above, so the unread count rises unless normalize changed
          // it to seen.
          if (!chatMessage.status.equals("seen")) {
            threadRepository.incrementUnread(threadId);
          }
          EventBus.getDefault().post(new PwEvents.NewThreadMessageNotify(session, t, chatMessage));
        } else {
          PwEvents.FetchSingleThread event = new PwEvents.FetchSingleThread();
          event.setThreadId(threadId);
          event.setSessionId(sessionId);
          EventBus.getDefault().post(event);
        }
      } else {
        // Follows the same import and carbon rules as the thread branch. The message is then
        // recorded in the session rather than in a thread, and unread is keyed by the session's
        // chatId.
        if (!carbon && ChatManager.getInstance().getImportInProgress()) {
          if(Objects.equals(chatMessage.sender, currentUsername)) {
            // handle carbon message
            ChatMessage2 q = chatMessageDao.findByUid(chatMessage.uid);
            if (q != null) {
              chatMessage.id = q.id;
              chatMessage.localFilePath = q.localFilePath;
              chatMessage.fileTransferStatus = q.fileTransferStatus;
              chatMessage.localFileInfo = q.localFileInfo;
              chatMessage.uploadResponse = q.uploadResponse;
              chatMessageDao.update(chatMessage);
            }
          } else {
            Logger.log("MessageReceivedEvent", "message: " + chatMessage);
            chatMessageDao.insert(chatMessage);
          }
          ChatManager.getInstance().sessionCache.removeTypingUser(chatMessage.sessionId, chatMessage.sender);
        } else {
          chatMessage.dirty = true;
          chatMessageDao.insertOrReplace(chatMessage);
        }
        messageDao.upsertMessageFrom(chatMessage.toSessionMessage(), session);
        if (!chatMessage.status.equals("seen")) {
          messageDao.incrementUnread(session.chatId);
        }
        EventBus.getDefault().post(new PwEvents.NewChatMessageNotify(session, chatMessage));
      }
    }
    // Posted on every path, even when the session or thread was unknown and nothing was stored.
    // threadId may be null or empty here.
    PwEvents.SendDelivered sendDelivered =
        new PwEvents.SendDelivered(sessionId, threadId, msgId, timestamp);
    EventBus.getDefault().post(sendDelivered);
  }

  /**
   * Example: subtype mention with msgType text returns mention. An empty or unknown subtype
   * returns msgType.
   */
  public String resolveType() {
    if (!TextUtils.isEmpty(subtype)) {
      if ("voice".equals(subtype)) {
        return "voice";
      } else if ("mention".equals(subtype)) {
        return "mention";
      }
    }
    return msgType;
  }

  /**
   * Process event data asynchronously
   */
  public void processAsync(boolean carbon, MessageDao messageDao, ThreadRepository threadRepository,
      ChatMessageDao chatMessageDao, String currentUsername) {
    // Returns at once. The DAOs and currentUsername are captured and used later on the background
    // executor, so all the database work in processMessage runs off the caller's thread.
    App.getInstance().getExecutorProvider().backgroundExecutor().execute(() -> processMessage(messageDao, threadRepository, carbon,
        chatMessageDao, currentUsername));
  }

  @Override
  public String toString() {
    return "MessageReceivedEvent{" + "body='" + body + '\'' + ", msg_id='" + msgId + '\''
        + ", session_id='" + sessionId + '\'' + ", msgType='" + msgType + '\'' + ", from='" + from
        + '\'' + ", timestamp=" + timestamp + ", replyMessageId='" + replyMsgId + '\''
        + ", subtype='" + subtype + '\'' + ", mentioned=" + mentioned + "'" + ", threadId="
        + threadId + ", threadRoot=" + threadRoot + '}';
  }
}
