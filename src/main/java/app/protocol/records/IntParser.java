/*
 * Holds the plane count, bit count and compression shared by bitmap headers, and works out a
 * header's byte size by writing it. getSize writes the header through writeTo into a scratch
 * ByteArraySource and returns the byte count, so the size always matches what writeTo produces.
 */
package app.protocol.records;

import app.io.BinaryWriter;
import app.io.files.ByteArraySource;

/**
 * Base of the bitmap headers (the short core form and the full form). Each header writes itself;
 * its size is the number of bytes it writes, and it holds the plane count, the bit count and the
 * compression.
 */
public abstract class IntParser {
    private short planes;
    private short bitCount;
    private int compression;
    /**
     * Set while getSize writes the header to count its bytes; the size field written then is 0,
     * which has the same width.
     */
    private boolean measuring;

    public abstract void writeTo(BinaryWriter binaryWriter);

    /**
     * The header size in bytes, which is also the first value the header writes.
     */
    public final int getSize() {
        // writeTo may call getSize for the header's own size field; while measuring, that nested
        // call returns 0 instead of recursing forever.
        if (this.measuring) {
            return 0;
        }
        // A header that writes 40 bytes yields 40, and every call repeats the full write.
        this.measuring = true;
        ByteArraySource scratch = new ByteArraySource();
        try {
            BinaryWriter writer = new BinaryWriter(scratch);
            writeTo(writer);
            writer.flush();
            return (int) scratch.getLength();
        } finally {
            // Runs even when writeTo throws, so the flag is cleared, the scratch buffer is freed
            // and the next getSize measures afresh.
            this.measuring = false;
            scratch.dispose();
        }
    }

    public final short getPlaneCount() {
        return this.planes;
    }

    public final void setPlanes(short value) {
        this.planes = value;
    }

    public final short getBitCount() {
        return this.bitCount;
    }

    public final void setBitCount(short value) {
        this.bitCount = value;
    }

    public final int getCompression() {
        return this.compression;
    }

    public final void setCompression(int value) {
        this.compression = value;
    }
}
