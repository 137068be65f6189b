/*
 * Restricts reads and skips after mark() to the readlimit given, so a caller cannot consume past
 * the point reset() can return to; reset() lifts the restriction again.
 */
package util.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
  /**
   * Integer.MIN_VALUE means no limit; any other value counts the bytes left before reads report
   * end of stream.
   */
  private int limit = Integer.MIN_VALUE;

  public LimitedInputStream(InputStream in) {
    super(in);
  }

  private long clampToLimit(long byteCount) {
    if (limit == 0) {
      return -1;
    } else if (limit == Integer.MIN_VALUE) {
      return byteCount;
    }
    // Example: after mark(4), read(buf, 0, 10) asks the wrapped stream for at most 4 bytes; once
    // those are consumed the limit is 0, so reads return -1 and skip returns 0.
    return byteCount > limit ? limit : byteCount;
  }

  private void consume(long bytesReadOrSkipped) {
    if (limit == Integer.MIN_VALUE || bytesReadOrSkipped == -1) {
      return;
    }
    limit -= bytesReadOrSkipped;
  }

  @Override
  public int available() throws IOException {
    return limit == Integer.MIN_VALUE ? super.available() : Math.min(limit, super.available());
  }

  @Override
  public synchronized void mark(int readlimit) {
    super.mark(readlimit);
    limit = readlimit;
  }

  @Override
  public int read() throws IOException {
    if (clampToLimit(1) == -1) {
      return -1;
    }
    int result = super.read();
    consume(1);
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    limit = Integer.MIN_VALUE;
  }

  @Override
  public long skip(long n) throws IOException {
    long clamped = clampToLimit(n);
    if (clamped == -1) {
      return 0;
    }
    long skipped = super.skip(clamped);
    consume(skipped);
    return skipped;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount)
      throws IOException {
    int clamped = (int) clampToLimit(byteCount);
    if (clamped == -1) {
      return -1;
    }
    int read = super.read(buffer, byteOffset, clamped);
    consume(read);
    return read;
  }
}
