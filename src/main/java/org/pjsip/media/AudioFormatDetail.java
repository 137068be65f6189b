/*
 * Carries the audio parameters of a media format as plain settable fields: clock rate, channel
 * count, frame time in microseconds, bits per sample, avgBps and maxBps. It does no validation and
 * derives no values.
 */
package org.pjsip.media;

public class AudioFormatDetail
{
    private int clockRate;
    private int channelCount;
    /**
     * Microseconds rather than milliseconds; for example 20000 here is a 20 ms frame.
     */
    private int frameTimeuS;
    private int bitsPerSample;
    private int avgBps;
    private int maxBps;

    public int getAvgBps()
    {
        return avgBps;
    }

    public int getBitsPerSample()
    {
        return bitsPerSample;
    }

    public int getChannelCount()
    {
        return channelCount;
    }

    public int getClockRate()
    {
        return clockRate;
    }

    public int getFrameTimeuS()
    {
        return frameTimeuS;
    }

    public int getMaxBps()
    {
        return maxBps;
    }

    public void setAvgBps(int avgBps)
    {
        this.avgBps = avgBps;
    }

    public void setBitsPerSample(int bitsPerSample)
    {
        this.bitsPerSample = bitsPerSample;
    }

    public void setChannelCount(int channelCount)
    {
        this.channelCount = channelCount;
    }

    public void setClockRate(int clockRate)
    {
        this.clockRate = clockRate;
    }

    /**
     * Writes the field read by getFrameTimeuS; there is no setter named setFrameTimeuS.
     */
    public void setFrameTimeMicros(int frameTimeuS)
    {
        this.frameTimeuS = frameTimeuS;
    }

    public void setMaxBps(int maxBps)
    {
        this.maxBps = maxBps;
    }

    @Override
    public String toString()
    {
        return "AudioFormatDetail{" +
                "clockRate=" + clockRate +
                ", channelCount=" + channelCount +
                ", frameTimeuS=" + frameTimeuS +
                ", bitsPerSample=" + bitsPerSample +
                ", avgBps=" + avgBps +
                ", maxBps=" + maxBps +
                '}';
    }
}
