/*
 * Describes one audio device as a plain bean: name, driver, input and output counts, default
 * sample rate, capability and route bitmasks, and a list of extended MediaFormat entries. Every
 * field is set only through its own setter and stays zero or null until then.
 */
package org.pjsip.media;

import java.util.ArrayList;

public class AudioDeviceInfo
{
    private String name;
    private int inputCount;
    private int outputCount;
    private int defaultSamplesPerSec;
    private String driver;
    /**
     * Bitmask of AudioDeviceCapabilityType flags, one bit per flag; for example caps of 3 means
     * the extended-format (1) and input-latency (2) bits are both set.
     */
    private int caps;
    /**
     * Bitmask of AudioDeviceRouteType values; for example 5 combines loudspeaker (1) and bluetooth
     * (4), while the default route (0) sets no bit.
     */
    private int routes;
    private ArrayList<MediaFormat> extendedFormats;

    public int getCaps()
    {
        return caps;
    }

    public int getDefaultSamplesPerSec()
    {
        return defaultSamplesPerSec;
    }

    public String getDriver()
    {
        return driver;
    }

    /**
     * Returns the stored list itself, so caller changes to it show through this object.
     */
    public ArrayList<MediaFormat> getExtendedFormats()
    {
        return extendedFormats;
    }

    public int getInputCount()
    {
        return inputCount;
    }

    public String getName()
    {
        return name;
    }

    public int getOutputCount()
    {
        return outputCount;
    }

    public int getRoutes()
    {
        return routes;
    }

    public void setCaps(int caps)
    {
        this.caps = caps;
    }

    public void setDefaultSamplesPerSec(int defaultSamplesPerSec)
    {
        this.defaultSamplesPerSec = defaultSamplesPerSec;
    }

    public void setDriver(String driver)
    {
        this.driver = driver;
    }

    public void setExtendedFormats(ArrayList<MediaFormat> extendedFormats)
    {
        // Keeps the caller's list reference as is; a null argument leaves getExtendedFormats
        // returning null.
        this.extendedFormats = extendedFormats;
    }

    public void setInputCount(int inputCount)
    {
        this.inputCount = inputCount;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOutputCount(int outputCount)
    {
        this.outputCount = outputCount;
    }

    public void setRoutes(int routes)
    {
        this.routes = routes;
    }

    @Override
    public String toString()
    {
        return "AudioDeviceInfo{" +
                "name='" + name + '\'' +
                ", inputCount=" + inputCount +
                ", outputCount=" + outputCount +
                ", defaultSamplesPerSec=" + defaultSamplesPerSec +
                ", driver='" + driver + '\'' +
                ", caps=" + caps +
                ", routes=" + routes +
                ", extendedFormats=" + extendedFormats +
                '}';
    }
}
