/*
 * Keeps the latest connection state reported through onConnectionChanged in a state flow that
 * starts as DISCONNECTED, with connectionState as a read-only view of that same flow.
 */
package com.zenvavan.glocomgo;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ConnectionStateHolder implements ConnectionListener {
    private final StateFlow<ConnectionListener.ConnectionState> connectionState;
    private final MutableStateFlow<ConnectionListener.ConnectionState> connectionStateFlow = StateFlowKt.MutableStateFlow(ConnectionListener.ConnectionState.DISCONNECTED);

    public ConnectionStateHolder() {
        this.connectionState = FlowKt.asStateFlow(this.connectionStateFlow);
    }

    @Override // com.zenvavan.glocomgo.ConnectionListener
    public void onConnectionChanged(ConnectionListener.ConnectionState connectionState) {
        Intrinsics.checkParameterIsNotNull(connectionState, "connectionState");
        // A StateFlow ignores a value equal to its current one, so repeated identical reports
        // reach collectors once.
        this.connectionStateFlow.setValue(connectionState);
    }
}
