/*
 * Converts one text run between its binary layout and an EntryRecord, finding the string and the
 * advance arrays through offsets measured from recordStart. Reading jumps to those offsets and
 * then returns to the end of the fixed fields. Writing computes the offsets so that the string and
 * the advances follow the fields directly. Both directions need the stream positioned at the run's
 * first field and a recordStart that matches the record holding the run.
 */
package app.codec;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.Stream;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import xmp.model.EntryRecord;

import java.nio.charset.Charset;

/**
 * Reads and writes one text run of a text-output record: reference point, character count,
 * string offset, options, the clipping rectangle (absent when option 0x100 is set) and the offset
 * of the advances. The string and the advances lie at those offsets from the start of the record;
 * reading them leaves the stream right after the run's own fields, so several runs can follow each
 * other.
 */
public final class EntryCodec {
    /**
     * Option bit: the run has no rectangle.
     */
    private static final int NO_RECT = 0x100;
    /**
     * Option bit: each advance is a pair (x, y) instead of a single x.
     */
    private static final int PDY = 0x2000;

    private final long recordStart;
    private final int charSize;

    /**
     * recordStart is the stream position of the record's type field; charSize is 1 for 8-bit
     * strings and 2 for UTF-16 strings.
     */
    public EntryCodec(long recordStart, int charSize) {
        this.recordStart = recordStart;
        this.charSize = charSize;
    }

    private Charset charset() {
        // A charSize of 2 means little-endian UTF-16; any other value is read as Windows-1252
        // single bytes.
        return this.charSize == 2 ? Charset.forName("UTF-16LE") : Charset.forName("windows-1252");
    }

    public EntryRecord read(BinaryReader reader) {
        Stream stream = reader.getBaseStream();
        EntryRecord entry = new EntryRecord();
        // The reference point is kept through copyAttributesTo and the options through setIndex;
        // write reads them back with getAttributes and getIndex.
        entry.copyAttributesTo(PairArrayReader.readPair(reader));
        int count = reader.readInt32();
        entry.setCount(count);
        int stringOffset = reader.readInt32();
        int options = reader.readInt32();
        entry.setIndex(options);
        if ((options & NO_RECT) == 0) {
            entry.copyBufferTo(RectCodec.readRect(reader));
        }
        int advanceOffset = reader.readInt32();
        // end is the position after the fixed fields, where the stream returns after the
        // out-of-line reads.
        long end = stream.getPosition();

        // A zero count or a zero offset means there is no string, and the name becomes empty.
        if (count > 0 && stringOffset > 0) {
            stream.setPosition(this.recordStart + stringOffset);
            // Reads chars times charSize bytes, so 5 UTF-16 chars take 10 bytes.
            entry.setName(new String(reader.readBytes(count * this.charSize), charset()));
        } else {
            entry.setName("");
        }
        if (count > 0 && advanceOffset > 0) {
            stream.setPosition(this.recordStart + advanceOffset);
            // With the PDY bit each advance is two ints, so 3 chars read 24 bytes; without it they
            // read 12 bytes and keys stay null.
            boolean pairs = (options & PDY) != 0;
            int[] dx = new int[count];
            int[] dy = pairs ? new int[count] : null;
            for (int i = 0; i < count; i++) {
                dx[i] = reader.readInt32();
                if (pairs) {
                    dy[i] = reader.readInt32();
                }
            }
            entry.setIds(dx);
            entry.setKeys(dy);
        }
        // Restoring the position here is what lets the caller read the next run straight after
        // this one.
        stream.setPosition(end);
        return entry;
    }

    /**
     * Writes the run's fields, then its string (padded to four bytes) and its advances right
     * after them, with the offsets pointing there.
     */
    public void write(BinaryWriter writer, EntryRecord entry) {
        long position = writer.getBaseStream().getPosition();
        boolean hasRect = (entry.getIndex() & NO_RECT) == 0;
        // 8 bytes for the point, 4 each for count, string offset and options, 16 for the rectangle
        // when present, and 4 for the advance offset: 40 bytes with a rectangle, 24 without.
        int headerSize = 8 + 4 + 4 + 4 + (hasRect ? 16 : 0) + 4;
        byte[] text = (entry.getName() == null ? "" : entry.getName()).getBytes(charset());
        // Rounds up to a multiple of four, so 5 bytes are padded to 8.
        int paddedText = (text.length + 3) & ~3;
        // The string follows the fixed fields, as an offset from recordStart. A run at recordStart
        // + 76 with a rectangle gives 76 + 40 = 116.
        int stringOffset = (int) (position - this.recordStart) + headerSize;
        int[] dx = entry.getIds();
        int[] dy = entry.getKeys();
        // An advance offset of 0 tells read there are no advances.
        int advanceOffset = dx == null ? 0 : stringOffset + paddedText;

        PairArrayReader.writePair(writer, entry.getAttributes());
        // The count comes from the entry, not from the encoded text, yet read uses it both as the
        // string length and as the number of advances.
        writer.writeInt32(entry.getCount());
        writer.writeInt32(stringOffset);
        writer.writeInt32(entry.getIndex());
        if (hasRect) {
            RectCodec.writeRect(writer, entry.getBuffer());
        }
        writer.writeInt32(advanceOffset);
        writer.writeBuffer(text, 0, text.length);
        for (int i = text.length; i < paddedText; i++) {
            writer.writeByte((byte) 0);
        }
        if (dx != null) {
            for (int i = 0; i < dx.length; i++) {
                writer.writeInt32(dx[i]);
                // Pairs are written whenever keys is non-null, but read decides by the PDY bit in
                // the options, so the two must agree.
                if (dy != null) {
                    writer.writeInt32(dy[i]);
                }
            }
        }
    }
}
