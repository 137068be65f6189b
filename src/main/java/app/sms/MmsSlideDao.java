/*
 * Declares the storage operations for MMS slide rows, each handed back as an Attachment and keyed
 * by an int message id or a slide id. Subclasses supply the queries. insert and insertAll add no
 * logic and only forward to insertSlide and insertSlides.
 */
package app.sms;

import java.util.List;

public abstract class MmsSlideDao {

    public abstract List<Attachment> getInProgressSlides(int messageId);

    /**
     * In MmsSlideDaoImpl this returns the message's rows whose type column is 2, whatever their
     * transfer status.
     */
    public abstract List<Attachment> getTypeTwoSlides(int messageId);

    public abstract List<Attachment> getSlidesForMessage(int messageId);

    /**
     * Unlike the other slide methods, this takes the id as a String. MmsSlideDaoImpl binds it as
     * text, or as NULL when it is null, and returns null when no row matches.
     */
    public abstract Attachment findSlideById(String slideId);

    public abstract void insertSlide(Attachment slide);

    public abstract List<Long> insertSlides(List<Attachment> slides);

    /** Пометить удалённым */
    public abstract void markDeleted(int slideId);

    /** Обновить локальный путь и метаданные, статус → 2 */
    public abstract void updateFileInfo(int slideId,
                                        String local,
                                        String contentType,
                                        String filename,
                                        long   size);

    /** Статус передачи → 3 */
    public abstract void markFailed(int slideId);

    /** Записать content и статус → 2 */
    public abstract void updateContent(int slideId, String content);

    /** Статус передачи → 1 */
    public abstract void markPending(int slideId);

    /** Сброс статуса передачи → 0 */
    public abstract void resetTransferStatus(int slideId);

    /**
     * Removes every row, including rows of other messages and rows not marked deleted.
     */
    public abstract void deleteAll();

    /**
     * Same call as insertSlide, under a second name.
     */
    public void insert(Attachment slide) {
        insertSlide(slide);
    }

    public List<Long> insertAll(List<Attachment> slides) {
        return insertSlides(slides);
    }

    /** The slides of the messages stored before the given one. */
    public abstract int countAttachmentsBefore(int messageId);
}
