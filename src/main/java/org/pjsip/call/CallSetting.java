package org.pjsip.call;

import org.pjsip.ReqKeyframeMethodType;

/**
 * Call settings.
 */

public class CallSetting {
  /** Call flags. */
  private int flag = CallFlag.PJSUA_CALL_INCLUDE_DISABLED_MEDIA;

  /** Req keyframe method used by the call. */
  private int reqKeyframeMethod = ReqKeyframeMethodType.PJSUA_VID_REQ_KEYFRAME_SIP_INFO;

  /** Number of audio streams. */
  private int audioCount;

  /** Number of video streams. */
  private int videoCount;

  /** Call flags. */
  public int getFlag() {
    // Defaults to PJSUA_CALL_INCLUDE_DISABLED_MEDIA (2), not 0, so a new setting already carries a
    // flag.
    return flag;
  }

  /** Req keyframe method used by the call. */
  public int getReqKeyframeMethod() {
    return reqKeyframeMethod;
  }

  /** Number of audio streams. */
  public int getAudioCount() {
    return audioCount;
  }

  /**
   * Stream counts start at 0 unless set.
   */
  public int getVideoCount() {
    return videoCount;
  }

  public void setAudioCount(int audioCount) {
    this.audioCount = audioCount;
  }

  /**
   * Stores any int; nothing checks it against the CallFlag values.
   */
  public void setFlag(int flag) {
    this.flag = flag;
  }

  public void setReqKeyframeMethod(int reqKeyframeMethod) {
    this.reqKeyframeMethod = reqKeyframeMethod;
  }

  public void setVideoCount(int videoCount) {
    this.videoCount = videoCount;
  }

  @Override
  public String toString() {
    return "CallSetting{"
        + "flag="
        + flag
        + ", reqKeyframeMethod="
        + reqKeyframeMethod
        + ", audioCount="
        + audioCount
        + ", videoCount="
        + videoCount
        + '}';
  }
}
