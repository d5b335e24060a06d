/*
 * Handles 32-bit samples stored as four byte planes per row, with byte-wise delta coding before
 * flate. decode splits each pixel's four bytes into four planes of width bytes, replaces each byte
 * of the row with its difference from the previous byte, and hands the result to the inner stream.
 * encode undoes the deltas with a running byte sum per row and writes plane 0 to the last byte of
 * each pixel and plane 3 to the first.
 */
package a.a.a.x5.b.a.render2;

import app.imaging.IntSize;

public class DeltaCodec32 extends ChannelCodec {
    private FlateStream inner;

    public DeltaCodec32(byte[] data, IntSize h) {
        super(h, 32);
        this.inner = new FlateStream(data, h, 32);
    }

    public void encode(byte[] data) {
        if (data.length == 0) {
            return;
        }

        // A separate buffer is needed because the planar rows are interleaved into data only after
        // the sums.
        byte[] array = new byte[data.length];
        this.inner.encode(array);

        int height = this.getHeader().getHeight();
        int width = getHeader().getWidth();
        int offset = 0;
        int baseIndex = 0;

        for (int y = 0; y < height; y++) {
            int byteOffset = offset + this.getRowBytes();
            byte start = (byte) (array[offset] & 0xFF);

            for (int x = offset + 1; x < byteOffset; x++) {
                // The running sum wraps modulo 256: a 250 followed by a stored 10 gives 4.
                start = (byte) ((array[x] & 0xFF) + (start & 0xFF));
                array[x] = start;
            }

            // the row holds four planes of width bytes; interleave them into four bytes per pixel
            int arrayOffset = width * 2;
            int thirdOffset = width * 3;
            // baseIndex is not reset per row, so rowEnd marks where this row's width pixels of
            // four bytes end in data.
            int rowEnd = width * 4 + baseIndex;
            int total = 0;

            while (baseIndex < rowEnd) {
                int index = offset + total;
                data[baseIndex + 3] = array[index];
                data[baseIndex + 2] = array[index + width];
                data[baseIndex + 1] = array[index + arrayOffset];
                data[baseIndex] = array[index + thirdOffset];
                baseIndex += 4;
                total += 1;
            }

            offset = byteOffset;
        }
    }

    @Override
    protected final boolean needsCopy() {
        // decode writes into a new array and never changes data, so setData can pass the caller's
        // array directly.
        return false;
    }

    public void decode(byte[] data) {
        if (data.length == 0) {
            return;
        }

        byte[] array = new byte[data.length];
        int height = getHeader().getHeight();
        int width = getHeader().getWidth();
        int rowBytes = this.getRowBytes();
        int offset = 0;
        for (int y = 0; y < height; y++) {
            int arrayOffset = width * 2;
            int byteOffset = width * 3;
            int pos = 0;

            // x advances by four per pass (the loop step plus x += 3) while pos counts pixels. For
            // width 2, bytes 0..3 go to positions 0, 2, 4, 6 and bytes 4..7 go to 1, 3, 5, 7.
            for (int x = 0; x < width * 4; x++) {
                array[pos + offset] = data[offset + x];
                array[pos + width + offset] = data[offset + x + 1];
                array[pos + arrayOffset + offset] = data[offset + x + 2];
                array[pos + byteOffset + offset] = data[offset + x + 3];
                x += 3;
                pos++;
            }
            // Going right to left means each subtraction uses the original previous byte. The
            // row's first byte stays as is.
            for (int x = rowBytes - 1; x > 0; x--) {
                array[offset + x] = (byte) ((array[offset + x] & 0xFF) - (array[offset + x - 1] & 0xFF));
            }
            offset += rowBytes;
        }

        this.inner.decode(array);
    }

    public byte[] getData() {
        return this.inner.getData();
    }
}
