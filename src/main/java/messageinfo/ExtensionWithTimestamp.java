/*
 * Pairs an Extension with a long timestamp, fixed once built, and carries the pair through a
 * Parcel. writeToParcel writes the extension and then the timestamp. The private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package messageinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvavan.glocomgo.roomdb.Extension;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two instances are equal only when both the extension and the timestamp match. A Parcelable, so
 * that MessageInfoFragment keeps its list in its arguments.
 */
public final class ExtensionWithTimestamp implements Parcelable {

  private final Extension extension;

  private final long timestamp;

  public ExtensionWithTimestamp(Extension extension, long timestamp) {
    Intrinsics.checkNotNullParameter(extension, "extension");
    this.extension = extension;
    this.timestamp = timestamp;
  }

  private ExtensionWithTimestamp(Parcel in) {
    // The read order must match writeToParcel; if the extension reads back as null, the
    // constructor's null check throws.
    this(in.readParcelable(Extension.class.getClassLoader()), in.readLong());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(extension, flags);
    dest.writeLong(timestamp);
  }

  /**
   * Parcelable requires this public static field named CREATOR to rebuild instances.
   */
  public static final Creator<ExtensionWithTimestamp> CREATOR = new Creator<ExtensionWithTimestamp>() {
    @Override
    public ExtensionWithTimestamp createFromParcel(Parcel in) {
      return new ExtensionWithTimestamp(in);
    }

    @Override
    public ExtensionWithTimestamp[] newArray(int size) {
      return new ExtensionWithTimestamp[size];
    }
  };

  public Extension getExtension() {
    return extension;
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    return "ExtensionWithTimestamp("
            + "extension=" + extension + ", "
            + "timestamp=" + timestamp
            + ")";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof ExtensionWithTimestamp)) {
      return false;
    }

    ExtensionWithTimestamp other = (ExtensionWithTimestamp) o;

    // Intrinsics.areEqual compares the extensions with equals, not by reference.
    return Intrinsics.areEqual(this.extension, other.extension)
            && this.timestamp == other.timestamp;
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal pairs hash alike: an extension hash of 2 with
    // timestamp 5 gives 31*2+5 = 67.
    return (31 * (extension.hashCode())) + (Long.hashCode(timestamp));
  }
}
