/*
 * Holds one RPID presence element as an id, a note and two int codes. The codes are plain ints, so
 * nothing here ties them to RpidActivityType or RpidElementType, and both start at 0.
 */
package org.pjsip;

public class RpidElement {
    private String id;
    private String note;
    private int rpidActivity;
    private int rpidElementType;

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public int getRpidActivity() {
        return rpidActivity;
    }

    public int getRpidElementType() {
        return rpidElementType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRpidActivity(int rpidActivity) {
        this.rpidActivity = rpidActivity;
    }

    public void setRpidElementType(int rpidElementType) {
        this.rpidElementType = rpidElementType;
    }
}
