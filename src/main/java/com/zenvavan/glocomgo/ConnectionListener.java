/*
 * Callback through which a connection reports its state changes as one of four enum values.
 */
package com.zenvavan.glocomgo;

public interface ConnectionListener {

    enum ConnectionState {
        CONNECTED,
        DISCONNECTED,
        INIT_COMPLETE,
        CONNECTION_ERROR
    }

    void onConnectionChanged(ConnectionState connectionState);

}
