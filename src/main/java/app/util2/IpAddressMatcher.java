package app.util2;

import iq.n;
import qq.j_2;

/**
 * Regular expressions for IPv4 addresses, optionally followed by a port.
 */
public final class IpAddressMatcher {
    public final j_2 getIpv4Pattern() {
        final j_2 ips = getOctetPattern();

        return new j_2("" + ips + "\\." + ips + "\\." + ips + "\\." + ips);
    }

    public final j_2 getIpv4WithPortPattern() {
        return new j_2("" + getIpv4Pattern() + getPortPattern());
    }

    /**
     * An empty string returns false without consulting the pattern.
     */
    public final boolean matchesIpv4(String address) {
        n.g((Object)address, "address");
        return ((CharSequence)address).length() == 0 ? false : this.getIpv4Pattern().d((CharSequence)address);
    }

    public final boolean matchesIpv4WithPort(String address) {
        n.g((Object)address, "address");
        return ((CharSequence)address).length() == 0 ? false : this.getIpv4WithPortPattern().d((CharSequence)address);
    }

    /**
     * A colon followed by any digits, including none, with no range check.
     */
    public final j_2 getPortPattern() {
    return new j_2(":[0-9]*");
}

    /**
     * Matches one octet from 0 to 255. The one- and two-digit forms, and three digits starting
     * with 0 or 1, allow leading zeros such as "007".
     */
    public final j_2 getOctetPattern() {
    return new j_2("(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])");
}
}
