/*
 * Holds one call's statistics as plain mutable values: a call identifier, timing figures, codec
 * details, and nested groups for RTCP stream counters and round-trip delay. The outer object links
 * to one RtcpStreamStats per direction and to one RttStats, all set through setters that neither
 * validate nor derive anything. No statistic is computed here, so other code must fill every
 * field, and any field never set keeps the Java default of 0, 0.0 or null. toString flattens the
 * outer fields and both RtcpStreamStats into one line for logging.
 */
package org.pjsip.call;

/**
 * Each getter returns the stored field directly and each setter overwrites it, so nested
 * statistics objects are shared by reference: changing an RtcpStreamStats after passing it to
 * setRxRtcpStreamStats also changes what getRxRtcpStreamStats returns.
 */
public class CallStats {
  /** Call ID. */
  private int callId;

  /** Response time. */
  private long responseDelay;

  /** Connection delay. */
  private long connectionDelay;

  /** Call's duration. */
  private long duration;

  /** Codec name. */
  private String codecName;

  /** Codec clock rate. */
  private double codecClockRate;

  /** RTCP stream statistics for receiving direction. */
  private RtcpStreamStats rxRtcpStreamStats;

  /** RTCP stream statistics for transmitting direction. */
  private RtcpStreamStats txRtcpStreamStats;

  /** RTT statistics, in msec. */
  private RttStats rttStats;

  /** Call ID. */
  public int getCallId() {
    // An int, so it cannot carry the string dialog Call-ID that CallInfo stores; before setCallId
    // runs it reads 0, which looks the same as a real identifier of 0.
    return callId;
  }

  /**
   * Stored as a double, so a whole rate such as 8000 reads back as 8000.0 and prints that way in
   * toString.
   */
  public double getCodecClockRate() {
    return codecClockRate;
  }

  /**
   * Null until setCodecName is called; toString then prints codecName='null', because string
   * concatenation renders a null reference as the text null.
   */
  public String getCodecName() {
    return codecName;
  }

  /**
   * No unit is fixed by this class; the value comes back exactly as the last setConnectionDelay
   * stored it, or 0 if it was never set.
   */
  public long getConnectionDelay() {
    return connectionDelay;
  }

  public long getDuration() {
    return duration;
  }

  public long getResponseDelay() {
    return responseDelay;
  }

  /**
   * Null until setRttStats is called, so a chained call such as getRttStats().getMean() throws
   * NullPointerException on an unfilled object.
   */
  public RttStats getRttStats() {
    return rttStats;
  }

  /**
   * Both direction groups start null and are separate objects unless the same instance is passed
   * to both setters, in which case rx and tx read the same numbers.
   */
  public RtcpStreamStats getRxRtcpStreamStats() {
    return rxRtcpStreamStats;
  }

  /** RTCP stream statistics for transmitting direction. */
  public RtcpStreamStats getTxRtcpStreamStats() {
    return txRtcpStreamStats;
  }

  public void setCallId(int callId) {
    this.callId = callId;
  }

  /**
   * No range check, so zero or negative rates are stored as given.
   */
  public void setCodecClockRate(double codecClockRate) {
    this.codecClockRate = codecClockRate;
  }

  public void setCodecName(String codecName) {
    this.codecName = codecName;
  }

