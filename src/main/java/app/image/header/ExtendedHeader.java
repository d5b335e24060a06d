/*
 * Extends the base image header with values read past its first 40 bytes. Each group is read only
 * when the array is long enough, so a short array leaves the later fields at zero and keyBlocks
 * null.
 */
package app.image.header;

import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.trailer.KeyBlockSet;

public class ExtendedHeader extends ImageHeader {
    private KeyBlockSet keyBlocks;
    private int columns, rows, planes, code, offsetA, offsetB, offsetC, option;

    /**
     * Implicitly runs the ImageHeader defaults (size 40, count 32, depth 1); create3 returns a
     * header built this way.
     */
    ExtendedHeader()
    {
    }


    ExtendedHeader(byte[] bytes) {
        super(bytes);
        // Length tiers: 52 bytes give columns, rows and planes at offsets 40, 44 and 48; 56 bytes
        // add option at 52; 108 bytes add code at 56, the key blocks, and the offsets at 96, 100
        // and 104.
        if (bytes.length >= 52) {
            this.columns = ByteConverter.intFromBytesAlt(bytes, 40);
            this.rows = ByteConverter.intFromBytesAlt(bytes, 44);
            this.planes = ByteConverter.intFromBytesAlt(bytes, 48);
            if (bytes.length >= 56) {
                this.option = ByteConverter.intFromBytesAlt(bytes, 52);
                if (bytes.length >= 108) {
                    this.code = ByteConverter.intFromBytesAlt(bytes, 56);
                    this.keyBlocks = new KeyBlockSet(bytes);
                    this.offsetA = ByteConverter.intFromBytesAlt(bytes, 96);
                    this.offsetB = ByteConverter.intFromBytesAlt(bytes, 100);
                    this.offsetC = ByteConverter.intFromBytesAlt(bytes, 104);
                }
            }
        }
    }

    public static ExtendedHeader create3()
    {
        return new ExtendedHeader();
    }

    public static ExtendedHeader parse3(byte[] bytes) {
        return new ExtendedHeader(bytes);
    }

    public final int getPlanes() {
        return this.planes;
    }

    public final int getRows() {
        return this.rows;
    }

    public final int getColumns() {
        return this.columns;
    }
}
