package events;

/**
 * The meeting screen reports whether screen sharing is running.
 */
public class ScreenSharingActiveEvent {
    private final boolean active;

    public ScreenSharingActiveEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
