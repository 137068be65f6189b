package app.events;

/**
 * Progress of the SIP stack's handling of an IP address change. The network type is the
 * IpChangeOpType of the step reached: 0 when none is running, 5 once the calls are re-invited.
 */
public class IpChanged {
    private final int networkType;

    public IpChanged(int networkType) {
        this.networkType = networkType;
    }

    public int getNetworkType() {
        return networkType;
    }

    @Override
    public String toString() {
        return "IpChanged{networkType=" + networkType + '}';
    }
}
