/*
 * Holds one voicemail's data, partly filled from JSON through Gson's SerializedName fields.
 * splitCallerId must run after callerId is set, because it derives fromExtension and fromName from
 * callerId. Equality rests only on timestamp and sender extension. The object is parcelable, and
 * writeToParcel and the parcel constructor have to move the same fields in the same order.
 */
package com.zenvavan.glocomgo.roomdb;

import android.os.Parcel;
import android.os.Parcelable;

import app.util2.TimeFormatUtils;

public class Voicemail implements Parcelable {

    private long voicemailId;
    /**
     * Starts as the empty string rather than null, so equals, which calls
     * getFromExtension().equals, has a value to work with on a new object.
     */
    private String fromExtension = "";
    private String fromName = "";
    @com.google.gson.annotations.SerializedName("duration")
    private int duration;
    @com.google.gson.annotations.SerializedName("file_name")
    private String fileName;
    @com.google.gson.annotations.SerializedName("timestamp")
    private long timestamp;
    private int folder;
    private boolean seen = false;
    /**
     * -1 marks that no play position has been stored yet. This field is not written to the parcel,
     * so a copy rebuilt from a parcel starts again at -1.
     */
    private long playedPosition = -1;
    @com.google.gson.annotations.SerializedName("callerid")
    private String callerId;

    public Voicemail() {
    }

    /**
     * Extracts extension from API callerId field.
     *
     * @return Extension
     */
    private String parseExtension() {
        if(callerId == null)return "";
        String extension;
        // For a value such as "Alice <101>", splitting on "<" gives "Alice " and "101>". Splitting
        // the second part on ">" then leaves "101".
        if (callerId.contains("<")) {
            String[] s1 = this.callerId.split("<");
            String[] s2 = s1[1].split(">");
            extension = s2[0];
        } else {
            // Without angle brackets, the whole callerId counts as the extension.
            extension = callerId;
        }
        return extension;
    }

    /**
     * Extracts name from API callerId field.
     *
     * @return Name
     */
    private String parseName() {
        if(callerId == null)return "";
        String name;
        if (callerId.contains("<")) {
            String[] s1 = this.callerId.split("<");
            // Keeps the text before "<" untrimmed, so "Alice <101>" yields "Alice " with its
            // trailing space.
            name = s1[0];
        } else {
            // Without angle brackets, the name is the whole callerId, the same value
            // parseExtension returns.
            name = callerId;
        }
        return name;
    }

    public long getId() {
        return this.voicemailId;
    }

    public void setId(long id) {
        this.voicemailId = id;
    }

    public String getFromExtension() {
        return this.fromExtension;
    }

    public void setFromExtension(String fromExtension) {
        this.fromExtension = fromExtension;
    }

    public String getFromName() {
        return this.fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String formatDuration() {
        // Multiplies duration by 1000 before formatting, treating it as seconds, so 90 becomes
        // 90000.
        return TimeFormatUtils.formatHoursMinutesSeconds(this.duration * 1000);
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String filename) {
        this.fileName = filename;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFolder() {
        return this.folder;
    }

    public void setFolder(int folder) {
        this.folder = folder;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public long getPlayedPosition() {
        return playedPosition;
    }

    public void setPlayedPosition(long playedPosition) {
        this.playedPosition = playedPosition;
    }

    /**
     * Overwrites both fields from callerId. A null callerId sets both to the empty string.
     */
    public void splitCallerId() {
        this.fromExtension = parseExtension();
        this.fromName = parseName();
    }

    @Override
    public String toString() {
        return "Voicemail{" +
                "id=" + voicemailId +
                ", fromExtension='" + fromExtension + '\'' +
                ", fromName='" + fromName + '\'' +
                ", duration=" + duration +
                ", fileName='" + fileName + '\'' +
                ", timestamp=" + timestamp +
                ", folder=" + folder +
                ", seen=" + seen +
                ", callerId='" + callerId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Voicemail) {
            Voicemail other = (Voicemail) obj;
            // Id, folder, seen state and file name are ignored, so the same sender and timestamp
            // make two voicemails equal.
            return this.timestamp == other.timestamp && this.getFromExtension().equals(other.getFromExtension());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves, then combines
        // it with the extension hash. A null extension counts as 0.
        int result = (int) (this.timestamp ^ (this.timestamp >>> 32));
        return 31 * result + (this.fromExtension == null ? 0 : this.fromExtension.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(this.voicemailId);
        dest.writeString(this.fromExtension);
        dest.writeString(this.fromName);
        dest.writeInt(this.duration);
        dest.writeString(this.fileName);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.folder);
        // The boolean is stored as one byte, 1 or 0, and the constructor reads any non-zero byte
        // as true.
        dest.writeByte((byte) (this.seen ? 1 : 0));
        dest.writeString(this.callerId);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value.
     */
    protected Voicemail(android.os.Parcel in) {
        this.voicemailId = in.readLong();
        this.fromExtension = in.readString();
        this.fromName = in.readString();
        this.duration = in.readInt();
        this.fileName = in.readString();
        this.timestamp = in.readLong();
        this.folder = in.readInt();
        this.seen = in.readByte() != 0;
        this.callerId = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild Voicemail objects and arrays
     * from a parcel.
     */
    public static final Creator<Voicemail> CREATOR = new Creator<Voicemail>() {
        @Override
        public Voicemail createFromParcel(android.os.Parcel source) {
            return new Voicemail(source);
        }

        @Override
        public Voicemail[] newArray(int size) {
            return new Voicemail[size];
        }
    };
}
