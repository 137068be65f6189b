/*
 * Immutable value for one registered device: its kind, the name shown in the list, its address
 * with port, and a lowercase country code in the form RegisteredDevicesViewModel builds for flag
 * drawables. Instances are built by RegisteredDevicesViewModel and shown by
 * RegisteredDevicesAdapter. Equality and hashing cover all four fields, so two device lists with
 * the same entries compare equal.
 */
package com.zenvavan.glocomgo.ui.settings;

import kotlin.jvm.internal.Intrinsics;

public final class RegisteredDeviceModel {

    private final DeviceType type;

    private final String deviceName;

    private final String ipAddrAndPort;

    private final String countryCode;

    /**
     * Each argument goes through Intrinsics.checkNotNullParameter, which throws on null, so the
     * getters, equals and hashCode never meet a null field.
     */
    public RegisteredDeviceModel(DeviceType type, String deviceName, String ipAddrAndPort, String code) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Intrinsics.checkNotNullParameter(ipAddrAndPort, "ipAddrAndPort");
        Intrinsics.checkNotNullParameter(code, "countryCode");
        this.type = type;
        this.deviceName = deviceName;
        this.ipAddrAndPort = ipAddrAndPort;
        this.countryCode = code;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final String getIpAddrAndPort() {
        return ipAddrAndPort;
    }

    public final DeviceType getType() {
        return type;
    }

    /**
     * RegisteredDevicesViewModel picks the constant from the user agent, and the adapter maps each
     * constant to its own icon.
     */
    public enum DeviceType {
        MOBILE,
        DESKTOP,
        WEB,
        DESKPHONE
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RegisteredDeviceModel)) return false;

        // type is compared by reference, which is enough for enum constants because each has a
        // single instance; the strings compare by value through Intrinsics.areEqual.
        if (type != ((RegisteredDeviceModel) other).type) return false;
        if (!Intrinsics.areEqual(deviceName, ((RegisteredDeviceModel) other).deviceName)) return false;
        if (!Intrinsics.areEqual(ipAddrAndPort, ((RegisteredDeviceModel) other).ipAddrAndPort)) return false;
        if (!Intrinsics.areEqual(countryCode, ((RegisteredDeviceModel) other).countryCode)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, with the usual multiplier of 31, so
        // equal objects always get equal hashes.
        int result = type.hashCode();

        result = 31 * result + deviceName.hashCode();
        result = 31 * result + ipAddrAndPort.hashCode();
        result = 31 * result + countryCode.hashCode();

        return result;
    }

    @Override
    public String toString() {
        return "RegisteredDeviceModel("
                + "type=" + type
                + ", deviceName=" + deviceName
                + ", ipAddrAndPort=" + ipAddrAndPort
                + ", countryCode=" + countryCode
                + ")";
    }
}
