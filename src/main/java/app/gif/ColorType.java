/*
 * Holds the GIF logical screen descriptor and converts it to and from its stored bytes. read
 * checks the signature and parses the 7 descriptor bytes, or, with signatureOnly, only recognises
 * the format. write emits the 13-byte header: 6 signature bytes plus 7 descriptor bytes.
 * computeFlags builds the packed byte from a palette size, and hasGlobalTable and getEntryCount
 * decode it back.
 */
package app.gif;

import app.error.ImageException;
import app.imaging.SeekableStream;

/**
 * The GIF logical screen descriptor (GIF89a, section 18): canvas width and height, the packed
 * fields, the background color index and the pixel aspect ratio. write puts the "GIF89a" signature
 * in front, so it starts the file.
 */
public final class ColorType {
    private final short width;
    private final short height;
    /**
     * The packed byte is stored exactly as given and is not checked against any palette.
     */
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
        // Finds the smallest N for which 2 << N, that is 2^(N+1), reaches paletteLength, capped at
        // 7. For example, 100 colours gives N = 6 for 128 entries. A palette of 0, 1 or 2 gives N
        // = 0, and anything over 256 still gives 7.
        while (size < 7 && (2 << size) < paletteLength) {
            size++;
        }
        // Only the low three bits of colorResolution are kept, shifted into bits 4 to 6. For
        // example, resolution 7 with N = 6 gives 0x76 before the table and sort bits are added.
        int flags = (colorResolution & 7) << 4 | size;
        if (hasGlobalTable) {
            flags |= 0x80;
        }
        if (isSorted) {
            flags |= 0x08;
        }
        // A value with bit 7 set comes back as a negative byte, so readers test bits with masks,
        // as the getters here do.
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
        // For example, a packed value of 0xF7 gives 2 << 7 = 256 entries. When bit 7 is clear, the
        // size bits are ignored and the count is 0.
        return hasGlobalTable() ? 2 << (this.packedFields & 7) : 0;
    }

    /** The global color table's entry count, as the table reader takes it (getEntryCount). */
    public int getGlobalTable() {
        return getEntryCount();
    }

    /**
     * Reads the header at the stream's position: the signature "GIF87a" or "GIF89a", then the 7
     * descriptor bytes, numbers little-endian. With signatureOnly (format recognition, which is
     * offered only the first 4 bytes) just "GIF8" is checked and a descriptor of zeros is returned;
     * null when the signature does not match. Without it, a wrong signature or short data throws.
     */
    public static ColorType read(SeekableStream stream, boolean signatureOnly) {
        // Recognition is offered only 4 bytes, so only "GIF8" can be checked then; a full read
        // takes the 6-byte signature.
        byte[] signature = new byte[signatureOnly ? 4 : 6];
        int count = stream.read(signature);
        // A short read fails this check just as a wrong byte does.
        boolean valid = count == signature.length && signature[0] == 'G' && signature[1] == 'I'
                && signature[2] == 'F' && signature[3] == '8'
                && (signatureOnly || ((signature[4] == '7' || signature[4] == '9') && signature[5] == 'a'));
        if (signatureOnly) {
            // The zeroed descriptor only signals a match; none of its fields come from the stream.
            return valid ? new ColorType((short) 0, (short) 0, (byte) 0, (byte) 0, (byte) 0) : null;
        }
        if (!valid) {
            throw new ImageException("The stream does not start with a GIF signature.");
        }
        byte[] descriptor = new byte[7];
        // A descriptor that is cut short throws rather than returning a partial header.
        if (stream.read(descriptor) != descriptor.length) {
            throw new ImageException("The GIF logical screen descriptor is incomplete.");
        }
        // Width and height are little-endian, so bytes 0x40 0x01 give 320. Values above 32767 come
        // out negative in the short and need & 0xFFFF to read as unsigned.
        return new ColorType((short) ((descriptor[0] & 0xFF) | (descriptor[1] & 0xFF) << 8),
                (short) ((descriptor[2] & 0xFF) | (descriptor[3] & 0xFF) << 8),
                descriptor[4], descriptor[5], descriptor[6]);
    }

    /** Writes "GIF89a" and the 7 descriptor bytes, numbers little-endian. */
    public void write(SeekableStream stream) {
        // The 89a signature is always written, whatever signature was read. The shorts are split
        // low byte first, so a width of 320 becomes 0x40 0x01.
        stream.writeBytes(new byte[]{'G', 'I', 'F', '8', '9', 'a',
                (byte) this.width, (byte) (this.width >> 8), (byte) this.height, (byte) (this.height >> 8),
                this.packedFields, this.backgroundIndex, this.aspectRatio});
    }
}
