package events;

/**
 * The meeting screen asks to allow or forbid picture-in-picture.
 */
public class EnablePipEvent {
    private final boolean enabled;

    public EnablePipEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
