package app.selvovio;

/**
 * The format of a WAV stream that its constant-bitrate seek map reads: the sample rate, and the
 * size in bytes of one block of samples.
 */
final class StreamFormat {

  public final int sampleRate;
  public final int blockSize;

  public StreamFormat(int sampleRate, int blockSize) {
    this.sampleRate = sampleRate;
    this.blockSize = blockSize;
  }
}
