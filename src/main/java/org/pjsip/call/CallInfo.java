package org.pjsip.call;

import java.util.ArrayList;

import org.pjsip.RoleType;

/**
 * Holds one call's state as plain fields. Nothing here updates itself, so values stay as they were
 * last set.
 */
public class CallInfo {
  private int id;

  /** Role of the call (caller or callee). */
  private int role;

  /** The account ID where this call belongs. */
  private int accountId;

  /** Local URI */
  private String localInfo;

  /** Local Contact */
  private String localContact;

  /** Remote URI */
  private String remoteInfo;

  /** Remote Contact */
  private String remoteContact;

  /** Dialog Call-ID string. */
  private String callId;

  /**
   * Null until setCallSetting is called; toString then prints "null".
   */
  private CallSetting callSetting;

  /**
   * The invite session's state, initial is PJSIP_INV_STATE_NULL.
   *
   * @see InvState
   */
  private int invState = InvState.PJSIP_INV_STATE_NULL;

  /** Text describing the state. */
  private String stateText;

  /**
   * Last status code heard, which can be PJSIP status code (such as 200) or PJSIP_SC_TSX_TRANSPORT_ERROR or
   * PJSIP_SC_TSX_TIMEOUT .
   */
  private int lastStatus;

  /** The reason phrase describing the status_code. */
  private String lastStatusText;

  /** Call's media status. */
  private int callMediaStatus;

  /** Media flow direction. */
  private int mediaDirection;

  /** Conference slot number. */
  private int confSlot;

  /** Array of active media info. */
  private ArrayList<CallMediaInfo> media;

  /** Number of provisional media. */
  private int provMediaCount;

  /** Array of provisional media info. */
  private ArrayList<CallMediaInfo> provMedia;

  /** Up-to-date call connected duration (zero when call is not established). */
  private long connectDuration;

  /** Total call duration, including set-up time. */
  private long totalDuration;

  /** Flag if remote was the offerer. */
  private boolean remoteOffer;

  /**
   * Remote audio and video counts are stored as given; nothing ties them to the size of the media
   * list.
   */
  private int remoteAudioCount;

  private int remoteVideoCount;

  /**
   * Left out of toString, so text built from it never shows this code.
   */
  private int pjsuaResultCode;

  public int getAccountId() {
    return accountId;
  }

  public String getCallId() {
    return callId;
  }

  public int getCallMediaStatus() {
    return callMediaStatus;
  }

  public CallSetting getCallSetting() {
    return callSetting;
  }

  public int getConfSlot() {
    return confSlot;
  }

  public long getConnectDuration() {
    return connectDuration;
  }

  public int getId() {
    return id;
  }

  public int getInvState() {
    return invState;
  }

  public int getLastStatus() {
    return lastStatus;
  }

  /** The reason phrase describing the last status code. */
  public String getLastStatusText() {
    return lastStatusText;
  }

  public String getLocalContact() {
    return localContact;
  }

  public String getLocalInfo() {
    return localInfo;
  }

  /**
   * Returns the stored list itself, so changes a caller makes show up in isLocalHold and
   * isRemoteHold.
   */
  public ArrayList<CallMediaInfo> getMedia() {
    return media;
  }

  public int getMediaDirection() {
    return mediaDirection;
  }

  public int getPjsuaResultCode() {
    return pjsuaResultCode;
  }

  public ArrayList<CallMediaInfo> getProvMedia() {
    return provMedia;
  }

  /**
   * Set separately from provMedia; nothing keeps this count equal to that list's size.
   */
  public int getProvMediaCount() {
    return provMediaCount;
  }

  public int getRemoteAudioCount() {
    return remoteAudioCount;
  }

  public String getRemoteContact() {
    return remoteContact;
  }

  public String getRemoteInfo() {
    return remoteInfo;
  }

  public int getRemoteVideoCount() {
    return remoteVideoCount;
  }

  public int getRole() {
    return role;
  }

  public String getStateText() {
    return stateText;
  }

  public long getTotalDuration() {
    return totalDuration;
  }

  /**
   * True only in the EARLY state (3); it turns false once the state moves on to CONNECTING or
   * CONFIRMED.
   */
  public boolean isEarly() {
    return invState == InvState.PJSIP_INV_STATE_EARLY;
  }

  /**
   * Checks the invite state, not the role: once an incoming call is answered it leaves INCOMING
   * and this returns false.
   */
  public boolean isIncoming() {
    return invState == InvState.PJSIP_INV_STATE_INCOMING;
  }

  /** True if the first media stream is held locally (status 2). */
  public boolean isLocalHold() {
    // Null or empty media gives false. Only the first stream is checked, so a hold on a later
    // stream is not reported.
    return media != null && media.size() > 0 && media.get(0).getStatus() == 2;
  }

  /** True if the first media stream is held by the remote side (status 3). */
  public boolean isRemoteHold() {
    // Same rules as isLocalHold; the two never both return true, since one status can't be both 2
    // and 3.
    return media != null && media.size() > 0 && media.get(0).getStatus() == 3;
  }

  public boolean isRemoteOffer() {
    return remoteOffer;
  }

  public void setAccountId(int accountId) {
    this.accountId = accountId;
  }

  public void setCallId(String callId) {
    this.callId = callId;
  }

  public void setCallMediaStatus(int callMediaStatus) {
    this.callMediaStatus = callMediaStatus;
  }

  public void setCallSetting(CallSetting callSetting) {
    this.callSetting = callSetting;
  }

  public void setConfSlot(int confSlot) {
    this.confSlot = confSlot;
  }

