/*
 * Holds one audio device capability value as an untyped Object plus a result code. The int, route
 * and generic setters all overwrite the same field, so whichever ran last decides which typed
 * getter succeeds.
 */
package org.pjsip.media;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AudioDeviceCapabilityValue
{
    private Object value;
    private int pjsuaResultCode;

    public AudioDeviceCapabilityValue(Object value)
    {
        this.value = value;
    }

    public AudioDeviceRouteType audioDeviceRouteValue()
    {
        // Throws ClassCastException if the stored value is not an AudioDeviceRouteType; a null
        // value is returned as null.
        return (AudioDeviceRouteType) value;
    }

    public int getIntValue()
    {
        try
        {
            // Unboxes an Integer; if value is null or another type, the exception is printed and
            // the method falls back to -999.
            return (Integer) value;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return -999;
    }

    public int getPjsuaResultCode()
    {
        return pjsuaResultCode;
    }

    public Object getValue()
    {
        return value;
    }

    public void setAudioDeviceRouteValue(AudioDeviceRouteType value)
    {
        this.value = value;
    }

    public void setIntValue(int value)
    {
        this.value = value;
    }

    public void setPjsuaResultCode(int pjsuaResultCode)
    {
        this.pjsuaResultCode = pjsuaResultCode;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return "AudioDeviceCapabilityValue{" +
                "value=" + value +
                ", pjsuaResultCode=" + pjsuaResultCode +
                '}';
    }
}
