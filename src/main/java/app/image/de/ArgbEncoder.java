/*
 * Encodes each pixel as eight bytes: the blue, green and red bytes, in that order, are each paired
 * with alpha and looked up in a 16-bit table written high byte first. Alpha follows, multiplied by
 * 32 and written as the remainder and then the quotient of a division by 255.
 */
package app.image.de;

import a.a.a.x5.b.a.paint.Bitmap2;
import bitmap.codec.LockRegion;
import app.image.stream.ByteStream;
import app.image.tables.BitTable;

/**
 * Encoder writing table-mapped channel and alpha pairs
 * 
 */
public class ArgbEncoder extends Short16TableBase
{
    public ArgbEncoder(Bitmap2 image, LockRegion lock)
    {
        super(image, lock);
    }

    @Override
    protected final void writePixel(int argb, ByteStream data)
    {
        int alpha = argb >>> 24; 
        writeTablePair(data, argb & 0xFF, alpha);
        writeTablePair(data, (argb >> 8) & 0xFF, alpha);
        writeTablePair(data, (argb >> 16) & 0xFF, alpha);
        // Example: alpha 255 gives 8160, which is written as 8160 % 255 = 0 and then 8160 / 255 =
        // 32.
        alpha = ((alpha & 0xFF) << 5);
        data.writeByte((byte)(alpha % 255));
        data.writeByte((byte)(alpha / 255));
    }

    /**
     * Write table value of a channel, alpha pair
     */
    private static void writeTablePair(ByteStream data, int gray, int alpha)
    {
        // The channel goes in the high byte and alpha in the low byte, so gray 0x10 with alpha
        // 0x80 reads entry 0x1080. The table needs 65536 entries.
        int pair = ((gray << 8) | alpha) & 0xFFFF;
        int part = BitTable.getTable()[pair];
        data.writeByte((byte)(part >> 8));
        data.writeByte((byte)part);
    }
}
