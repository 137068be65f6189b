package app.events;

/**
 * Posted by BluetoothCallAudio when a headset's audio connection comes up.
 */
public class BluetoothConnected {
}
