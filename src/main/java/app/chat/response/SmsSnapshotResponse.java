/*
 * Gson-mapped response that pairs a FileUploadResponse with a numeric timestamp, read from the
 * JSON keys file and timestamp. Its toString, equals and hashCode use both fields.
 */
package app.chat.response;

import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class SmsSnapshotResponse extends PwResponse {

    @SerializedName(value = "file")
    private FileUploadResponse file;

    @SerializedName(value = "timestamp")
    private long timestamp;

    public final FileUploadResponse getFile() {
        return this.file;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        return "SmsSnapshotResponse(timestamp=" + this.timestamp + ", file=" + this.file + ')';
    }

    @Override
    public int hashCode() {
        // The hash is timestampHash * 31 + fileHash, with 0 for a missing file. The timestamp is a
        // primitive, so it stays 0 when the JSON has no timestamp key.
        int result = Long.hashCode(this.timestamp) * 31;
        FileUploadResponse file = this.file;
        return result + (file != null ? file.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SmsSnapshotResponse)) {
            return false;
        } else {
            SmsSnapshotResponse that = (SmsSnapshotResponse) other;
            // Compares the primitive timestamps first, which is cheap, then compares the files
            // with null-aware equality.
            if (this.timestamp != that.timestamp) {
                return false;
            } else {
                return Intrinsics.areEqual(this.file, that.file);
            }
        }
    }
}
