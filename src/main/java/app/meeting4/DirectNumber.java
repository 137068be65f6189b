package app.meeting4;

import com.google.gson.annotations.SerializedName;

/**
 * A dial-in number (DID) of a public meeting.
 */
public final class DirectNumber {
    @SerializedName("number")
    private String number;

    public final String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "DirectNumber(number=" + number + ")";
    }
}
