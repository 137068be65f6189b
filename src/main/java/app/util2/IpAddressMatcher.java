/*
 * Builds Kotlin Regex objects for dotted IPv4 addresses, with or without a trailing port, and
 * tests whole strings against them. The patterns are rebuilt on every call and joined through
 * Regex.toString, which yields the pattern text.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Regular expressions for IPv4 addresses, optionally followed by a port.
 */
public final class IpAddressMatcher {
    public final Regex getIpv4Pattern() {
        final Regex ips = getOctetPattern();

        return new Regex("" + ips + "\\." + ips + "\\." + ips + "\\." + ips);
    }

    public final Regex getIpv4WithPortPattern() {
        return new Regex("" + getIpv4Pattern() + getPortPattern());
    }

    public final boolean matchesIpv4(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        return address.length() == 0 ? false : this.getIpv4Pattern().matches(address);
    }

    public final boolean matchesIpv4WithPort(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        return address.length() == 0 ? false : this.getIpv4WithPortPattern().matches(address);
    }

    public final Regex getPortPattern() {
    return new Regex(":[0-9]*");
}

    public final Regex getOctetPattern() {
    // Accepts 0 to 99 with one or two digits, 000 to 199 with a leading 0 or 1, then 200 to 249
    // and 250 to 255. So 007 matches but 256 does not.
    return new Regex("(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])");
}
}
