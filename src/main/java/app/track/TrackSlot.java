/*
 * Base for a step that holds a fixed index and count; subclasses do their work on a given
 * SupportSQLiteDatabase in process().
 */
package app.track;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class TrackSlot {
    public abstract void process(SupportSQLiteDatabase session);

    public final int index;
    public final int count;


    public TrackSlot(int index, int count) {
        this.index = index;
        this.count = count;
    }
}
