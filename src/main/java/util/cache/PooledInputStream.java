/*
 * Hands out stream wrappers from a shared pool; each forwards every call to the stream it wraps
 * and records the last IOException thrown by a read or skip. A caller obtains one, reads through
 * it, then calls release to clear it and return it to the pool.
 */
package util.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import com.bumptech.glide.util.Util;

public final class PooledInputStream extends InputStream {
  private static final Queue<PooledInputStream> pool = Util.createQueue(0);
  private InputStream wrapped;
  private IOException exception;

  PooledInputStream() {
  }

  public static PooledInputStream obtain(InputStream wrapped) {
    PooledInputStream is;
    synchronized (pool) {
      is = pool.poll();
    }
    if (is == null) {
      is = new PooledInputStream();
    }
    is.setStream(wrapped);
    return is;
  }

  public IOException getException() {
    return exception;
  }

  @Override
  public void close() throws IOException {
    // Closing closes the wrapped stream but does not return this wrapper to the pool; only release
    // does that.
    wrapped.close();
  }

  public void release() {
    // Both fields are cleared before the wrapper rejoins the pool, so the next obtain starts with
    // no stream and no exception; a wrapper must not be used after release.
    exception = null;
    wrapped = null;
    synchronized (pool) {
      pool.offer(this);
    }
  }

  void setStream(InputStream wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public synchronized void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public int read() throws IOException {
    try {
      return wrapped.read();
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public void mark(int readLimit) {
    wrapped.mark(readLimit);
  }

  @Override
  public long skip(long n) throws IOException {
    try {
      return wrapped.skip(n);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    try {
      return wrapped.read(buffer);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int available() throws IOException {
    return wrapped.available();
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount)
      throws IOException {
    try {
      return wrapped.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }
}
