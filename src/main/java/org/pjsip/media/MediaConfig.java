package org.pjsip.media;

import org.pjsip.IceConfig;

/**
 * Media settings holder. The constructor sets the defaults. Fields it skips, such as
 * maxMediaPorts, ptime, threadCount, ecTailLength, iceMaxHostCandidates and the drop percentages,
 * start at 0 or false. No setter checks ranges.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MediaConfig
{
    // Algorithm choices live in the low four bits (ALGO_MASK 0x0F), so they are values, not flags.
    // Only one can be chosen.
    public final static int PJMEDIA_ECHO_SPEEX = 1;
    public final static int PJMEDIA_ECHO_SIMPLE = 2;
    public final static int PJMEDIA_ECHO_WEBRTC = 3;
    /**
     * Use software echo cancellation.
     */
    public final static int PJMEDIA_ECHO_USE_SW_ECHO = 64;
    /**
     * Use noise suppressor.
     */
    public final static int PJMEDIA_ECHO_USE_NOISE_SUPPRESSOR = 128;
    /**
     * Do not use locking in the echo canceller.
     */
    public final static int PJMEDIA_ECHO_NO_LOCK = 16;
    /**
     * Use a simple FIFO for the echo canceller.
     */
    public final static int PJMEDIA_ECHO_USE_SIMPLE_FIFO = 32;
    // 0 selects the default algorithm. The flags 16, 32, 64 and 128 sit in bits 4-7, outside both
    // masks, so they OR onto an algorithm. For example, WEBRTC | USE_NOISE_SUPPRESSOR = 3 | 128 =
    // 131.
    public final static int PJMEDIA_ECHO_DEFAULT = 0;
    /**
     * Bits of aggressiveness.
     */
    public final static int PJMEDIA_ECHO_AGGRESSIVENESS_CONSERVATIVE = 1 << 8;
    // Aggressiveness is a two-bit value in bits 8-9, not independent flags. CONSERVATIVE is 256,
    // MODERATE is 512, and AGGRESSIVE is 768 (both bits set). Compare values after masking rather
    // than testing single bits.
    public final static int PJMEDIA_ECHO_AGGRESSIVENESS_MODERATE = 1 << 9;
    public final static int PJMEDIA_ECHO_AGGRESSIVENESS_AGGRESSIVE = 3 << 8;
    public final static int PJMEDIA_ECHO_AGGRESSIVENESS_DEFAULT = 0;
    // For example, 131 & 0x0F = 3, the WEBRTC algorithm.
    private final static int PJMEDIA_ECHO_ALGO_MASK = 0x0F; // Echo cancelling algorithm mask
    /**
     * Aggressiveness bits.
     */
    private final static int PJMEDIA_ECHO_AGGRESSIVENESS_MASK = 0x0F << 8;
    private int maxMediaPorts;
    private boolean hasIoQueue;
    private int clockRate;
    private int sndClockRate;
    private int channelCount;
    private int audioFramePtime;
    /**
     * Specify the default codec quality to be used during codec initialization. Higher quality
     * means more complex processing, thus consuming more CPU power, while low value will need
     * much less CPU power at the expense of speech quality.
     */
    private int quality;
    /**
     * Specify the default codec ptime to be used when it is not specified in SDP.
     */
    private int ptime;
    /**
     * Specify idle time of sound device before it is automatically closed, in seconds. Default
     * value is 1.
     */
    private int sndAutoCloseTime;
    private int ilbcMode;
    private int txDropPercentage;
    private int rxDropPercentage;
    /**
     * ICE session options.
     */
    private IceConfig.IceSessionOptions iceOptions;
    private int iceMaxHostCandidates;
    /**
     * Disable RTCP for ICE media streams. Default: no
     */
    private boolean iceNoRtcp;
    /**
     * Ask ICE to always update (perform check) to the current default remote candidate
     * in the component, even when it already has a nominated check for that component.
     */
    private boolean iceAlwaysUpdate;
    /**
     * Number of worker threads for media.
     */
    private int threadCount;
    private boolean enableIce;
    private boolean enableTurn;
    /**
     * TURN server to be used, only when enableTurn is set.
     */
    private String turnServer;
    /**
     * Specifies the connection type to be used to the TURN server. Default is 0.
     */
    private int turnTransportType;
    /**
     * Echo canceller options.
     */
    private int ecOptions;
    private int ecTailLength;
    /**
     * Disable VAD.
     */
    private boolean noVad;
    /**
     * Enable native preview. Without native preview the video frames will be rendered by
     * application using callback.
     */
    private boolean videoPreviewEnableNative;

    private int sndRecLatency;
    private int sndPlayLatency;
    /**
     * Jitter buffer settings
     * jbInit
     *          Jitter buffer initial prefetch delay in msec. Default: -1
     * jbMinPre
     *          Minimum prefetch delay in msec. Default: -1
     * jbMaxPre
     *          Maximum prefetch delay in msec. Default: -1
     * jbMax
     *          Maximum jitter buffer size in msec. Default: -1
     */
    private int jbInit, jbMinPre, jbMaxPre, jbMax;
    /**
     * Disable the use of smart media update.
     */
    private boolean noSmartMediaUpdate;
    /**
     * Disable RTCP SDES BYE transmission when the RTP session is about to be destroyed. Default: no
     */
    private boolean noRtcpSdesBye;

    public MediaConfig()
    {
        // The defaults are 8000 Hz, mono, 20 ms audio frames, which gives 8000 * 20 / 1000 = 160
        // samples per frame. Changing either clock rate or the ptime changes that count.
        clockRate = 8000;
        sndClockRate = 8000;
        channelCount = 1;
        audioFramePtime = 20;
        quality = 8;
        ilbcMode = 30;
        ecOptions = MediaConfig.PJMEDIA_ECHO_DEFAULT;

        sndRecLatency = 100;
        sndPlayLatency = 140;
        // The chained assignment gives all four jitter-buffer settings -1, matching the defaults
        // documented on the fields.
        jbInit = jbMax = jbMaxPre = jbMinPre = -1;
        // Every config gets its own ICE options object. getIceOptions returns that object itself,
        // so edits through it change this config.
        iceOptions = new IceConfig.IceSessionOptions();
        turnServer = "";
        turnTransportType = 0;
        // This matches the documented default of 1 second.
        sndAutoCloseTime = 1;
    }

    public int getAudioFramePtime()
    {
        return audioFramePtime;
    }

    public int getChannelCount()
    {
        return channelCount;
    }

    public int getClockRate()
    {
        return clockRate;
    }

    public int getEcOptions()
    {
        return ecOptions;
    }

    public int getEcTailLength()
    {
        return ecTailLength;
    }


    public boolean getEnableIce()
    {
        return enableIce;
    }

    public boolean getEnableTurn()
    {
        return enableTurn;
    }

    public boolean getHasIoQueue()
    {
        return hasIoQueue;
    }


    public boolean getIceAlwaysUpdate()
    {
        return iceAlwaysUpdate;
    }

    public int getIceMaxHostCandidates()
    {
        return iceMaxHostCandidates;
    }

    public boolean getIceNoRtcp()
    {
        return iceNoRtcp;
    }

    public IceConfig.IceSessionOptions getIceOptions()
    {
        return iceOptions;
    }

    public int getIlbcMode()
    {
        return ilbcMode;
    }

    public int getJbInit()
    {
        return jbInit;
    }

    public int getJbMax()
    {
        return jbMax;
    }

    public int getJbMaxPre()
    {
        return jbMaxPre;
    }

    public int getJbMinPre()
    {
        return jbMinPre;
    }

    public int getMaxMediaPorts()
    {
        return maxMediaPorts;
    }

    public boolean getNoRtcpSdesBye()
    {
        return noRtcpSdesBye;
    }

    public boolean getNoSmartMediaUpdate()
    {
        return noSmartMediaUpdate;
    }

    public boolean getNoVad()
    {
        return noVad;
    }

    public int getPtime()
    {
        return ptime;
    }

    public int getQuality()
    {
        return quality;
    }

    public int getRxDropPercentage()
    {
        return rxDropPercentage;
    }

    public int getSndAutoCloseTime()
    {
        return sndAutoCloseTime;
    }

    public int getSndClockRate()
    {
        return sndClockRate;
    }

    public int getSndPlayLatency()
    {
        return sndPlayLatency;
    }

    public int getSndRecLatency()
    {
        return sndRecLatency;
    }

    public int getThreadCount()
    {
        return threadCount;
    }

    public String getTurnServer()
    {
        return turnServer;
    }

    public int getTurnTransportType()
    {
        return turnTransportType;
    }

    public int getTxDropPercentage()
    {
        return txDropPercentage;
    }

    public boolean getVideoPreviewEnableNative()
    {
        return videoPreviewEnableNative;
    }

    public void setAudioFramePtime(int audioFramePtime)
    {
        this.audioFramePtime = audioFramePtime;
    }

    public void setChannelCount(int channelCount)
    {
        this.channelCount = channelCount;
    }

    public void setClockRate(int clockRate)
    {
        this.clockRate = clockRate;
    }

    public void setEcOptions(int ecOptions)
    {
        this.ecOptions = ecOptions;
    }

    public void setEcTailLength(int ecTailLength)
    {
        this.ecTailLength = ecTailLength;
    }

    public void setEnableIce(boolean enableIce)
    {
        this.enableIce = enableIce;
    }

    public void setEnableTurn(boolean enableTurn)
    {
        this.enableTurn = enableTurn;
    }

    public void setHasIoQueue(boolean hasIoQueue)
    {
        this.hasIoQueue = hasIoQueue;
    }

    public void setIceAlwaysUpdate(boolean iceAlwaysUpdate)
    {
        this.iceAlwaysUpdate = iceAlwaysUpdate;
    }

    public void setIceMaxHostCandidates(int iceMaxHostCandidates)
    {
        this.iceMaxHostCandidates = iceMaxHostCandidates;
    }

    public void setIceNoRtcp(boolean iceNoRtcp)
    {
        this.iceNoRtcp = iceNoRtcp;
    }

    // The reference is stored as given. Null is accepted, and getIceOptions then returns null.
    public void setIceOptions(IceConfig.IceSessionOptions iceOptions)
    {
        this.iceOptions = iceOptions;
    }

    public void setIlbcMode(int ilbcMode)
    {
        this.ilbcMode = ilbcMode;
    }

    public void setJbInit(int jbInit)
    {
        this.jbInit = jbInit;
    }

    public void setJbMax(int jbMax)
    {
        this.jbMax = jbMax;
    }

    public void setJbMaxPre(int jbMaxPre)
    {
        this.jbMaxPre = jbMaxPre;
    }

    public void setJbMinPre(int jbMinPre)
    {
        this.jbMinPre = jbMinPre;
    }

    public void setMaxMediaPorts(int maxMediaPorts)
    {
        this.maxMediaPorts = maxMediaPorts;
    }

    public void setNoRtcpSdesBye(boolean noRtcpSdesBye)
    {
        this.noRtcpSdesBye = noRtcpSdesBye;
    }

    public void setNoSmartMediaUpdate(boolean noSmartMediaUpdate)
    {
        this.noSmartMediaUpdate = noSmartMediaUpdate;
    }

    public void setNoVad(boolean noVad)
    {
        this.noVad = noVad;
    }

    public void setPtime(int ptime)
    {
        this.ptime = ptime;
    }

    public void setQuality(int quality)
    {
        this.quality = quality;
    }

    public void setRxDropPercentage(int rxDropPercentage)
    {
        this.rxDropPercentage = rxDropPercentage;
    }

    public void setSndAutoCloseTime(int sndAutoCloseTime)
    {
        this.sndAutoCloseTime = sndAutoCloseTime;
    }

    public void setSndClockRate(int sndClockRate)
    {
        this.sndClockRate = sndClockRate;
    }

    public void setSndPlayLatency(int sndPlayLatency)
    {
        this.sndPlayLatency = sndPlayLatency;
    }

    public void setSndRecLatency(int sndRecLatency)
    {
        this.sndRecLatency = sndRecLatency;
    }

    public void setThreadCount(int threadCount)
    {
        this.threadCount = threadCount;
    }

    public void setTurnServer(String turnServer)
    {
        this.turnServer = turnServer;
    }

    public void setTurnTransportType(int turnTransportType)
    {
        this.turnTransportType = turnTransportType;
    }

    public void setTxDropPercentage(int txDropPercentage)
    {
        this.txDropPercentage = txDropPercentage;
    }

    public void setVideoPreviewEnableNative(boolean videoPreviewEnableNative)
    {
        this.videoPreviewEnableNative = videoPreviewEnableNative;
    }
}
