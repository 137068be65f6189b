/*
 * Holds the settings of one account as a plain mutable bean: each private field has a starting
 * value, and a public getter and setter pair reads and replaces it with no checking or conversion.
 * No field depends on another, so callers can fill in values in any order and read the object back
 * later. String fields start empty and the proxy list starts empty, while the nested configuration
 * objects start null until a setter supplies them. Getters return the stored references directly,
 * so a caller that changes the returned list changes the account itself.
 */
package org.pjsip;

import java.util.ArrayList;

import org.pjsip.transport.IpChangeConfiguration;
import org.pjsip.transport.TransportConfig;
import org.pjsip.transport.TurnConfig;

/**
 * Every field keeps its initializer below until its setter runs, and no setter rejects a value, so
 * negative numbers, empty strings and null objects are all stored as given.
 */
public class Account {
	/**
	 * Starts as an empty string rather than null, so getId returns non-null until setId(null) is
	 * called.
	 */
	private String id="";
	/**
	 * No initializer, so getCredentials returns null until setCredentials supplies an object.
	 */
	private Credentials credentials;
	private String regUri="";
	private boolean mwiEnabled=false;
	private int mwiExpires=3600;
	private boolean publishEnabled=false;
	/**
	 * The default of 2000 milliseconds per the field name is two seconds; the class itself never
	 * waits on it.
	 */
	private int unpublishMaxWaitTimeMilliSec=2000;
	private String pidfTupleId="";
	private String forceContact="";
	private String contactParams="";
	private String contactUriParams="";
	/**
	 * Null by default and independent of useTimer below, which keeps its own int value of 1
	 * whether or not a TimerSetting is present.
	 */
	private TimerSetting timerSetting;
	private int useTimer=1;
	/**
	 * Initialized to an empty list so getProxies does not return null on a fresh account; an empty
	 * list and a null list are distinct states once setProxies runs.
	 */
	private ArrayList<String> proxies=new ArrayList<>();
	private boolean lockCodec=true;
	private int regTimeout=300;
	private int regDelayBeforeRefresh=5;
	private int unregTimeout=4000;
	/**
	 * Starts at -1, and since setTransportId stores any int, a value of -1 here also means the
	 * setter was never called or was called with -1.
	 */
	private int transportId=-1;
	private boolean allowContactRewrite=true;
	/**
	 * A numeric code kept exactly as given; nothing in this class reads or interprets the value 6
	 * or any other value.
	 */
	private int contactRewriteMethod=6;
	private boolean contactUseSrcPort=true;
	private boolean allowViaRewrite=true;
	private boolean allowSdpNatRewrite=false;
	private boolean useRfc5626=true;
	private String rfc5626InstanceId="";
	private String rfc5626RegId="";
	private int keepAliveInterval=15;
	/**
	 * Defaults to the two-character string of a carriage return followed by a line feed; an empty
	 * string is also accepted by the setter.
	 */
	private String keepAliveData="\r\n";
	private boolean videoInAutoShow=false;
	private boolean videoOutAutoTransmit=false;
	private int videoWndFlags=0;
	/**
	 * No initializer, so Java gives it 0; priority and regRetryRandomInterval below likewise start
	 * at 0 and useStreamKeepAlive at false.
	 */
	private int require100rel;
	private int ipv6Media=0;
	private int priority;
	private int sipStun=1;
	private int mediaStun=2;
	/**
	 * Null by default and separate from iceConfigUse, which starts at 0; setting one never changes
	 * the other, so callers must keep the pair consistent themselves.
	 */
	private IceConfig iceConfig;
	private int iceConfigUse=0;
	/**
	 * Paired with turnConfigUse the same way as the ICE fields above: the object starts null and
	 * the int starts at 0, each set independently.
	 */
	private TurnConfig turnConfig;
	private int turnConfigUse=0;
	private int srtpUse=0;
	private int srtpSecureSignaling=1;
	/**
	 * Null until setRtpConfig supplies a TransportConfig.
	 */
	private TransportConfig rtpConfig;
	private boolean useStreamKeepAlive;
	private int regRetryInterval=300;
	/**
	 * Unlike regRetryInterval, which starts at 300, this one starts at the Java default of 0.
	 */
	private int regRetryRandomInterval;
	private int regFirstRetryInterval=0;
	private boolean dropCallsOnRegistrationFailure=false;
	private int useProxy=3;
	/**
	 * Null until setIpChangeConfiguration is called.
	 */
	private IpChangeConfiguration ipChangeConfiguration;
	private int callHoldType=0;
	/**
	 * Starts true, so a fresh Account reports getRegisterOnAccountAdd as true unless a caller
	 * turns it off.
	 */
	private boolean registerOnAccountAdd =true;

	public boolean getAllowContactRewrite() {
		return allowContactRewrite;
	}

	public boolean getAllowSdpNatRewrite() {
		return allowSdpNatRewrite;
	}

	public boolean getAllowViaRewrite() {
		return allowViaRewrite;
	}

	public int getCallHoldType() {
		return callHoldType;
	}

