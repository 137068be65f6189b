/*
 * Snapshot of one conference port: slot id, name, MediaFormat, clock rate, channel count, samples
 * per frame, bits per sample, tx and rx level adjustments, listener ids and a pjsua result code.
 * Every field is set only through its own setter, and toString prints all of them.
 */
package org.pjsip.media;

import java.util.Arrays;

public class ConfPortInfo
{
    private int slotId;
    private String name;
    private MediaFormat format;
    /**
     * These scalar audio fields are stored apart from the AudioFormatDetail inside format; nothing
     * in this class keeps the two in step.
     */
    private int clockRate;
    private int channelCount;
    private int samplesPerFrame;
    private int bitsPerSample;
    /**
     * Both level adjustments default to 0.0f until their setters are called.
     */
    private float txLevelAdjust;
    private float rxLevelAdjust;
    /**
     * The array is kept by reference, and getListeners returns that same array, so writing into it
     * changes this object; it is null until set.
     */
    private int[] listeners;
    /**
     * Stays 0 until setPjsuaResultCode is called.
     */
    private int pjsuaResultCode;

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getClockRate() {
        return clockRate;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public int[] getListeners() {
        return listeners;
    }

    public String getName() {
        return name;
    }

    public int getPjsuaResultCode() {
        return pjsuaResultCode;
    }

    public float getRxLevelAdjust() {
        return rxLevelAdjust;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getSlotId() {
        return slotId;
    }

    public float getTxLevelAdjust() {
        return txLevelAdjust;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setClockRate(int clockRate) {
        this.clockRate = clockRate;
    }

    public void setFormat(MediaFormat format) {
        this.format = format;
    }

    public void setListeners(int[] listeners) {
        this.listeners = listeners;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPjsuaResultCode(int pjsuaResultCode) {
        this.pjsuaResultCode = pjsuaResultCode;
    }

    public void setRxLevelAdjust(float rxLevelAdjust) {
        this.rxLevelAdjust = rxLevelAdjust;
    }

    public void setSamplesPerFrame(int samplesPerFrame) {
        this.samplesPerFrame = samplesPerFrame;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setTxLevelAdjust(float txLevelAdjust) {
        this.txLevelAdjust = txLevelAdjust;
    }

    @Override
    public String toString() {
        // Arrays.toString shows the listener ids, for example [1, 3], instead of the array's
        // identity string, and prints null when no array was set.
        return "ConfPortInfo{" +
                "slotId=" + slotId +
                ", name='" + name + '\'' +
                ", format=" + format +
                ", clockRate=" + clockRate +
                ", channelCount=" + channelCount +
                ", samplesPerFrame=" + samplesPerFrame +
                ", bitsPerSample=" + bitsPerSample +
                ", txLevelAdjust=" + txLevelAdjust +
                ", rxLevelAdjust=" + rxLevelAdjust +
                ", listeners=" + Arrays.toString(listeners) +
                ", pjsuaResultCode=" + pjsuaResultCode +
                '}';
    }
}
