package app.gif;

import app.imaging.SeekableStream;

/**
 * The GIF logical screen descriptor (GIF89a, section 18): canvas width and height, the packed
 * fields, the background color index and the pixel aspect ratio. write puts the "GIF89a" signature
 * in front, so it starts the file.
 */
public final class ColorType {
    private final short width;
    private final short height;
    private final byte packedFields;
    private final byte backgroundIndex;
    private final byte aspectRatio;

    public ColorType(short width, short height, byte packedFields, byte backgroundIndex, byte aspectRatio) {
        this.width = width;
        this.height = height;
        this.packedFields = packedFields;
        this.backgroundIndex = backgroundIndex;
        this.aspectRatio = aspectRatio;
    }

    /**
     * The packed fields: bit 7 global color table present, bits 4..6 the color resolution, bit 3
     * sorted, bits 0..2 the table size N for 2^(N+1) entries (the smallest that holds paletteLength,
     * 256 at most; 0 for no entries).
     */
    public static byte computeFlags(int paletteLength, boolean hasGlobalTable, boolean isSorted, byte colorResolution) {
        int size = 0;
        while (size < 7 && (2 << size) < paletteLength) {
            size++;
        }
        int flags = (colorResolution & 7) << 4 | size;
        if (hasGlobalTable) {
            flags |= 0x80;
        }
        if (isSorted) {
            flags |= 0x08;
        }
        return (byte) flags;
    }

    public short getWidth() {
        return this.width;
    }

    public short getHeight() {
        return this.height;
    }

    public byte getPackedFields() {
        return this.packedFields;
    }

    public byte getBackgroundIndex() {
        return this.backgroundIndex;
    }

    public byte getAspectRatio() {
        return this.aspectRatio;
    }

    public boolean hasGlobalTable() {
        return (this.packedFields & 0x80) != 0;
    }

    /** The entries of the global color table, 2^(N+1) by the size bits; 0 when there is none. */
    public int getEntryCount() {
        return hasGlobalTable() ? 2 << (this.packedFields & 7) : 0;
    }

    /** Writes "GIF89a" and the 7 descriptor bytes, numbers little-endian. */
    public void write(SeekableStream stream) {
        stream.writeBytes(new byte[]{'G', 'I', 'F', '8', '9', 'a',
                (byte) this.width, (byte) (this.width >> 8), (byte) this.height, (byte) (this.height >> 8),
                this.packedFields, this.backgroundIndex, this.aspectRatio});
    }
}
