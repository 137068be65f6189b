package app.selvovio;

import k5.j0_2;
import k5.k0_2;

import t4.q0_2;

final class ConstantBitrateSelvoVio implements j0_2 {

  private final StreamFormat format;
  private final int bitrate;
  private final long dataStartPosition;
  private final long blockCount;
  private final long durationUs;

  public ConstantBitrateSelvoVio(
      StreamFormat format,
      int bitrate,
      long dataStartPosition,
      long dataEndPosition) {
    this.format = format;
    this.bitrate = bitrate;
    this.dataStartPosition = dataStartPosition;
    // Integer division drops a trailing partial block; for example, 1000 data bytes with a
    // blockSize of 256 give 3 blocks.
    this.blockCount = (dataEndPosition - dataStartPosition) / format.blockSize;
    this.durationUs = blockToTimeUs(blockCount);
  }

  private long blockToTimeUs(long block) {
    return q0_2.c1(block * bitrate, 1000000L, format.sampleRate);
  }

  @Override
  public a_2 c(long timeUs) {
    long block = q0_2.s(
        timeUs * format.sampleRate / (bitrate * 1000000L),
        0L,
        blockCount - 1);

    // Seek positions always fall on block boundaries; for example, start 44, blockSize 4 and block
    // 10 give position 84.
    long seekPosition = dataStartPosition + format.blockSize * block;
    long blockTimeUs = blockToTimeUs(block);
    k0_2 seekPoint = new k0_2(blockTimeUs, seekPosition);


    // A second, later point is added only when the found block starts before the requested time
    // and is not the last block.
    if (blockTimeUs < timeUs && block != blockCount - 1) {
      block++;
      long nextBlockSeekPosition = dataStartPosition + format.blockSize * block;
      long nextBlockTimeUs = blockToTimeUs(block);
      k0_2 nextSeekPoint = new k0_2(nextBlockTimeUs, nextBlockSeekPosition);

      return new a_2(seekPoint, nextSeekPoint);
    }

    return new a_2(seekPoint);
  }

  @Override
  public boolean g() {
    return true;
  }

  @Override
  public long l() {
    return durationUs;
  }
}
