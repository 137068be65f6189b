package com.zenvavan.glocomgo;

/**
 * Answers whether the device has a usable network, as App.isNetworkAvailable decides it: an
 * active network that is connected and available.
 */
public final class NetworkState {
    private final App app;

    NetworkState(App app) {
        this.app = app;
    }

    public boolean isConnected() {
        return app.isNetworkAvailable();
    }

    public boolean isOnline() {
        return app.isNetworkAvailable();
    }
}
