package app.chat.response;

import com.zenvavan.glocomgo.pw.model.PwResponse;
import iq.n;
import pn.c_2;

/**
 * Equality and the hash depend on uid alone.
 */
public final class SendSmsResponse extends PwResponse {

    @c_2(value = "uid")
    private String uid;

    @Override
    public String toString() {
        return "SendSmsResponse(uid=" + this.uid + ')';
    }

    @Override
    public int hashCode() {
        // uid must be non-null here; a null value throws NullPointerException.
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
            return n.b(this.uid, that.uid);
        }
    }
}
