/*
 * Immutable value pairing whether two-factor authentication is required with an integer API error
 * code; equals, hashCode and toString all use both fields.
 */
package app.login;

public final class TwoFactorRequired {
    private final boolean require;
    private final int pwApiErrorCode;

    public TwoFactorRequired(boolean require, int pwApiErrorCode) {
        this.require = require;
        this.pwApiErrorCode = pwApiErrorCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TwoFactorRequired)) {
            return false;
        }
        TwoFactorRequired twoFactorRequired = (TwoFactorRequired) obj;
        return this.require == twoFactorRequired.require && this.pwApiErrorCode == twoFactorRequired.pwApiErrorCode;
    }

    public final int getPwApiErrorCode() {
        return this.pwApiErrorCode;
    }

    public final boolean getRequire() {
        return this.require;
    }

    @Override
    public int hashCode() {
        // Example: require true with code 5 gives 1*31 + 5 = 36, and require false with code 36
        // also gives 36, so equal hashes do not mean equal values.
        return (this.require ? 1 : 0) * 31 + Integer.hashCode(this.pwApiErrorCode);
    }

    @Override
    public String toString() {
        return "TwoFactorRequired(require=" + this.require + ", pwApiErrorCode=" + this.pwApiErrorCode + ")";
    }
}
