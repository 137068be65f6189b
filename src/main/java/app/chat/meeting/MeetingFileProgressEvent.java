/*
 * Immutable EventBus message naming the meeting chat message whose download progress changed;
 * equality and hash use only the id, so two events for the same message compare equal.
 */
package app.chat.meeting;

public final class MeetingFileProgressEvent {
    private final long id;

    public MeetingFileProgressEvent(long id) {
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MeetingFileProgressEvent)) {
            return false;
        } else {
            MeetingFileProgressEvent that = (MeetingFileProgressEvent)other;
            return this.id == that.id;
        }
    }

    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits of the id together.
        return Long.hashCode(this.id);
    }

    public String toString() {
        return "MeetingFileProgressEvent(id=" + this.id + ")";
    }
}
