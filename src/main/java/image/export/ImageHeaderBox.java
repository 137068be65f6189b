package image.export;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import yd.d_2;
import yd.e_2;

/**
 * Writes a fixed 78-byte body after the box header, followed by P(channel). b() must stay in step
 * with this layout.
 */
public final class ImageHeaderBox extends BoxBase {
    /**
     * No setter touches this, so three zero values are always written.
     */
    private long[] reserved = new long[3];
    private double horizontalResolution = 72;
    private double verticalResolution = 72;
    private int frameCount = 1;
    private String compressorName = "";
    private int bitDepth = 24;
    private int width;
    /**
     * width and height are written as 0 until set.
     */
    private int height;

    public ImageHeaderBox(String type) {
        super(type);
    }

    @Override
    public void e(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(Q());
        ByteBuffer byteBuffer = ByteBuffer.allocate(78);

        ((Buffer) byteBuffer).position(6);
        int identifier = version;
        d_2.e(byteBuffer, identifier);
        d_2.e(byteBuffer, 0);
        d_2.e(byteBuffer, 0);

        d_2.g(byteBuffer, reserved[0]);
        d_2.g(byteBuffer, reserved[1]);
        d_2.g(byteBuffer, reserved[2]);
        d_2.e(byteBuffer, getWidth());
        d_2.e(byteBuffer, getHeight());
        d_2.b(byteBuffer, getHorizontalResolution());
        d_2.b(byteBuffer, getVerticalResolution());
        d_2.g(byteBuffer, 0L);
        d_2.e(byteBuffer, getFrameCount());
        String compressorName = getCompressorName();
        int compressorNameCount = e_2.c(compressorName);
        d_2.i(byteBuffer, compressorNameCount);

        // Keep the name within 31 so the padding below still leaves the fields inside the 78-byte
        // buffer.
        byteBuffer.put(e_2.b(compressorName));
        // zero-pad the compressor name field
        for (int x = e_2.c(compressorName); x < 31; x++) {
            byteBuffer.put((byte) 0);
        }
        d_2.e(byteBuffer, getBitDepth());

        d_2.e(byteBuffer, 65535);
        // Rewinding sends all 78 bytes from the start. Without it, write would send only what
        // remains after the current position.
        writableByteChannel.write((ByteBuffer) ((Buffer) byteBuffer).rewind());

        P(writableByteChannel);
    }

    @Override
    public long b() {
        // F() plus the 78-byte body. The header is 8 bytes, or 16 when F holds or 8 + contentSize
        // reaches 2^32. For example, F() of 100 with F false gives 178 + 8 = 186.
        long contentSize = F() +78;
        return contentSize + ((F || 8 + contentSize >= 4294967296L) ? 16 : 8);
    }

    public double getHorizontalResolution() {
        return horizontalResolution;
    }

    public double getVerticalResolution() {
        return verticalResolution;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getCompressorName() {
        return compressorName;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalResolution(double horizontalResolution) {
        this.horizontalResolution = horizontalResolution;
    }

    public void setVerticalResolution(double verticalResolution) {
        this.verticalResolution = verticalResolution;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
