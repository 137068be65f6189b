/*
 * Bean for TURN settings: an enable flag, a server string that starts empty, and a transport type
 * that starts at 0. toString prints the type by name through TurnTransportType.getName.
 */
package org.pjsip.transport;

public class TurnConfig {
    private String turnServer = "";
    /**
     * The default 0 prints as "PJ_TURN_TP_UDP (0)"; an unknown value prints as "N/A (value)".
     */
    private int
            turnTransportType = 0;
    private boolean
            enableTurn;

    /*
        Getters (Beans Naming Convention)
     */
    public boolean getEnableTurn() {
        return enableTurn;
    }

    public String getTurnServer() {
        return turnServer;
    }

    public int getTurnTransportType() {
        return turnTransportType;
    }


    /*
        Setters (Beans Naming Convention)
     */
    public void setEnableTurn(boolean enableTurn) {
        this.enableTurn = enableTurn;
    }

    public void setTurnServer(String turnServer) {
        this.turnServer = turnServer;
    }

    public void setTurnTransportType(int turnTransportType) {
        this.turnTransportType = turnTransportType;
    }

    @Override
    public String toString() {
        return "TurnConfig{" +
                "enableTurn=" + enableTurn +
                ", turnServer='" + turnServer + '\'' +
                ", turnTransportType=" + TurnTransportType.getName(turnTransportType) +
                '}';
    }
}
