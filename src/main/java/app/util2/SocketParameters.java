/*
 * Immutable pair of certificate flags for socket creation, with value equality over both. hashCode
 * computes 31 times the first flag plus the second, so the four combinations hash to 0, 1, 31 and
 * 32, and equal objects share a hash.
 */
package app.util2;

public final class SocketParameters {
    private final boolean useHttpsPortCertificates;
    private final boolean allowAllCertificates;


    public final boolean getAllowAllCertificates() {
        return this.allowAllCertificates;
    }

    public final boolean getUseHttpsPortCertificates() {
        return this.useHttpsPortCertificates;
    }

    public SocketParameters(boolean useHttpsPortCertificates, boolean allowAllCertificates) {
        this.useHttpsPortCertificates = useHttpsPortCertificates;
        this.allowAllCertificates = allowAllCertificates;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; null or any other type is unequal.
        if (this != other) {
            if (other instanceof SocketParameters) {
                SocketParameters that = (SocketParameters) other;
                if (this.useHttpsPortCertificates != that.useHttpsPortCertificates) {
                    return false;
                }
                if (this.allowAllCertificates != that.allowAllCertificates) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // For example, (true, false) gives 31 and (true, true) gives 32.
        byte flag = (byte) (this.useHttpsPortCertificates ? 1 : 0);
        int result = flag * 31;
        flag = (byte) (this.allowAllCertificates ? 1 : 0);
        return result + flag;
    }


    @Override
    public String toString() {
        return "CreateSocketParameters(useHttpsPortCertificates=" + this.useHttpsPortCertificates + ", allowAllCertificates=" + this.allowAllCertificates + ")";
    }
}
