package com.zenvavan.glocomgo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.notify.ConnectionStatus;

/**
 * Publishes the state of the PBX socket. post() hands each change to the registered
 * ConnectionListeners (ConnectionStateHolder among them); the show and clear methods write the pw
 * part of the ConnectionStatus that screens observe.
 */
public class ConnectionStateNotifier implements ConnectionListener {
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final ConnectionStatus connectionStatus;

    public ConnectionStateNotifier(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void addListener(ConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void post(ConnectionState connectionState) {
        onConnectionChanged(connectionState);
    }

    @Override
    public void onConnectionChanged(ConnectionState connectionState) {
        for (ConnectionListener listener : listeners) {
            listener.onConnectionChanged(connectionState);
        }
    }

    /**
     * A connect attempt started: connecting, with the last error cleared.
     */
    public void showConnecting() {
        connectionStatus.setPwConnecting();
    }

    /**
     * The result of a connect or login attempt, with the server's error code and message.
     */
    public void showStatus(boolean connected, int errorCode, String errorMessage) {
        connectionStatus.setPwState(connected, errorCode, errorMessage);
    }

    /**
     * Logged in: connected, with no error left to show.
     */
    public void clearStatus() {
        connectionStatus.setPwConnected();
    }
}
