/*
 * Wraps a stream expected to carry a known number of bytes and counts bytes as they are read;
 * reaching end of stream before that count raises an IOException instead of a short read.
 */
package util.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExactLengthInputStream extends FilterInputStream {
  private final long length;
  private int read;

  private ExactLengthInputStream(InputStream source, long length) {
    super(source);
    this.length = length;
  }

  private int updateReadCount(int result) throws IOException {
    if (result >= 0) {
      read += result;
    } else if (length - read > 0) {
      // Example: with length 100 and a stream that ends after 60 bytes, the message reports
      // expected 100, read 60.
      throw new IOException("Failed to read all expected data"
          + ", expected: " + length
          + ", but read: " + read);
    }
    return result;
  }

  public static InputStream wrapStream(InputStream source, long length) {
    return new ExactLengthInputStream(source, length);
  }

  @Override
  public synchronized int available() throws IOException {
    return (int) Math.max(length - read, in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int result = super.read();
    // A single-byte read counts as 1, or passes -1 at end of stream so the length check runs.
    updateReadCount(result >= 0 ? 1 : -1);
    return result;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return read(buffer, /* byteOffset= */ 0, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset,
      int byteCount) throws IOException {
    return updateReadCount(super.read(buffer, byteOffset, byteCount));
  }
}
