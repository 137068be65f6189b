package com.zenvavan.glocomgo;

/**
 * Whether the call quality screens measure a call's packet loss from its RTCP samples: only while
 * the device has a network. Without one the quality helpers count every packet as lost, which
 * rates the call at the lowest score.
 */
public final class CallQualityMonitor {
    private final NetworkState networkState;

    CallQualityMonitor(NetworkState networkState) {
        this.networkState = networkState;
    }

    /** The flag as the ongoing call screen reads it. */
    public Boolean getValue() {
        return hasInitialPacketLoss();
    }

    /** The flag as the call quality dialog reads it. */
    public boolean hasInitialPacketLoss() {
        return networkState.isConnected();
    }
}
