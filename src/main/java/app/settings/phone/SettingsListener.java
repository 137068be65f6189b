package app.settings.phone;

/**
 * A callback interface for the settings change notification.
 */
public interface SettingsListener {
    /**
     * Should be called every time some of the settings changes.
     */
    void notifyChanged();
}
