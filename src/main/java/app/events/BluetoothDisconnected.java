package app.events;

/**
 * Posted by BluetoothCallAudio when a headset's audio connection goes down.
 */
public class BluetoothDisconnected {
}
