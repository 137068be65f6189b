/*
 * Declares the reads and writes on MMS slides that a Room implementation fills in: lookups by
 * message uid or id, batch inserts, and single-row updates of transfer status, content and file
 * details by int id. Methods that take a Continuation are the Kotlin suspend form and deliver
 * their result through it.
 */
package app.mms;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class MmsSlideDao {

    public abstract int countSlides(String msgUid);
    public abstract void deleteAll();
    public abstract List<MmsSlide> getSlidesForMessage(String msgUid);
    public abstract List<MmsSlide> getAllSlidesForMessage(String msgUid);
    public abstract Object loadSlidesForMessage(String msgUid, Continuation<? super List<MmsSlide>> $completion);
    public abstract MmsSlide getSlideById(String id);
    public abstract MmsSlide getFirstSlideForMessage(String msgUid);
    public abstract Object loadFirstSlideForMessage(String msgUid, Continuation<? super MmsSlide> $completion);
    public abstract void insertSlides(List<MmsSlide> slides);
    public abstract List<Long> insertSlidesAndGetIds(List<MmsSlide> slides);
    public abstract Object upsertSlides(List<MmsSlide> slides, Continuation<? super Unit> $completion);
    public abstract void markDeleted(int id);
    public abstract void updateFileInfo(int id, String localFilePath, String contentType, String fileName, long fileSize);
    public abstract void setTransferFailed(int id);
    public abstract void setContent(int id, String content);
    public abstract void setTransferPending(int id);
    public abstract void resetTransferStatus(int id);

    /**
     * Removes the row outright, while markDeleted only sets a flag on it.
     */
    public abstract void deleteSlide(int id);
}
