package app.png.encode;

import a.a.a.x5.b.a.array.MathOps;
import app.convert.EncodingException;
import app.convert.NotSupportedException;
import app.codec.filter.ScanlineFilter;
import j2k.header.CodingParams;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.io.files.ByteArraySource;

/**
 * Packs samples of a bit depth below 8 into bytes.
 */
public class BitPackEncoder implements ByteRectVisitor {

    private ByteArraySource bits;       //new ByteArraySource(), will write here

    /**
     * Pending bits are kept left-aligned from bit 23 down; bitCount says how many are pending.
     */
    private int bitBuffer;              //bits waiting for flush
    private int bitCount;
    private CodingParams params;
    private ScanlineFilter palette;

    private final double maxLevel;      //like 255., based on bit depth
    private int maxValue;               //255, or palette entry count - 1

    public BitPackEncoder(CodingParams noBufferCodinParams, ScanlineFilter outScanline) {
        maxValue = 255;

        params = noBufferCodinParams;
        palette = outScanline;

        bitBuffer = 0;
        bitCount = 0;
        // Example: bit depth 4 gives 15.
        maxLevel = (1 << (params.getBitDepth() & 0xFF)) - 1;

        // indexed colour
        if (params.getColorSpace() == 3) {
            maxValue = params.getHeader().getLength() - 1;
        }
    }

    private void writeBits(int data, int numBits) {
        if (numBits == 0) {
            throw new EncodingException("Attempt to write 0 bits");
        }

        bitCount += numBits;

        data &= (1 << numBits) - 1;                     //keep only numBits bits
        // Places new bits just below the pending ones. Writing 4 bits with none pending puts them
        // in bits 23 to 20.
        bitBuffer |= (data << (24 - bitCount));         //put aligned new data to free space in bitBuffer

        while (bitCount >= 8) {
            // Bits 23 to 16 hold the oldest complete byte.
            writeByte((byte) ((bitBuffer >> 16) & 0xFF)); // emit the completed byte
            bitBuffer <<= 8;                              // shift data one byte left
            bitCount -= 8;
        }
    }

    @Override
    public void visitBytes(IntRect area, byte[] buffer, IntPoint scale, IntPoint offset) {
        // Each call packs into a fresh output and starts with no pending bits.
        bits = new ByteArraySource();
        bitCount = 0;
        bitBuffer = 0;

        ScanlineFilter filter = palette;
        // The width is given in row bytes because the filter receives packed rows.
        IntRect reference = new IntRect(area.left(), area.top(),
                params.getRowBytes(area.width()), area.height());

        int height = area.height();
        int width = area.width();

        for (int y = 0; y < height; y++) {
            int bufferIndex = y * width;

            for (int x = 0; x < width; x++) {
                int value = buffer[bufferIndex + x] & 0xFF;

                // Rescales 0..maxValue to 0..maxLevel with rounding. Example: depth 2 and value
                // 128 out of 255 gives floor(1.506 + 0.5) = 2.
                value = (int) MathOps.floor(value * maxLevel / maxValue + 0.5);

                writeBits(value, params.getBitDepth() & 0xFF);
            }

            // With 1 to 7 bits pending this emits exactly one byte. With none pending it emits
            // nothing and the reset discards the padding.
            writeBits(0, 7);            // 7 bit padding flushes any partial byte
            bitBuffer = bitCount = 0;   // each row starts on a byte boundary
        }

        filter.visitBytes(reference, bits.toArray(), scale, offset);
    }

    public void writeByte(byte value) {
        bits.writeByte(value);
    }

    @Override
    public void visitBytesWith(IntRect area, byte[] buffer, IntPoint scale, IntPoint offset, ContentState state) {
        throw new NotSupportedException();
    }

}
