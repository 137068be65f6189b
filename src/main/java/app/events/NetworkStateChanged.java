package app.events;

/**
 * Posted by the call service when the device's network connection is lost or comes back.
 */
public class NetworkStateChanged {
    private final boolean connected;

    public NetworkStateChanged(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        return "NetworkStateChanged{connected=" + connected + '}';
    }
}
