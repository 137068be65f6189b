/*
 * Binds Java to a native SIP user-agent library: the static block loads three native libraries
 * through ReLinker, and every other member is a constant or a native method implemented there.
 * Calls, accounts, players, recorders, transports and conference ports are named by int ids that
 * one native call returns and later calls take. Methods that declare PjSipException report native
 * failure that way; the rest return plain values such as counts, flags or id arrays.
 */
package org.pjsip;

import com.zenvavan.glocomgo.App;

import java.util.List;

import com.getkeepsafe.relinker.ReLinker;

import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.media.AudioDeviceCapabilityType;
import org.pjsip.media.AudioDeviceCapabilityValue;
import org.pjsip.media.AudioDeviceInfo;
import org.pjsip.media.ConfPortInfo;
import org.pjsip.media.MediaConfig;
import org.pjsip.media.OpusCodecConfig;
import org.pjsip.media.SrtpInfo;
import org.pjsip.media.WavPlayerInfo;
import org.pjsip.transport.IpChangeParam;
import org.pjsip.transport.TransportConfig;
import org.pjsip.transport.TransportInfo;
import org.pjsip.utils.PjSipException;

import app.util2.Logger;

public class Pjsua {

    public static final String TAG = "Pjsua";
    /**
     * Static initializers run in textual order, so this is set before the static block below uses
     * it.
     */
    private static ReLinkerLog reLinkerLog = new ReLinkerLog();

    static {
        // Loads opus, then webrtc, then pjsua, using the application instance from
        // App.getInstance(), which must already exist when Pjsua is first touched; if any load
        // throws, class initialization fails and later uses of Pjsua raise NoClassDefFoundError.
        ReLinker.log(reLinkerLog)
                .loadLibrary(App.getInstance(), "opus");
        ReLinker.log(reLinkerLog)
                .loadLibrary(App.getInstance(), "webrtc");
        ReLinker.log(reLinkerLog)
                .loadLibrary(App.getInstance(), "pjsua");
        Logger.log(Pjsua.class.getSimpleName(), "pjsua loaded");
    }

    /**
     * Forwards ReLinker's messages to the app log under TAG, with a ReLink: prefix.
     */
    private static class ReLinkerLog implements ReLinker.Logger {
        @Override
        public void log(String message) {
            Logger.log(TAG, "ReLink: " + message);
        }
    }

    public static final int PJSUA_INVALID_ID = -1;

    public static final int PJ_SUCCESS = 0;

    /**
     * Negative result codes kept apart from PJ_SUCCESS (0); ERR_NO_OTHER_CALLS below reuses -1,
     * the same value as PJSUA_INVALID_ID.
     */
    public static final int ERR_INVALID_DEST_NUMBER = -2;
    public static final int ERR_CALL_DISCONNECTED = -3;
    public static final int ERR_SAME_CALL = -4;
    public static final int ERR_MAX_CALLS_EXCEEDED = -5;
    public static final int ERR_DEST_CALL_DISCONNECTED = -6;
    public static final int ERR_NO_OTHER_CALLS = -1;

    /**
     * Option bits, declared out of order but each a distinct power of two (1, 2, 4, 8, 16, 32), so
     * they combine with |; e.g. PJSUA_CALL_UNHOLD | PJSUA_CALL_UPDATE_CONTACT = 3, passed as
     * options to callSetHold2.
     */
    public static final int PJSUA_CALL_UPDATE_CONTACT = 2;
    public static final int PJSUA_CALL_UNHOLD = 1;
    public static final int PJSUA_CALL_INCLUDE_DISABLED_MEDIA = 4;
    public static final int PJSUA_CALL_NO_SDP_OFFER = 8;
    public static final int PJSUA_CALL_UPDATE_VIA = 32;
    public static final int PJSUA_CALL_REINIT_MEDIA = 16;
    /**
     * A plain number, not an option bit: OR-ing 10 into options would set 8 and 2, the
     * no-SDP-offer and update-contact bits.
     */
    public static final int PJSUA_TRANSPORT_RESTART_DELAY_TIME = 10;

