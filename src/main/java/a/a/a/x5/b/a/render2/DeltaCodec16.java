/*
 * Adds horizontal delta coding per row for 16-bit samples, on top of a flate stream wrapped in an
 * endian reverser. decode turns each row's samples into differences from their left neighbour and
 * then passes the buffer to the delegate. encode first lets the delegate fill the buffer and then
 * restores each row with a running sum.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.ByteConverter;
import app.bytes.ByteConverters;
import app.imaging.IntSize;

public class DeltaCodec16 extends ChannelCodec {
    private final ChannelCodec delegate;

    public DeltaCodec16(byte[] data, IntSize header) {
        super(header.copy(), 16);
        FlateStream flateStream = new FlateStream(data, header.copy(), 16);
        this.delegate = new EndianReverser(flateStream);
    }

    public void encode(byte[] data) {
        if (data.length == 0) {
            return;
        }

        this.delegate.encode(data);

        IntSize size = getHeader();
        int height = size.getHeight();
        int width = size.getWidth();
        int offset = 0;

        for (int y = 0; y < height; y++) {
            // The start of the next row is saved here because, inside the loop, offset only
            // advances to the row's last sample.
            int arrayOffset = offset + width * 2;
            int[] array = new int[width];

            array[0] = ByteConverter.readUnsignedShort(data, offset);
            for (int x = 1; x < width; x++) {
                offset += 2;
                array[x] = ByteConverter.readUnsignedShort(data, offset);
                // Adds the already restored left sample modulo 65536, so a stored 5 after 65534
                // gives 3.
                array[x] = ((array[x] & 0xFFFF) + (array[x - 1] & 0xFFFF)) & 0xFFFF;
                ByteConverters.altConverter.writeInt16(array[x], data, offset);
            }

            offset = arrayOffset;
        }
    }

    @Override
    protected final boolean needsCopy() {
        return true;
    }

    public void decode(byte[] data) {
        if (data.length == 0) {
            return;
        }

        IntSize size = getHeader();
        int height = size.getHeight();
        int width = size.getWidth();
        int offset = 0;

        for (int y = 0; y < height; y++) {
            int offset1 = offset + width * 2;
            int[] array = new int[width];

            for (int x = 0; x < width; x++) {
                array[x] = ByteConverter.readUnsignedShort(data, offset + x * 2);
            }
            // Working from right to left means array[x-1] still holds the original sample at each
            // subtraction. The first sample of each row is kept as is.
            for (int x = width - 1; x > 0; x--) {
                array[x] = ((array[x] & 0xFFFF) - (array[x - 1] & 0xFFFF)) & 0xFFFF;
                ByteConverters.altConverter.writeInt16(array[x], data, offset + x * 2);
            }

            offset = offset1;
        }

        delegate.decode(data);
    }

    public byte[] getData() {
        return this.delegate.getData();
    }
}
