/*
 * Declares the callbacks that a PjsuaConfig holds for call, registration, media, DTMF and IP
 * change events; each one returns void.
 */
package org.pjsip;

import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.transport.IpChangeOpInfo;

public interface PjsuaListener {
    void onCallState(int accountId, CallInfo callInfo);

    void onRegState(int accountId, RegInfo regInfo);

    void onIncomingCall(int accountId, int callId, CallInfo callInfo, String fromUri);

    void onCallMediaState(int callId, CallInfo callInfo);

    void onCallTsxState(int callId, CallInfo callInfo);

    void onDisconnectedCallStats(int callId, CallStats callStats);

    void onBitrateChanged(int callId);

    void onCallCompletedElsewhere(int callId);

    /**
     * digitAscii is a character code, so the digit '5' arrives as 53.
     */
    void onDtmf(int callId, int digitAscii);

    void onIpChangeProgress(int ipChangeId, boolean success, IpChangeOpInfo ipChangeOpInfo);
}
