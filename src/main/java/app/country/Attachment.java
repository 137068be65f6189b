/*
 * Holds a named, numbered item with a size, a list position and a read flag, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor, reached
 * through CREATOR, must handle the fields in the same order: name, number, size, then read.
 */
package app.country;

import android.os.Parcel;
import android.os.Parcelable;

public class Attachment implements Parcelable {
    private String name;
    private String number;
    /**
     * Set only by the public constructor; no setter changes it afterwards.
     */
    private int size;
    /**
     * Not part of the parcel, so a copy rebuilt from a Parcel starts at 0 until setPosition is
     * called.
     */
    private int position;
    private boolean read;

    public Attachment(String name, String number, int size) {
        this.name = name;
        this.number = number;
        this.size = size;
    }


    public int getSize() {
        return size;
    }


    public int getPosition() {
        return position;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isRead() {
        return read;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeInt(this.size);
        // The flag travels as a single byte, 1 for true and 0 for false; the Parcel constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    }

    protected Attachment(Parcel in) {
        this.name = in.readString();
        this.number = in.readString();
        this.size = in.readInt();
        this.read = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
