/*
 * Writes a container box that holds image width and height, resolution, frame count, compressor
 * name and bit depth as a fixed binary body, followed by its child boxes. Callers set fields
 * through the setters before getBox runs. getBox writes the header, then the body, then the
 * children, and getSize reports the byte count of that same sequence.
 */
package image.export;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import com.coremedia.iso.IsoTypeWriter;
import com.coremedia.iso.Utf8;

/**
 * Writes a fixed 78-byte body after the box header, followed by writeContainer(channel). getSize() must stay in step
 * with this layout.
 */
public final class ImageHeaderBox extends BoxBase {
    /**
     * No method in this class changes these, so they always write 12 zero bytes at body offsets 12
     * to 23.
     */
    private long[] reserved = new long[3];
    /**
     * Written as 16.16 fixed point, so the default 72 becomes the four bytes 0x00480000.
     */
    private double horizontalResolution = 72;
    private double verticalResolution = 72;
    private int frameCount = 1;
    private String compressorName = "";
    private int bitDepth = 24;
    private int width;
    private int height;

    public ImageHeaderBox(String type) {
        super(type);
    }

    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(getHeader());
        // allocate() zero-fills the buffer, so the first 6 bytes skipped by the position call are
        // written as zeros.
        ByteBuffer byteBuffer = ByteBuffer.allocate(78);

        ((Buffer) byteBuffer).position(6);
        // The version inherited from BoxBase, 1 by default, fills bytes 6 to 7, and two zero
        // values fill bytes 8 to 11.
        IsoTypeWriter.writeUInt16(byteBuffer, version);
        IsoTypeWriter.writeUInt16(byteBuffer, 0);
        IsoTypeWriter.writeUInt16(byteBuffer, 0);

        IsoTypeWriter.writeUInt32(byteBuffer, reserved[0]);
        IsoTypeWriter.writeUInt32(byteBuffer, reserved[1]);
        IsoTypeWriter.writeUInt32(byteBuffer, reserved[2]);
        // Width and height take two bytes each at offsets 24 to 27, so only values up to 65535
        // fit.
        IsoTypeWriter.writeUInt16(byteBuffer, getWidth());
        IsoTypeWriter.writeUInt16(byteBuffer, getHeight());
        IsoTypeWriter.writeFixedPoint1616(byteBuffer, getHorizontalResolution());
        IsoTypeWriter.writeFixedPoint1616(byteBuffer, getVerticalResolution());
        IsoTypeWriter.writeUInt32(byteBuffer, 0L);
        IsoTypeWriter.writeUInt16(byteBuffer, getFrameCount());
        String compressorName = getCompressorName();
        // The length byte sits at offset 42 and the name starts at 43. Zero-padding up to 31 bytes
        // puts bitDepth at offset 74 when the name is at most 31 UTF-8 bytes; for example "abc"
        // gives length 3, three name bytes and 28 zeros.
        int compressorNameCount = Utf8.utf8StringLengthInBytes(compressorName);
        IsoTypeWriter.writeUInt8(byteBuffer, compressorNameCount);

        byteBuffer.put(Utf8.convert(compressorName));
        // zero-pad the compressor name field
        for (int x = Utf8.utf8StringLengthInBytes(compressorName); x < 31; x++) {
            byteBuffer.put((byte) 0);
        }
        IsoTypeWriter.writeUInt16(byteBuffer, getBitDepth());

        // These last two bytes, at offsets 76 to 77, complete the 78-byte body.
        IsoTypeWriter.writeUInt16(byteBuffer, 65535);
        // Rewinding resets the position to 0, so all 78 bytes, including the leading zeros, are
        // written.
        writableByteChannel.write((ByteBuffer) ((Buffer) byteBuffer).rewind());

        // Child boxes follow the body, which matches getContainerSize() being added in getSize().
        writeContainer(writableByteChannel);
    }

    @Override
    public long getSize() {
        // getContainerSize() plus the 78-byte body. The header is 8 bytes, or 16 when largeBox holds or 8 + contentSize
        // reaches 2^32. For example, getContainerSize() of 100 with largeBox false gives 178 + 8 = 186.
        long contentSize = getContainerSize() +78;
        return contentSize + ((largeBox || 8 + contentSize >= 4294967296L) ? 16 : 8);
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
