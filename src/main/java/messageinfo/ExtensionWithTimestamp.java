package messageinfo;

import com.zenvavan.glocomgo.roomdb.Extension;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two instances are equal only when both the extension and the timestamp match.
 */
public final class ExtensionWithTimestamp {

  private final Extension extension;

  private final long timestamp;

  public ExtensionWithTimestamp(Extension extension, long timestamp) {
    Intrinsics.checkNotNullParameter(extension, "extension");
    this.extension = extension;
    this.timestamp = timestamp;
  }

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

    return Intrinsics.areEqual(this.extension, other.extension)
            && this.timestamp == other.timestamp;
  }

  @Override
  public int hashCode() {
    // This uses the same two fields as equals, so equal instances hash alike. extension.hashCode()
    // is called directly, so extension must not be null.
    return (31 * (extension.hashCode())) + (Long.hashCode(timestamp));
  }
}
