/*
 * Declares meeting message storage: paged reads for one meeting, bulk insert, two field updates,
 * clearing all rows and a lookup by id; getById is the Java form of a Kotlin suspend function.
 */
package app.meeting;

import java.util.List;

import androidx.paging.DataSource;

import kotlin.coroutines.Continuation;

public interface MeetingMessageDao {
   DataSource.Factory<Integer, MeetingMessage> getPagedByMeetingId(String meetingId);

   void insertAll(List<MeetingMessage> messages);

   void updateState(long id, int state);

   void updateLocalFilePath(long messageId, String localFilePath);

   void deleteAll();

   Object getById(long messageId, Continuation<? super MeetingMessage> continuation);
}