  public void setConnectDuration(long connectDuration) {
    this.connectDuration = connectDuration;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setInvState(int invState) {
    this.invState = invState;
  }

  public void setLastStatus(int lastStatus) {
    this.lastStatus = lastStatus;
  }

  public void setLastStatusText(String lastStatusText) {
    this.lastStatusText = lastStatusText;
  }

  public void setLocalContact(String localContact) {
    this.localContact = localContact;
  }

  public void setLocalInfo(String localInfo) {
    this.localInfo = localInfo;
  }

  /**
   * Stores the reference, not a copy.
   */
  public void setMedia(ArrayList<CallMediaInfo> media) {
    this.media = media;
  }

  public void setMediaDirection(int mediaDirection) {
    this.mediaDirection = mediaDirection;
  }

  public void setPjsuaResultCode(int pjsuaResultCode) {
    this.pjsuaResultCode = pjsuaResultCode;
  }

  public void setProvMedia(ArrayList<CallMediaInfo> provMedia) {
    this.provMedia = provMedia;
  }

  public void setProvMediaCount(int provMediaCount) {
    this.provMediaCount = provMediaCount;
  }

  public void setRemoteAudioCount(int remoteAudioCount) {
    this.remoteAudioCount = remoteAudioCount;
  }

  public void setRemoteContact(String remoteContact) {
    this.remoteContact = remoteContact;
  }

  public void setRemoteInfo(String remoteInfo) {
    this.remoteInfo = remoteInfo;
  }

  public void setRemoteOffer(boolean remoteOffer) {
    this.remoteOffer = remoteOffer;
  }

  public void setRemoteVideoCount(int remoteVideoCount) {
    this.remoteVideoCount = remoteVideoCount;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public void setStateText(String stateText) {
    this.stateText = stateText;
  }

  public void setTotalDuration(long totalDuration) {
    this.totalDuration = totalDuration;
  }

  @Override
  public String toString() {
    // Role and invState are turned into names; the other numeric codes print as raw numbers, and
    // pjsuaResultCode is left out.
    return "CallInfo{"
        + "id="
        + id
        + ", role="
        + RoleType.getName(role)
        + ", accountId="
        + accountId
        + ", localInfo='"
        + localInfo
        + '\''
        + ", localContact='"
        + localContact
        + '\''
        + ", remoteInfo='"
        + remoteInfo
        + '\''
        + ", remoteContact='"
        + remoteContact
        + '\''
        + ", callId='"
        + callId
        + '\''
        + ", callSetting="
        + callSetting
        + ", invState="
        + InvState.getName(invState)
        + ", stateText='"
        + stateText
        + '\''
        + ", lastStatus="
        + lastStatus
        + ", lastStatusText='"
        + lastStatusText
        + '\''
        + ", callMediaStatus="
        + callMediaStatus
        + ", mediaDirection="
        + mediaDirection
        + ", confSlot="
        + confSlot
        + ", media="
        + media
        + ", provMediaCount="
        + provMediaCount
        + ", provMedia="
        + provMedia
        + ", connectDuration="
        + connectDuration
        + ", totalDuration="
        + totalDuration
        + ", remoteOffer="
        + remoteOffer
        + ", remoteAudioCount="
        + remoteAudioCount
        + ", remoteVideoCount="
        + remoteVideoCount
        + '}';
  }

  /**
   * One entry per SDP media line; a status of 2 or 3 on the first entry drives isLocalHold and
   * isRemoteHold.
   */
  public static class CallMediaInfo {
    /**
     * The media index in the SDP (e.g. 0 for first media line, 1 for second media line, etc).
     */
    private int index;

    /** Defines the type of media stream (audio, video, etc). */
    private int type;

    /**
     * How the media stream is used in the session. The values are normally sendrecv for audio and
     * video (which means both party can send and receive audio and video), except in the case of
     * call hold when it can be set to either sendonly or recvonly.
     */
    private int direction;

    /** What is the current media stream status. */
    private int status;

    private Stream stream;

    public int getDirection() {
      return direction;
    }

    public int getIndex() {
      return index;
    }

    public int getStatus() {
      return status;
    }

    public Stream getStream() {
      return stream;
    }

    public int getType() {
      return type;
    }

    public void setDirection(int direction) {
      this.direction = direction;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setStream(Stream stream) {
      this.stream = stream;
    }

    public void setType(int type) {
      this.type = type;
    }

    @Override
    public String toString() {
      // Leaves out stream, so printed media lists never show conference ports or video devices.
      return "CallMediaInfo{"
          + "direction="
          + direction
          + ", index="
          + index
          + ", type="
          + type
          + ", status="
          + status
          + '}';
    }
  }

  /**
   * Audio and video parts start null and are set independently.
   */
  public static class Stream {
    private Audio audio;

    private Video video;

    public Audio getAudio() {
      return audio;
    }

    public Video getVideo() {
      return video;
    }

    public void setAudio(Audio audio) {
      this.audio = audio;
    }

    public void setVideo(Video video) {
      this.video = video;
    }

    public static class Audio {
      private int confPort;

      public int getConfPort() {
        return confPort;
      }

      public void setConfPort(int confPort) {
        this.confPort = confPort;
      }
    }

    /**
     * capDev and winIn are kept as the numbers given; no range is checked.
     */
    public static class Video {
      private int capDev;
      private int winIn;

      public int getCapDev() {
        return capDev;
      }

      public int getWinIn() {
        return winIn;
      }

      public void setCapDev(int capDev) {
        this.capDev = capDev;
      }

      public void setWinIn(int winIn) {
        this.winIn = winIn;
      }
    }
  }
}
