/*
 * Gson-mapped response that carries one uid, read from the JSON key uid. It has no getter, so
 * toString, equals and hashCode are the only members here that read the value.
 */
package app.chat.response;

import com.zenvavan.glocomgo.pw.model.PwResponse;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class SendSmsResponse extends PwResponse {

    @SerializedName(value = "uid")
    private String uid;

    @Override
    public String toString() {
        return "SendSmsResponse(uid=" + this.uid + ')';
    }

    @Override
    public int hashCode() {
        return this.uid.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SendSmsResponse)) {
            return false;
        } else {
            SendSmsResponse that = (SendSmsResponse) other;
            // Two responses are equal when their uids match, with nulls counting as equal.
            return Intrinsics.areEqual(this.uid, that.uid);
        }
    }
}
