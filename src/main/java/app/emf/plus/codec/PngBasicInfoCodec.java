/*
 * Splits one 32-bit word into a 20-bit high part and a 12-bit low part on read, and packs the two
 * back into one word on write; readBasicInfo and writeBasicInfo only forward to read and write.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Header;
import app.io.BinaryReader;
import app.io.BinaryWriter;

/**
 * Reads and writes the 32-bit version field that starts every EMF+ object: the metafile
 * signature (0xDBC01) in the upper 20 bits and the graphics version in the lower 12 bits.
 */
public final class PngBasicInfoCodec {
    private PngBasicInfoCodec() {
    }

    public static Header read(BinaryReader reader) {
        int value = reader.readInt32();
        Header header = new Header();
        // The unsigned shift keeps the magic non-negative even when bit 31 is set: the word
        // 0xDBC01002 gives magic 0xDBC01 and flags 0x002.
        header.setMagic(value >>> 12);
        header.setFlags(value & 0xFFF);
        return header;
    }

    public static void write(Header header, BinaryWriter writer) {
        // Flags are masked to 12 bits so they cannot spill into the magic; the magic is not
        // masked, so any bits above its 20 are shifted out of the word.
        writer.writeInt32((header.getMagic() << 12) | (header.getFlags() & 0xFFF));
    }

    public static Header readBasicInfo(BinaryReader reader) {
        return read(reader);
    }

    public static void writeBasicInfo(Header header, BinaryWriter writer) {
        write(header, writer);
    }
}
