/*
 * Stores feedback drafts in advance_feedback through the RoomQueries helpers on the given
 * database, and MAPPER turns a row back into a Feedback by reading columns by name. addFeedback
 * always writes the row with id GENERAL, while getAdvanceFeedback and deleteFeedback take whatever
 * id they are given.
 */
package dorbetor;

import androidx.room.RoomDatabase;

import com.zenvavan.glocomgo.roomdb.RoomQueries;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the feedback form's draft in advance_feedback, one row per kind of feedback (the row id).
 * The video columns hold the draft's reference and call id, duration its timestamp.
 */
public final class AdvanceFeedbackDaoImpl extends FeedbackApi2 {
    /**
     * Every query and update here runs on this database.
     */
    private final RoomDatabase __db;

    /**
     * Several columns are reused under other names: what holds the message, where the location,
     * when what happened, benefit what to do better; type and product are narrowed from the stored
     * number to int.
     */
    private static final RoomQueries.RowMapper<Feedback> MAPPER = cursor -> {
        final Feedback feedback = new Feedback();
        feedback.setType((int) RoomQueries.number(cursor, "type"));
        feedback.setProduct((int) RoomQueries.number(cursor, "product"));
        feedback.setMessage(RoomQueries.string(cursor, "what"));
        feedback.setLocation(RoomQueries.string(cursor, "where"));
        feedback.setAttention(RoomQueries.string(cursor, "attention"));
        feedback.setWhatHappened(RoomQueries.string(cursor, "when"));
        feedback.setWhatToDoBetter(RoomQueries.string(cursor, "benefit"));
        feedback.setFirstFileUri(RoomQueries.string(cursor, "file_image1"));
        feedback.setSecondFileUri(RoomQueries.string(cursor, "file_image2"));
        feedback.setThirdFileUri(RoomQueries.string(cursor, "file_image3"));
        feedback.setFirstContentUri(RoomQueries.string(cursor, "content_image1"));
        feedback.setSecondContentUri(RoomQueries.string(cursor, "content_image2"));
        feedback.setThirdContentUri(RoomQueries.string(cursor, "content_image3"));
        feedback.setReference(RoomQueries.string(cursor, "file_video"));
        feedback.setCallId(RoomQueries.string(cursor, "content_video"));
        feedback.setTimestamp(RoomQueries.number(cursor, "duration"));
        return feedback;
    };

    public AdvanceFeedbackDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * No type converters are needed, since every column is a plain number or string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Stores the draft as the general feedback, replacing the one saved before.
     */
    @Override
    public void addFeedback(Feedback feedback) {
        // Keyed by id, INSERT OR REPLACE overwrites the previous draft; the 17 values follow the
        // 17 listed columns in order, so reordering either list shifts data into the wrong
        // columns.
        RoomQueries.insert(__db, "INSERT OR REPLACE INTO `advance_feedback` (`id`,`type`,`product`,`what`,`where`,`attention`,`when`,`benefit`,`file_image1`,`file_image2`,`file_image3`,`content_image1`,`content_image2`,`content_image3`,`file_video`,`content_video`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                GENERAL, feedback.getType(), feedback.getProduct(), feedback.getMessage(), feedback.getLocation(), feedback.getAttention(),
                feedback.getWhatHappened(), feedback.getWhatToDoBetter(), feedback.getFirstFileUri(), feedback.getSecondFileUri(),
                feedback.getThirdFileUri(), feedback.getFirstContentUri(), feedback.getSecondContentUri(), feedback.getThirdContentUri(),
                feedback.getReference(), feedback.getCallId(), feedback.getTimestamp());
    }

    /**
     * The saved draft of this kind, or null when there is none.
     */
    @Override
    public Feedback getAdvanceFeedback(int type) {
        // The kind is bound to the id column.
        return RoomQueries.queryOne(__db, MAPPER, "SELECT * FROM advance_feedback WHERE id = ?", type);
    }

    @Override
    public void deleteFeedback(int type) {
        // Deleting a kind with no row changes nothing.
        RoomQueries.update(__db, "DELETE FROM advance_feedback WHERE id = ?", type);
    }

    @Override
    public void clearFeedback() {
        // Removes the drafts of every kind.
        RoomQueries.update(__db, "DELETE FROM advance_feedback");
    }
}
