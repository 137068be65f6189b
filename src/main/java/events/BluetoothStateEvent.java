package events;

/**
 * The call's audio was switched to or away from the Bluetooth headset.
 */
public class BluetoothStateEvent {
    private final boolean bluetoothOn;

    public BluetoothStateEvent(boolean bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    public boolean isBluetoothOn() {
        return bluetoothOn;
    }
}