	public String getContactParams() {
		return contactParams;
	}

	public int getContactRewriteMethod() {
		return contactRewriteMethod;
	}

	public String getContactUriParams() {
		return contactUriParams;
	}

	public boolean getContactUseSrcPort() {
		return contactUseSrcPort;
	}

	public Credentials getCredentials() {
		return credentials;
	}

	public boolean getDropCallsOnRegistrationFailure() {
		return dropCallsOnRegistrationFailure;
	}

	public String getForceContact() {
		return forceContact;
	}

	public IceConfig getIceConfig() {
		return iceConfig;
	}

	public int getIceConfigUse() {
		return iceConfigUse;
	}

	public String getId() {
		return id;
	}

	public IpChangeConfiguration getIpChangeConfiguration() {
		return ipChangeConfiguration;
	}

	public int getIpv6Media() {
		return ipv6Media;
	}

	public String getKeepAliveData() {
		return keepAliveData;
	}

	public int getKeepAliveInterval() {
		return keepAliveInterval;
	}

	public boolean getLockCodec() {
		return lockCodec;
	}

	public int getMediaStun() {
		return mediaStun;
	}

	public boolean getMwiEnabled() {
		return mwiEnabled;
	}

	public int getMwiExpires() {
		return mwiExpires;
	}

	public String getPidfTupleId() {
		return pidfTupleId;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this account's proxy list.
	 */
	public ArrayList<String> getProxies() {
		return proxies;
	}

	public boolean getPublishEnabled() {
		return publishEnabled;
	}

	public int getRegDelayBeforeRefresh() {
		return regDelayBeforeRefresh;
	}

	public int getRegFirstRetryInterval() {
		return regFirstRetryInterval;
	}

	public int getRegRetryInterval() {
		return regRetryInterval;
	}

	public int getRegRetryRandomInterval() {
		return regRetryRandomInterval;
	}

	public int getRegTimeout() {
		return regTimeout;
	}

	public String getRegUri() {
		return regUri;
	}

	public boolean getRegisterOnAccountAdd() {
		return registerOnAccountAdd;
	}

	public int getRequire100rel() {
		return require100rel;
	}

	public String getRfc5626InstanceId() {
		return rfc5626InstanceId;
	}

	public String getRfc5626RegId() {
		return rfc5626RegId;
	}

	public TransportConfig getRtpConfig() {
		return rtpConfig;
	}

	public int getSipStun() {
		return sipStun;
	}

	public int getSrtpSecureSignaling() {
		return srtpSecureSignaling;
	}

	public int getSrtpUse() {
		return srtpUse;
	}

	public TimerSetting getTimerSetting() {
		return timerSetting;
	}

	public int getTransportId() {
		return transportId;
	}

	public TurnConfig getTurnConfig() {
		return turnConfig;
	}

	public int getTurnConfigUse() {
		return turnConfigUse;
	}

	public int getUnpublishMaxWaitTimeMilliSec() {
		return unpublishMaxWaitTimeMilliSec;
	}

	public int getUnregTimeout() {
		return unregTimeout;
	}

	public int getUseProxy() {
		return useProxy;
	}

	public boolean getUseRfc5626() {
		return useRfc5626;
	}

	public boolean getUseStreamKeepAlive() {
		return useStreamKeepAlive;
	}

	public int getUseTimer() {
		return useTimer;
	}

	public boolean getVideoInAutoShow() {
		return videoInAutoShow;
	}

	public boolean getVideoOutAutoTransmit() {
		return videoOutAutoTransmit;
	}

	public int getVideoWndFlags() {
		return videoWndFlags;
	}

	public void setAllowContactRewrite(boolean allowContactRewrite) {
		this.allowContactRewrite = allowContactRewrite;
	}

	public void setAllowSdpNatRewrite(boolean allowSdpNatRewrite) {
		this.allowSdpNatRewrite = allowSdpNatRewrite;
	}

	public void setAllowViaRewrite(boolean allowViaRewrite) {
		this.allowViaRewrite = allowViaRewrite;
	}

	public void setCallHoldType(int callHoldType) {
		this.callHoldType = callHoldType;
	}

	public void setContactParams(String contactParams) {
		this.contactParams = contactParams;
	}

	public void setContactRewriteMethod(int contactRewriteMethod) {
		this.contactRewriteMethod = contactRewriteMethod;
	}

	public void setContactUriParams(String contactUriParams) {
		this.contactUriParams = contactUriParams;
	}

	public void setContactUseSrcPort(boolean contactUseSrcPort) {
		this.contactUseSrcPort = contactUseSrcPort;
	}

	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}

	public void setDropCallsOnRegistrationFailure(boolean dropCallsOnRegistrationFailure) {
		this.dropCallsOnRegistrationFailure = dropCallsOnRegistrationFailure;
	}

	public void setForceContact(String forceContact) {
		this.forceContact = forceContact;
	}

	public void setIceConfig(IceConfig iceConfig) {
		this.iceConfig = iceConfig;
	}

	public void setIceConfigUse(int iceConfigUse) {
		this.iceConfigUse = iceConfigUse;
	}

