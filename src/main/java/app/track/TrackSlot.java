package app.track;

import e7.g_2;

/**
 * Subclasses implement process. index and count are fixed at construction.
 */
public abstract class TrackSlot {
    public abstract void process(g_2 session);

    public final int index;
    public final int count;


    public TrackSlot(int index, int count) {
        this.index = index;
        this.count = count;
    }
}
