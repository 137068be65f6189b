/*
 * Holds one STUN credential kind as an int, defaulting to 0, and prints it by name through
 * StunAuthCredType.getName, for example "PJ_STUN_AUTH_CRED_STATIC (0)".
 */
package org.pjsip.transport;

public class StunAuthCred {
    private int stunAuthCredType = 0;

    public int getStunAuthCredType() {
        return stunAuthCredType;
    }

    public void setStunAuthCredType(int stunAuthCredType) {
        this.stunAuthCredType = stunAuthCredType;
    }

    @Override
    public String toString() {
        return "StunAuthCred{" +
                "stunAuthCredType=" + StunAuthCredType.getName(stunAuthCredType) +
                '}';
    }
}
