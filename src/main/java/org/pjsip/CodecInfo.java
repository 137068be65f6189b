/*
 * Mutable holder pairing a codec identifier string with an integer priority; toString prints both
 * for logging, an unset codecId showing as null and priority as 0.
 */
package org.pjsip;

public class CodecInfo {
    private String codecId;
    private int codecPriority;

    public String getCodecId() {
        return codecId;
    }

    public int getCodecPriority() {
        return codecPriority;
    }

    public void setCodecId(String codecId) {
        this.codecId = codecId;
    }

    public void setCodecPriority(int codecPriority) {
        this.codecPriority = codecPriority;
    }

    @Override
    public String toString() {
        return "CodecInfo{" +
                "codecId='" + codecId + '\'' +
                ", codecPriority=" + codecPriority +
                '}';
    }
}
