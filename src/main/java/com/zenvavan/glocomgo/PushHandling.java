package com.zenvavan.glocomgo;

import app.notify.ConnectionStatus;

/**
 * Whether the app leaves alone the pushes that the PBX socket also delivers (chat messages, SMS
 * and missed calls): while the socket is connected, those arrive over it and are stored and
 * notified from there, so handling the push as well would show them twice.
 */
public final class PushHandling {
    private final ConnectionStatus connectionStatus;

    public PushHandling(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public boolean isSuppressed() {
        return connectionStatus.isPwConnected();
    }
}
