/*
 * Holds the session timer bounds, a 90 minimum and an 1800 default. The setters do not check them
 * against each other, so setting sessionExpiration to 60 leaves it below the minimum.
 */
package org.pjsip;

public class TimerSetting {

    private int minSessionExpiration = 90;
    private int sessionExpiration = 1800;

    public int getMinSessionExpiration() {
        return minSessionExpiration;
    }

    public int getSessionExpiration() {
        return sessionExpiration;
    }

    public void setMinSessionExpiration(int minSessionExpiration) {
        this.minSessionExpiration = minSessionExpiration;
    }

    public void setSessionExpiration(int sessionExpiration) {
        this.sessionExpiration = sessionExpiration;
    }
}
