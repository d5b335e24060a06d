/*
 * Encodes each pixel as eight bytes: the lowest three bytes are each expanded to two bytes through
 * ByteTableBase.toShortBytes. Alpha follows, multiplied by 32 and written as the remainder and
 * then the quotient of a division by 255.
 */
package app.image.de;

import a.a.a.x5.b.a.paint.Bitmap2;
import bitmap.codec.LockRegion;
import app.image.stream.ByteStream;

/**
 * Word encoder, refer to super classes docs
 * 
 */
public class WordEncoder extends Short16TableBase
{

    /**
     * Constructs word encoder
     */
    public WordEncoder(Bitmap2 image, LockRegion lock)
    {
        super(image, lock);
    }

    @Override
    protected final void writePixel(int argb, ByteStream data)
    {
        writeTwoBytes(data, (byte)argb);
        writeTwoBytes(data, (byte)(argb >> 8));
        writeTwoBytes(data, (byte)(argb >> 16));
        byte alphaInput = (byte)(argb >>> 24);
        // Masking undoes the sign from the byte cast, so alpha 0x80 gives 4096, which is written
        // as 16 and then 16.
        int aEnableLevel = (((alphaInput & 0xFF)) << 5);

        data.writeByte((byte)(aEnableLevel % 255));
        data.writeByte((byte)(aEnableLevel / 255));
    }

    /**
     * Table write 2 bytes.
     * 
     * @param b byte
     */
    private void writeTwoBytes(ByteStream data, byte b)
    {
        byte[] bytes = ByteTableBase.toShortBytes(b);
        for (int i = 0; i < 2; i++)
        {
            data.writeByte(bytes[i]);
        }
    }
}