    public native void accountDelete(int accountId) throws PjSipException;
    public native int accountGetCount();
    public native AccountInfo accountGetInfo(int accountId) throws PjSipException;
    public native void accountSetOnlineStatus(int accountId, boolean isOnline) throws PjSipException;
    public native void accountSetRegistration(int accoundId, boolean renew) throws PjSipException;
    /**
     * Returns the new account id that the other account methods take; isDefault chooses whether it
     * becomes the default account.
     */
    public native int addAccount(Account account, boolean isDefault) throws PjSipException;
    public native void adjustMicLevel(int slot, float level) throws PjSipException;
    public native void adjustSpeakerLevel(int slot, float level) throws PjSipException;
    /**
     * code is the SIP status code of the answer, e.g. 180 to ring or 200 to accept.
     */
    public native void answerCall(int callId, int code) throws PjSipException;
    public native void callDialDtmf(int callId, String digits) throws PjSipException;
    public native int callGetCount();
    public native CallInfo callGetInfo(int callId) throws PjSipException;
    public native int callGetMaxCount();
    public native void callHangupAll();
    public native boolean callHasMedia(int callId);
    public native boolean callIsActive(int callId);
    public native void callReinvite(int callId) throws PjSipException;
    public native void callSetHold(int callId, MsgData msgData) throws PjSipException;
    /**
     * Same as callSetHold, plus an options bit set built from the PJSUA_CALL_* constants above.
     */
    public native void callSetHold2(int callId, int options, MsgData msgData) throws PjSipException;
    public native void confAdjustRxLevel(int slot, float level) throws PjSipException;
    public native void confAdjustTxLevel(int slot, float level) throws PjSipException;
    public native void confConnect(int sourceSlot, int sinkSlot) throws PjSipException;
    public native void confDisconnect(int sourceSlot, int sinkSlot) throws PjSipException;
    /**
     * Returns the conference port ids themselves, while confGetActivePorts returns only their
     * count.
     */
    public native int[] confEnumPorts();
    public native int confGetActivePorts();
    public native int confGetMaxPorts();
    public native ConfPortInfo confGetPortInfo(int portId) throws PjSipException;
    public native int confGetSignalLevel(int portId);
    /**
     * Follows the pjsua lifecycle: createPjsua first, then initPjsua with the three configs, then
     * startPjsua; destroy or destroy2 ends it.
     */
    public native void createPjsua() throws PjSipException;
    public native void destroy();
    public native void destroy2(int options);
    public native List<AudioDeviceInfo> enumAudioDevices();
    public native int[] enumCalls();
    public native int[] enumTransports();
    public native SrtpInfo getCallSrtpInfo(int callId) throws PjSipException;
    public native CallStats getCallStats(int callId) throws PjSipException;
    public native CodecInfo[] getCodecsInfo() throws PjSipException;
    public native int getEcTail() throws PjSipException;
    public native String getErrorDesc(int statusCode);
    public native int[] getSoundDevices();
    public native PjsuaStateType getState();
    public native String getStatusText(int statusId);
    public native void handleIpChange(IpChangeParam param) throws PjSipException;
    public native void hangupCall(int callId, int statusCode, String reason) throws PjSipException;
    public native void initPjsua(PjsuaConfig config, LoggingConfig loggingConfig, MediaConfig mediaConfig) throws PjSipException;
    /**
     * Returns the id of the new call placed from accountId to destUrl.
     */
    public native int makeCall(int accountId, String destUrl) throws PjSipException;
    public native void pjInit() throws PjSipException;
    public native void pjShutdown();
    /**
     * Returns a player id; playerGetConfPort maps it to the conference slot that confConnect links
     * to other slots.
     */
    public native int playerCreate(String filename, int options) throws PjSipException;
    public native void playerDestroy(int playerId) throws PjSipException;
    public native int playerGetConfPort(int playerId);
    public native WavPlayerInfo playerGetInfo(int playerId) throws PjSipException;
    public native int playerGetPort(int playerId);
    public native int playerGetPosition(int playerId);
    public native void playerSetPosition(int playerId, int samples) throws PjSipException;
    /**
     * Returns a recorder id whose conference slot comes from recorderGetConfPort; audio reaches
     * the file only after a source slot is linked to that slot with confConnect.
     */
    public native int recorderCreate(String filename, int clockRate, Object codecParams, long sizeLimit, int options) throws PjSipException;
    public native void recorderDestroy(int recorderId) throws PjSipException;
    public native int recorderGetConfPort(int recorderId);
    public native void setCodecPriority(String codecId, int priority) throws PjSipException;
    /**
     * tailMs is the echo-canceller tail length in milliseconds, read back by getEcTail.
     */
    public native void setEc(int tailMs, int options) throws PjSipException;
    public native void setOpusCodecConfig(OpusCodecConfig config) throws PjSipException;
    public native void setSoundDevices(int recDev, int playDev) throws PjSipException;
    public native AudioDeviceCapabilityValue soundGetSetting(AudioDeviceCapabilityType type);
    public native boolean soundIsActive();
    public native void soundSetSetting(AudioDeviceCapabilityType type, AudioDeviceCapabilityValue value, boolean keepAlive) throws PjSipException;
    public native void startPjsua() throws PjSipException;
    public native void transferCall(int callId, String destUri) throws PjSipException;
    public native void transferReplaceCall(int dstCallId, int srcCallId) throws PjSipException;
    public native void transportClose(int transportId, boolean disconecting) throws PjSipException;
    /**
     * Returns nothing, so the new transport's id has to be found through enumTransports.
     */
    public native void transportCreate(int schemaType, TransportConfig config) throws PjSipException;
    public native TransportInfo transportGetInfo(int transportId) throws PjSipException;
    public native void transportSetEnable(int transportId, boolean enabled) throws PjSipException;
}
