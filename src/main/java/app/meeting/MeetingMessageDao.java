package app.meeting;

import java.util.List;

import app.paging.d_2;

/**
 * Operations on the meeting_messages table. MeetingMessageDaoImpl carries the SQL for each method.
 */
public interface MeetingMessageDao {
   d_2.a_2<Integer, MeetingMessage> getPagedByMeetingId(String meetingId);

   void insertAll(List<MeetingMessage> messages);

   void updateState(long id, int state);

   void updateLocalFilePath(long messageId, String localFilePath);

   void deleteAll();

   /**
    * In MeetingMessageDaoImpl the result is null when no row has that id.
    */
   Object getById(long messageId, zp.d_2<? super MeetingMessage> continuation);
}
