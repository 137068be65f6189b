/*
 * Maps playback time to byte offsets for a stream made of equal-size blocks that each cover the
 * same time span, so seeking needs only arithmetic and no index.
 */
package app.selvovio;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

final class ConstantBitrateSeekMap implements SeekMap {

  private final StreamFormat format;
  private final int bitrate;
  private final long dataStartPosition;
  private final long blockCount;
  private final long durationUs;

  public ConstantBitrateSeekMap(
      StreamFormat format,
      int bitrate,
      long dataStartPosition,
      long dataEndPosition) {
    this.format = format;
    this.bitrate = bitrate;
    this.dataStartPosition = dataStartPosition;
    // Integer division drops a trailing partial block, so its bytes count toward neither seeking
    // nor duration.
    this.blockCount = (dataEndPosition - dataStartPosition) / format.blockSize;
    this.durationUs = blockToTimeUs(blockCount);
  }

  private long blockToTimeUs(long block) {
    return Util.scaleLargeTimestamp(block * bitrate, 1000000L, format.sampleRate);
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    // Example with sampleRate 8000, bitrate 160, blockSize 20 and data starting at byte 0: timeUs
    // 30000 gives block 1, at 20000 us and byte 20. That point lies before the target, so block 2,
    // at 40000 us and byte 40, is offered as well.
    long block = Util.constrainValue(
        timeUs * format.sampleRate / (bitrate * 1000000L),
        0L,
        blockCount - 1);

    long seekPosition = dataStartPosition + format.blockSize * block;
    long blockTimeUs = blockToTimeUs(block);
    SeekPoint seekPoint = new SeekPoint(blockTimeUs, seekPosition);


    if (blockTimeUs < timeUs && block != blockCount - 1) {
      block++;
      long nextBlockSeekPosition = dataStartPosition + format.blockSize * block;
      long nextBlockTimeUs = blockToTimeUs(block);
      SeekPoint nextSeekPoint = new SeekPoint(nextBlockTimeUs, nextBlockSeekPosition);

      return new SeekPoints(seekPoint, nextSeekPoint);
    }

    return new SeekPoints(seekPoint);
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }
}
