package app.phonebook;

import com.google.gson.annotations.SerializedName;

/**
 * One phone number of a central phone book contact as the server sends it: its type ("home",
 * "mobile", "work" or "fax") and the number.
 */
public final class RawPhone {

    @SerializedName("type")
    private String type;

    @SerializedName("number")
    private String number;

    public final String getType() {
        return this.type;
    }

    public final String getNumber() {
        return this.number;
    }

    @Override
    public String toString() {
        return "RawPhone(type=" + this.type + ", number=" + this.number + ')';
    }
}
