package app.sms;

import androidx.paging.DataSource;

import com.zenvavan.glocomgo.ui.sms.old.SmsMessageWithSlide;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Methods with a trailing Continuation are Kotlin suspend functions seen from Java.
 */
public interface SmsMessageDao {
  void deleteAll();

  int countByNumber(String addr);

  int updateStatusByServerId(Integer serverId, int status);

  int getMessageCount(String address, long timeTaken);

  int markDelivered(int serverId, int deliveryTimestamp);

  int countSentByNumber(String addr);

  SmsMessage findLatestByAddress(String addrNorm);

  List<SmsMessage> getAllMessages();

  /** Sets the status of the message with this row id. */
  int updateStatus(int id, int status);

  long insertMessage(SmsMessage msg);

  /** Stores the server id and status of the message with this row id. */
  int updateServerIdAndStatus(int id, Integer serverId, int status);

  void updateTimestamp(int conversationId, long ts);

  SmsMessage findById(int id);

  SmsMessage findByServerId(int serverId);

  void markReadBefore(String number, long timestamp);

  SmsMessage findByAddressAndTime(String number, long time);

  void deleteByNumber(String addr);

  void markReadByNumber(String number);

  DataSource.Factory<Integer, SmsMessageWithSlide> pagingByAddress(String addr);

  boolean exists(int id, Integer sub, int addrNorm);

  List<SmsMessageWithSlide> getForRetry(long timestamp);

  int countSent(String addr);

  Object getByAddress(String address, Continuation<? super List<SmsMessage>> continuation);

  Object findIdsByAddress(String addrNorm, Continuation<? super List<Long>> continuation);

  Object findMessageById(int messageId, Continuation<? super SmsMessage> continuation);

  Object countSince(String address, long lastTs, Continuation<? super Integer> continuation);

  final class SmsMessageHelpers {
    /* сверяет последнее сообщение номера и возвращает количество по его адресу и времени */
    public static int resolveThreadId(SmsMessageDao dao, String number) {
      // If no message exists for the number, the method returns 0.
      SmsMessage lastMsg = dao.findLatestByAddress(number);
      if (lastMsg != null) {
        // This looks up by the found message's own number and time, not by the argument. When that
        // finds nothing, the count uses the first message's values.
        SmsMessage existingMsg = dao.findByAddressAndTime(lastMsg.getNumber(), lastMsg.getSentTimestamp());
        if (existingMsg == null) {
          return dao.getMessageCount(lastMsg.getNumber(), lastMsg.getSentTimestamp());
        }
        // The number argument, not lastMsg.getNumber(), selects the rows to update. The latest
        // message is read again afterwards so the count uses the row as it stands after the
        // update.
        dao.markReadBefore(number, existingMsg.getSentTimestamp());
        SmsMessage latestMsg = dao.findLatestByAddress(number);
        if (latestMsg != null) {
          return dao.getMessageCount(latestMsg.getNumber(), latestMsg.getSentTimestamp());
        }
      }
      // Also reached when the second lookup finds nothing.
      return 0;
    }

    /* снимает server id у исходного сообщения, ставит ему статус и вставляет его копию */
    public static boolean cloneMessage(SmsMessageDao dao, int originalId, Integer originalServerId, int newStatus) {
      SmsMessage orig = dao.findById(originalId);
      // A missing original returns false, and nothing is written.
      if (orig == null) return false;
      // If no row is updated, the method returns false before any insert.
      if (dao.updateServerIdAndStatus(originalId, null, newStatus) <= 0) {
        return false;
      }

      // The update above is not undone if this insert returns 0 or less. The copy takes
      // originalServerId and newStatus exactly as given.
      long id = dao.insertMessage(new SmsMessage(originalServerId, orig.getNumber(), newStatus, orig.getMessage(), orig.getSentTimestamp(), orig.getDeliveryTimestamp(), orig.isRead(), orig.getType()));
      return id > 0L;
    }
  }

  /** Like updateServerIdAndStatus, replacing another row that already holds the server id. */
  boolean updateServerIdAndStatusOnConflict(int id, Integer serverId, int status);

  void deleteById(int id);

  /**
   * The number's unread messages, counted like countByNumber as rows of the message-and-slide
   * view that the conversation screen pages over.
   */
  int getUnreadCount(String address);

  /** All of the number's messages, as countByNumber counts them. */
  default int getMessageTotal(String address) {
    return countByNumber(address);
  }

  // The names under which the sms events and workers call the updates above.

  default int updateStatusByGlocomId(int id, int status) {
    return updateStatus(id, status);
  }
}
