/*
 * Collects per-call quality samples. A ShapeGroup carries the call id, a codec name that stays
 * null until setCodecName is called, and a list of ShapePoint samples. getPoints hands back the
 * live list, so samples are appended through it and every holder of the group sees the same
 * additions.
 */
package app.calllog;

import java.util.ArrayList;
import java.util.List;

/**
 * The call id is fixed at construction and has no getter.
 */
public class ShapeGroup {

    private String callId;
    private String codecName;
    /**
     * Starts empty rather than null, so getPoints can be iterated before any sample is added.
     */
    private List<ShapePoint> points = new ArrayList<>();

    public ShapeGroup(String callId) {
        this.callId = callId;
    }

    public String getCodecName() {
        return codecName;
    }

    public List<ShapePoint> getPoints() {
        return points;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    /**
     * Immutable sample of transmit and receive jitter, kbps and packet loss plus an Opus bitrate,
     * all floats set once in the constructor.
     */
    public static class ShapePoint {
        private float jitterTx;
        private float jitterRx;
        private float kbpsTx;
        private float kbpsRx;
        private float packetLossTx;
        private float packetLossRx;
        private float opusBitrate;

        public ShapePoint(float jitterTx, float jitterRx, float kbpsTx, float kbpsRx, float packetLossTx, float packetLossRx, float opusBitrate) {
            this.jitterTx = jitterTx;
            this.jitterRx = jitterRx;
            this.kbpsTx = kbpsTx;
            this.kbpsRx = kbpsRx;
            this.packetLossTx = packetLossTx;
            this.packetLossRx = packetLossRx;
            this.opusBitrate = opusBitrate;
        }

        public float getOpusBitrate() {
            return opusBitrate;
        }

        public float getKbpsRx() {
            return kbpsRx;
        }

        public float getJitterRx() {
            return jitterRx;
        }

        public float getPacketLossRx() {
            return packetLossRx;
        }

        public float getKbpsTx() {
            return kbpsTx;
        }

        public float getJitterTx() {
            return jitterTx;
        }

        public float getPacketLossTx() {
            return packetLossTx;
        }
    }

}