  public void setConnectionDelay(long connectionDelay) {
    this.connectionDelay = connectionDelay;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setResponseDelay(long responseDelay) {
    this.responseDelay = responseDelay;
  }

  /**
   * Keeps the reference, so a later setMean on the same RttStats object is visible through
   * getRttStats without calling this setter again.
   */
  public void setRttStats(RttStats rttStats) {
    this.rttStats = rttStats;
  }

  public void setRxRtcpStreamStats(RtcpStreamStats rxRtcpStreamStats) {
    this.rxRtcpStreamStats = rxRtcpStreamStats;
  }

  /** RTCP stream statistics for transmitting direction. */
  public void setTxRtcpStreamStats(RtcpStreamStats txRtcpStreamStats) {
    this.txRtcpStreamStats = txRtcpStreamStats;
  }

  @Override
  public String toString() {
    // Emits fields in declaration order, and the rx and tx groups expand through
    // RtcpStreamStats.toString. With only setCallId(3) called, the result begins
    // CallStats{callId=3, responseDelay=0, connectionDelay=0, duration=0, codecName='null',
    // codecClockRate=0.0, rxRtcpStreamStats=null.
    return "CallStats{"
        + "callId="
        + callId
        + ", responseDelay="
        + responseDelay
        + ", connectionDelay="
        + connectionDelay
        + ", duration="
        + duration
        + ", codecName='"
        + codecName
        + '\''
        + ", codecClockRate="
        + codecClockRate
        + ", rxRtcpStreamStats="
        + rxRtcpStreamStats
        + ", txRtcpStreamStats="
        + txRtcpStreamStats
        + ", rttStats="
        + rttStats
        + '}';
  }

  /**
   * Each count and its matching percentage are stored separately with no link between them, so
   * setting packetLoss leaves packetLossPercentage unchanged; whoever fills the object sets both.
   */
  public static class RtcpStreamStats {
    /** Number of packet received/transmitted. */
    private int totalPackets;

    /** Total payload size. */
    private long totalBytes;

    /** Total IP+UDP payload size. */
    private long totalIpBytes;

    /** Instantaneous bitrate, in bytes/s. */
    private int avgBps;

    /** Instantaneous bitrate, in bytes/s, including IP header. */
    private int avgIpBps;

    /** Number of packets lost. */
    private long packetLoss;

    /** Packet loss percentage, using 0.0 - 1.0 formula. */
    private double packetLossPercentage;

    /** Number of packets discarded because they're arrived too late. */
    private long discardedPackets;

    /** Packet discarded percentage, using 0.0 - 1.0 formula. */
    private double discardedPacketsPercentage;

    /** Number of packets duplicated */
    private long duplicatePackets;

    /** Packet duplicated percentage, using 0.0 - 1.0 formula. */
    private double duplicatePacketsPercentage;

    /** Number of packets reordered. */
    private long reorderedPackets;

    /** Packet reordered percentage, using 0.0 - 1.0 formula. */
    private double reorderedPacketsPercentage;

    /** Loss period (burst) minimum measurement. */
    private double lossPeriodMin;

    /** Loss period (burst) average measurement. */
    private double lossPeriodAvg;

    /** Loss period (burst) maximum measurement. */
    private double lossPeriodMax;

    /** Loss period (burst) samples in the last period. */
    private double lossPeriodLast;

    /** Loss period (burst) standard deviation. */
    private double lossPeriodStdDev;

    /** Jitter minimum measurement. */
    private double jitterMin;

    /** Jitter average measurement. */
    private double jitterAvg;

    /** Jitter maximum measurement. */
    private double jitterMax;

    /** Jitter samples in the last period. */
    private double jitterLast;

    /** Jitter standard deviation. */
    private double jitterStdDev;

    /** RTP timestamp jitter minimum measurement. */
    private double rawJitterMin;

    /** RTP timestamp jitter average measurement. */
    private double rawJitterAvg;

    /** RTP timestamp jitter maximum measurement. */
    private double rawJitterMax;

    /** RTP timestamp jitter samples in the last period. */
    private double rawJitterLast;

    /** RTP timestamp jitter standard deviation. */
    private double rawJitterStdDev;

    /** IPDV minimum measurement. */
    private double ipdvMin;

    /** IPDV average measurement. */
    private double ipdvAvg;

    /** IPDV maximum measurement. */
    private double ipdvMax;

    /** IPDV samples in the last period. */
    private double ipdvLast;

    /** IPDV standard deviation. */
    private double ipdvStdDev;

    /**
     * An int, unlike the long byte totals, so it holds rates only up to Integer.MAX_VALUE bytes
     * per second.
     */
    public int getAvgBps() {
      return avgBps;
    }

    public int getAvgIpBps() {
      return avgIpBps;
    }

    public long getDiscardedPackets() {
      return discardedPackets;
    }

    /**
     * Returned as stored; the 0.0 to 1.0 scale in the field comment is not enforced, so a caller
     * who passed 5 to mean five percent reads back 5.0.
     */
    public double getDiscardedPacketsPercentage() {
      return discardedPacketsPercentage;
    }

    public long getDuplicatePackets() {
      return duplicatePackets;
    }

    public double getDuplicatePacketsPercentage() {
      return duplicatePacketsPercentage;
    }

    /**
     * The five IPDV fields form one summary group; min, avg and max are set independently, so
     * nothing here keeps min at or below max.
     */
    public double getIpdvAvg() {
      return ipdvAvg;
    }

    public double getIpdvLast() {
      return ipdvLast;
    }

    public double getIpdvMax() {
      return ipdvMax;
    }

    public double getIpdvMin() {
      return ipdvMin;
    }

    public double getIpdvStdDev() {
      return ipdvStdDev;
    }

    /**
     * Same five-field layout as the RTP timestamp jitter group; the two groups are filled and read
     * independently.
     */
    public double getJitterAvg() {
      return jitterAvg;
    }

    public double getJitterLast() {
      return jitterLast;
    }

    public double getJitterMax() {
      return jitterMax;
    }

    public double getJitterMin() {
      return jitterMin;
    }

    public double getJitterStdDev() {
      return jitterStdDev;
    }

    /**
     * Loss-period fields are doubles even though packetLoss is a long count, so they can hold
     * fractional averages and deviations.
     */
    public double getLossPeriodAvg() {
      return lossPeriodAvg;
    }

    public double getLossPeriodLast() {
      return lossPeriodLast;
    }

    public double getLossPeriodMax() {
      return lossPeriodMax;
    }

    public double getLossPeriodMin() {
      return lossPeriodMin;
    }

    public double getLossPeriodStdDev() {
      return lossPeriodStdDev;
    }

    public long getPacketLoss() {
      return packetLoss;
    }

    public double getPacketLossPercentage() {
      return packetLossPercentage;
    }

    public double getRawJitterAvg() {
      return rawJitterAvg;
    }

    public double getRawJitterLast() {
      return rawJitterLast;
    }

    public double getRawJitterMax() {
      return rawJitterMax;
    }

    public double getRawJitterMin() {
      return rawJitterMin;
    }

    public double getRawJitterStdDev() {
      return rawJitterStdDev;
    }

    public long getReorderedPackets() {
      return reorderedPackets;
    }

    public double getReorderedPacketsPercentage() {
      return reorderedPacketsPercentage;
    }

    public long getTotalBytes() {
      return totalBytes;
    }

    public long getTotalIpBytes() {
      return totalIpBytes;
    }

    /**
     * An int while totalBytes is a long, so the packet count has the smaller range of the two.
     */
    public int getTotalPackets() {
      return totalPackets;
    }

    public void setAvgBps(int avgBps) {
      this.avgBps = avgBps;
    }

    public void setAvgIpBps(int avgIpBps) {
      this.avgIpBps = avgIpBps;
    }

    public void setDiscardedPackets(long discardedPackets) {
      this.discardedPackets = discardedPackets;
    }

    public void setDiscardedPacketsPercentage(double discardedPacketsPercentage) {
      this.discardedPacketsPercentage = discardedPacketsPercentage;
    }

    public void setDuplicatePackets(long duplicatePackets) {
      this.duplicatePackets = duplicatePackets;
    }

    public void setDuplicatePacketsPercentage(double duplicatePacketsPercentage) {
      this.duplicatePacketsPercentage = duplicatePacketsPercentage;
    }

    public void setIpdvAvg(double ipdvAvg) {
      this.ipdvAvg = ipdvAvg;
    }

    public void setIpdvLast(double ipdvLast) {
      this.ipdvLast = ipdvLast;
    }

    public void setIpdvMax(double ipdvMax) {
      this.ipdvMax = ipdvMax;
    }

    public void setIpdvMin(double ipdvMin) {
      this.ipdvMin = ipdvMin;
    }

    public void setIpdvStdDev(double ipdvStdDev) {
      this.ipdvStdDev = ipdvStdDev;
    }

    public void setJitterAvg(double jitterAvg) {
      this.jitterAvg = jitterAvg;
    }

    public void setJitterLast(double jitterLast) {
      this.jitterLast = jitterLast;
    }

    public void setJitterMax(double jitterMax) {
      this.jitterMax = jitterMax;
    }

    public void setJitterMin(double jitterMin) {
      this.jitterMin = jitterMin;
    }

    public void setJitterStdDev(double jitterStdDev) {
      this.jitterStdDev = jitterStdDev;
    }

    public void setLossPeriodAvg(double lossPeriodAvg) {
      this.lossPeriodAvg = lossPeriodAvg;
    }

    public void setLossPeriodLast(double lossPeriodLast) {
      this.lossPeriodLast = lossPeriodLast;
    }

    public void setLossPeriodMax(double lossPeriodMax) {
      this.lossPeriodMax = lossPeriodMax;
    }

    public void setLossPeriodMin(double lossPeriodMin) {
      this.lossPeriodMin = lossPeriodMin;
    }

    public void setLossPeriodStdDev(double lossPeriodStdDev) {
      this.lossPeriodStdDev = lossPeriodStdDev;
    }

    public void setPacketLoss(long packetLoss) {
      this.packetLoss = packetLoss;
    }

    /**
     * The caller derives the ratio: for example 12 lost of 400 packets gives 12 / 400 = 0.03 on
     * the documented 0.0 to 1.0 scale, and no clamp is applied.
     */
    public void setPacketLossPercentage(double packetLossPercentage) {
      this.packetLossPercentage = packetLossPercentage;
    }

    public void setRawJitterAvg(double rawJitterAvg) {
      this.rawJitterAvg = rawJitterAvg;
    }

    public void setRawJitterLast(double rawJitterLast) {
      this.rawJitterLast = rawJitterLast;
    }

    public void setRawJitterMax(double rawJitterMax) {
      this.rawJitterMax = rawJitterMax;
    }

    public void setRawJitterMin(double rawJitterMin) {
      this.rawJitterMin = rawJitterMin;
    }

    public void setRawJitterStdDev(double rawJitterStdDev) {
      this.rawJitterStdDev = rawJitterStdDev;
    }

    public void setReorderedPackets(long reorderedPackets) {
      this.reorderedPackets = reorderedPackets;
    }

    public void setReorderedPacketsPercentage(double reorderedPacketsPercentage) {
      this.reorderedPacketsPercentage = reorderedPacketsPercentage;
    }

    /**
     * Takes a long, matching the field, so totals past Integer.MAX_VALUE bytes are kept without
     * truncation.
     */
    public void setTotalBytes(long totalBytes) {
      this.totalBytes = totalBytes;
    }

    public void setTotalIpBytes(long totalIpBytes) {
      this.totalIpBytes = totalIpBytes;
    }

    /**
     * Takes an int, so a caller holding a long count must narrow it before calling.
     */
    public void setTotalPackets(int totalPackets) {
      this.totalPackets = totalPackets;
    }

    @Override
    public String toString() {
      // Lists all 33 fields in declaration order, counts first, then the loss-period, jitter, raw
      // jitter and IPDV groups of min, avg, max, last and standard deviation. Unset doubles print
      // as 0.0 and unset ints and longs as 0.
      return "RtcpStreamStats{"
          + "totalPackets="
          + totalPackets
          + ", totalBytes="
          + totalBytes
          + ", totalIpBytes="
          + totalIpBytes
          + ", avgBps="
          + avgBps
          + ", avgIpBps="
          + avgIpBps
          + ", packetLoss="
          + packetLoss
          + ", packetLossPercentage="
          + packetLossPercentage
          + ", discardedPackets="
          + discardedPackets
          + ", discardedPacketsPercentage="
          + discardedPacketsPercentage
          + ", duplicatePackets="
          + duplicatePackets
          + ", duplicatePacketsPercentage="
          + duplicatePacketsPercentage
          + ", reorderedPackets="
          + reorderedPackets
          + ", reorderedPacketsPercentage="
          + reorderedPacketsPercentage
          + ", lossPeriodMin="
          + lossPeriodMin
          + ", lossPeriodAvg="
          + lossPeriodAvg
          + ", lossPeriodMax="
          + lossPeriodMax
          + ", lossPeriodLast="
          + lossPeriodLast
          + ", lossPeriodStdDev="
          + lossPeriodStdDev
          + ", jitterMin="
          + jitterMin
          + ", jitterAvg="
          + jitterAvg
          + ", jitterMax="
          + jitterMax
          + ", jitterLast="
          + jitterLast
          + ", jitterStdDev="
          + jitterStdDev
          + ", rawJitterMin="
          + rawJitterMin
          + ", rawJitterAvg="
          + rawJitterAvg
          + ", rawJitterMax="
          + rawJitterMax
          + ", rawJitterLast="
          + rawJitterLast
          + ", rawJitterStdDev="
          + rawJitterStdDev
          + ", ipdvMin="
          + ipdvMin
          + ", ipdvAvg="
          + ipdvAvg
          + ", ipdvMax="
          + ipdvMax
          + ", ipdvLast="
          + ipdvLast
          + ", ipdvStdDev="
          + ipdvStdDev
          + '}';
    }
  }

  /**
   * Four round-trip figures stored independently, with no check that min is at most mean and mean
   * at most max. With no toString override, it appears inside CallStats.toString as Object's
   * default class name and hash, or null when unset.
   */
  public static class RttStats {
    /** The last round trip delay (msec). */
    private double last;

    /** The minimum round trip delay (msec). */
    private double min;

    /** The average round trip delay (msec). */
    private double mean;

    /** The maximum round trip delay (msec). */
    private double max;

    /**
     * Reading last does not involve the aggregates; setLast leaves min, mean and max untouched, so
     * the caller keeps all four in step.
     */
    public double getLast() {
      return last;
    }

    public double getMax() {
      return max;
    }

    public double getMean() {
      return mean;
    }

    public double getMin() {
      return min;
    }

    public void setLast(double last) {
      this.last = last;
    }

    public void setMax(double max) {
      this.max = max;
    }

    public void setMean(double mean) {
      this.mean = mean;
    }

    /**
     * Stored as given, so a min larger than max is accepted.
     */
    public void setMin(double min) {
      this.min = min;
    }
  }
}
