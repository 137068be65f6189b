/*
 * Mutable holder for one row of the active-calls list: display name, number, hold flag and call
 * id. It also carries an avatar that CallsAdapter uses as a drawable resource id when it is an
 * Integer and otherwise hands to Glide.
 */
package app.calls;

public class CallItem {
    private String name;
    private String number;
    private Object avatar;
    private boolean onHold;
    private int callId;

    public Object getAvatar() {
        return avatar;
    }

    public int getCallId() {
        return callId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isOnHold() {
        return onHold;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOnHold(boolean onHold) {
        this.onHold = onHold;
    }
}
