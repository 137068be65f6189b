/*
 * Holds the settings and the event listener for one pjsua setup as plain mutable fields, each with
 * a getter and a setter, and most with a default. Setters store what they are given with no range
 * or null check. The list getters return the stored list itself, so adding to getStunServers()
 * changes this configuration directly. Several int fields hold codes from the sibling constant
 * classes: useSrtp 1 is SrtpType.PJMEDIA_SRTP_OPTIONAL, useTimer 1 is
 * TimerType.PJSUA_SIP_TIMER_OPTIONAL and require100rel 0 is Rel100Type.PJSUA_100REL_NOT_USED.
 */
package org.pjsip;

import java.util.ArrayList;

public class PjsuaConfig {

    /**
     * Returns the stored list, not a copy; it starts empty, and is null after
     * setCredentials(null).
     */
    public ArrayList<Credentials> getCredentials() {
        return credentials;
    }

    public boolean getEnableUnsolicitedMwi() {
        return enableUnsolicitedMwi;
    }

    public boolean getForceLr() {
        return forceLr;
    }

    public boolean getHangupForkedCall() {
        return hangupForkedCall;
    }

    public int getMaxCalls() {
        return maxCalls;
    }

    public ArrayList<String> getNameServers() {
        return nameServers;
    }

    public int getNatTypeInSdp() {
        return natTypeInSdp;
    }

    public ArrayList<String> getOutboundProxies() {
        return outboundProxies;
    }

    public PjsuaListener getPjsuaListener() {
        return pjsuaListener;
    }

    public int getRequire100rel() {
        return require100rel;
    }

    public boolean getSendExpiryInContactOnUnregister() {
        return sendExpiryInContactOnUnregister;
    }

    public int getSrtpSecureSignaling() {
        return srtpSecureSignaling;
    }

    public boolean getStunIgnoreFailure() {
        return stunIgnoreFailure;
    }

    public boolean getStunMapUseStun2() {
        return stunMapUseStun2;
    }

    public ArrayList<String> getStunServers() {
        return stunServers;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public TimerSetting getTimerSetting() {
        return timerSetting;
    }

    public int getUseSrtp() {
        return useSrtp;
    }

    public int getUseTimer() {
        return useTimer;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Replaces the list reference, so later changes the caller makes to that list show up here
     * too.
     */
    public void setCredentials(ArrayList<Credentials> credentials) {
        this.credentials = credentials;
    }

    public void setEnableUnsolicitedMwi(boolean enableUnsolicitedMwi) {
        this.enableUnsolicitedMwi = enableUnsolicitedMwi;
    }

    public void setForceLr(boolean forceLr) {
        this.forceLr = forceLr;
    }

    public void setHangupForkedCall(boolean hangupForkedCall) {
        this.hangupForkedCall = hangupForkedCall;
    }

    public void setMaxCalls(int maxCalls) {
        this.maxCalls = maxCalls;
    }

    public void setNameServers(ArrayList<String> nameServers) {
        this.nameServers = nameServers;
    }

    public void setNatTypeInSdp(int natTypeInSdp) {
        this.natTypeInSdp = natTypeInSdp;
    }

    public void setOutboundProxies(ArrayList<String> outboundProxies) {
        this.outboundProxies = outboundProxies;
    }

    public void setPjsuaListener(PjsuaListener pjsuaListener) {
        this.pjsuaListener = pjsuaListener;
    }

    /**
     * Takes a Rel100Type code; values outside 0 to 2 are stored as given.
     */
    public void setRequire100rel(int require100rel) {
        this.require100rel = require100rel;
    }

    public void setSendExpiryInContactOnUnregister(boolean sendExpiryInContactOnUnregister) {
        this.sendExpiryInContactOnUnregister = sendExpiryInContactOnUnregister;
    }

    public void setSrtpSecureSignaling(int srtpSecureSignaling) {
        this.srtpSecureSignaling = srtpSecureSignaling;
    }

    public void setStunIgnoreFailure(boolean stunIgnoreFailure) {
        this.stunIgnoreFailure = stunIgnoreFailure;
    }

    public void setStunMapUseStun2(boolean stunMapUseStun2) {
        this.stunMapUseStun2 = stunMapUseStun2;
    }

    public void setStunServers(ArrayList<String> stunServers) {
        this.stunServers = stunServers;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setTimerSetting(TimerSetting timerSetting) {
        this.timerSetting = timerSetting;
    }

    /**
     * Takes a SrtpType code (0 disabled, 1 optional, 2 mandatory), with no check against those
     * values.
     */
    public void setUseSrtp(int useSrtp) {
        this.useSrtp = useSrtp;
    }

    /**
     * Takes a TimerType code from 0 to 3, stored unchecked.
     */
    public void setUseTimer(int useTimer) {
        this.useTimer = useTimer;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * These defaults apply to any instance whose setters are never called.
     */
    private int maxCalls = 4;
    private int threadCount = 1;
    /**
     * The server and proxy lists start empty rather than null, so callers can add to them through
     * the getters at once.
     */
    private ArrayList<String> nameServers = new ArrayList<>();
    private boolean forceLr = true;
    private ArrayList<String> outboundProxies = new ArrayList<>();
    private ArrayList<String> stunServers = new ArrayList<>();
    private boolean stunIgnoreFailure = true;
    private boolean stunMapUseStun2 = false;
    private int natTypeInSdp = 1;
    private int require100rel = 0;
    private int useTimer = 1;
    private boolean enableUnsolicitedMwi = true;
    /**
     * Each config gets its own TimerSetting, starting at 90 and 1800, so changing it through
     * getTimerSetting() affects only this config.
     */
    private TimerSetting timerSetting = new TimerSetting();
    private ArrayList<Credentials> credentials = new ArrayList<>();
    private String userAgent = "pjsuaJNI";
    private int useSrtp = 1;
    private int srtpSecureSignaling = 1;
    private boolean hangupForkedCall = true;
    private boolean sendExpiryInContactOnUnregister = false;
    /**
     * No default, so getPjsuaListener() returns null until setPjsuaListener is called.
     */
    private PjsuaListener pjsuaListener;

}
