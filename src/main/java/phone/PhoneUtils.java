package phone;

/**
 * What the login and call code need to know about this device: the id it registers under, the
 * name shown in the PBX's device list, and whether it has a network connection.
 */
public interface PhoneUtils {

    /**
     * The app's install id: the same value on every call until the app's data is cleared.
     */
    String uniqueId();

    /**
     * Manufacturer and model, for example "Google Pixel 7".
     */
    String deviceName();

    boolean isNetworkConnected();

    /** The names the socket login uses. */
    default String getDeviceUid() {
        return uniqueId();
    }

    default String getDeviceName() {
        return deviceName();
    }
}