	/**
	 * Accepts null, which replaces the empty-string default.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setIpChangeConfiguration(IpChangeConfiguration ipChangeConfiguration) {
		this.ipChangeConfiguration = ipChangeConfiguration;
	}

	public void setIpv6Media(int ipv6Media) {
		this.ipv6Media = ipv6Media;
	}

	/**
	 * Stores the string as given, so later reads return exactly this value, empty or null
	 * included.
	 */
	public void setKeepAliveData(String keepAliveData) {
		this.keepAliveData = keepAliveData;
	}

	public void setKeepAliveInterval(int keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}

	public void setLockCodec(boolean lockCodec) {
		this.lockCodec = lockCodec;
	}

	public void setMediaStun(int mediaStun) {
		this.mediaStun = mediaStun;
	}

	public void setMwiEnabled(boolean mwiEnabled) {
		this.mwiEnabled = mwiEnabled;
	}

	public void setMwiExpires(int mwiExpires) {
		this.mwiExpires = mwiExpires;
	}

	public void setPidfTupleId(String pidfTupleId) {
		this.pidfTupleId = pidfTupleId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Keeps the caller's list object, so later changes the caller makes to that list show through
	 * getProxies; passing null makes getProxies return null.
	 */
	public void setProxies(ArrayList<String> proxies) {
		this.proxies = proxies;
	}

	public void setPublishEnabled(boolean publishEnabled) {
		this.publishEnabled = publishEnabled;
	}

	public void setRegDelayBeforeRefresh(int regDelayBeforeRefresh) {
		this.regDelayBeforeRefresh = regDelayBeforeRefresh;
	}

	public void setRegFirstRetryInterval(int regFirstRetryInterval) {
		this.regFirstRetryInterval = regFirstRetryInterval;
	}

	public void setRegRetryInterval(int regRetryInterval) {
		this.regRetryInterval = regRetryInterval;
	}

	public void setRegRetryRandomInterval(int regRetryRandomInterval) {
		this.regRetryRandomInterval = regRetryRandomInterval;
	}

	public void setRegTimeout(int regTimeout) {
		this.regTimeout = regTimeout;
	}

	public void setRegUri(String regUri) {
		this.regUri = regUri;
	}

	/**
	 * The parameter name differs from the field name, but the value goes straight into
	 * registerOnAccountAdd.
	 */
	public void setRegisterOnAccountAdd(boolean onAccountAdd) {
		this.registerOnAccountAdd = onAccountAdd;
	}

	public void setRequire100rel(int require100rel) {
		this.require100rel = require100rel;
	}

	public void setRfc5626InstanceId(String rfc5626InstanceId) {
		this.rfc5626InstanceId = rfc5626InstanceId;
	}

	public void setRfc5626RegId(String rfc5626RegId) {
		this.rfc5626RegId = rfc5626RegId;
	}

	/**
	 * Stores the given TransportConfig as the RTP settings under a different parameter name; null
	 * is accepted.
	 */
	public void setRtpConfig(TransportConfig rtpTransportConfig) {
		this.rtpConfig = rtpTransportConfig;
	}

	public void setSipStun(int sipStun) {
		this.sipStun = sipStun;
	}

	public void setSrtpSecureSignaling(int srtpSecureSignaling) {
		this.srtpSecureSignaling = srtpSecureSignaling;
	}

	public void setSrtpUse(int srtpUse) {
		this.srtpUse = srtpUse;
	}

	public void setTimerSetting(TimerSetting timerSetting) {
		this.timerSetting = timerSetting;
	}

	public void setTransportId(int transportId) {
		this.transportId = transportId;
	}

	public void setTurnConfig(TurnConfig turnConfig) {
		this.turnConfig = turnConfig;
	}

	public void setTurnConfigUse(int turnConfigUse) {
		this.turnConfigUse = turnConfigUse;
	}

	public void setUnpublishMaxWaitTimeMilliSec(int unpublishMaxWaitTimeMilliSec) {
		this.unpublishMaxWaitTimeMilliSec = unpublishMaxWaitTimeMilliSec;
	}

	public void setUnregTimeout(int unregTimeout) {
		this.unregTimeout = unregTimeout;
	}

	public void setUseProxy(int useProxy) {
		this.useProxy = useProxy;
	}

	public void setUseRfc5626(boolean useRfc5626) {
		this.useRfc5626 = useRfc5626;
	}

	public void setUseStreamKeepAlive(boolean useStreamKeepAlive) {
		this.useStreamKeepAlive = useStreamKeepAlive;
	}

	public void setUseTimer(int useTimer) {
		this.useTimer = useTimer;
	}

	public void setVideoInAutoShow(boolean videoInAutoShow) {
		this.videoInAutoShow = videoInAutoShow;
	}

	public void setVideoOutAutoTransmit(boolean videoOutAutoTransmit) {
		this.videoOutAutoTransmit = videoOutAutoTransmit;
	}

	public void setVideoWndFlags(int videoWndFlags) {
		this.videoWndFlags = videoWndFlags;
	}
}
