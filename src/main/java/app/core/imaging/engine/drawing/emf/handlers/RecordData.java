/*
 * Gathers the static helpers the handlers in this package use to read record data. Each handler
 * makes one BinaryReader with reader and passes it to the others in field order. Rectangles are
 * read as four 16-bit or four float fields and always come back as IntRect, and counted arrays and
 * strings take their count from the caller.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.imaging.IntRect;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * Reads the little-endian fields of EMF+ record data (MS-EMFPLUS 2.2.2): rectangles as 16-bit
 * integers (EmfPlusRect, when the record's compressed flag 0x4000 is set) or 32-bit floats
 * (EmfPlusRectF), point data as raw bytes, and UTF-16LE strings.
 */
final class RecordData
{
    /** The record flag that marks 16-bit integer coordinates. */
    static final int COMPRESSED = 0x4000;
    /** The record flag that marks relative (EmfPlusPointR) points. */
    static final int RELATIVE = 0x0800;
    /** The record flag that marks a colour in place of a brush object id. */
    static final int SOLID_COLOR = 0x8000;

    /**
     * Only static members; no instance is made.
     */
    private RecordData()
    {
    }

    static BinaryReader reader(Stream input)
    {
        return new BinaryReader(input);
    }

    /**
     * Tests bit 0x4000 of the record flags: 0x4003 gives true and 0x0003 gives false.
     */
    static boolean isCompressed(short flags)
    {
        return (flags & COMPRESSED) != 0;
    }

    /** A rectangle; float coordinates are truncated to the integers the registers keep. */
    static IntRect readRect(BinaryReader reader, boolean compressed)
    {
        if (compressed)
        {
            int x = reader.readInt16();
            int y = reader.readInt16();
            int w = reader.readInt16();
            int h = reader.readInt16();
            return new IntRect(x, y, w, h);
        }
        return readRectF(reader);
    }

    /** An EmfPlusRectF, truncated to integers. */
    static IntRect readRectF(BinaryReader reader)
    {
        // Floats are cast to int, which truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1.
        float x = reader.readFloat();
        float y = reader.readFloat();
        float w = reader.readFloat();
        float h = reader.readFloat();
        return new IntRect((int)x, (int)y, (int)w, (int)h);
    }

    static IntRect[] readRects(BinaryReader reader, int count, boolean compressed)
    {
        // A negative count gives an empty array and reads nothing.
        IntRect[] rects = new IntRect[Math.max(count, 0)];
        for (int i = 0; i < rects.length; i++)
        {
            rects[i] = readRect(reader, compressed);
        }
        return rects;
    }

    /** The bytes left in a record whose data is dataSize bytes long, of which consumed are read. */
    static byte[] readRest(BinaryReader reader, int dataSize, int consumed)
    {
        // With dataSize 20 and consumed 4, 16 bytes are read; if consumed exceeds dataSize,
        // nothing is read.
        int count = Math.max(dataSize - consumed, 0);
        byte[] bytes = new byte[count];
        int done = 0;
        while (done < count)
        {
            // read may return fewer bytes than asked for, so it is called in a loop; at the end of
            // the data the loop stops and the unread tail stays zero.
            int n = reader.read(bytes, done, count - done);
            if (n <= 0)
            {
                break;
            }
            done += n;
        }
        return bytes;
    }

    /** count UTF-16LE code units. */
    static String readString(BinaryReader reader, int count)
    {
        char[] chars = new char[Math.max(count, 0)];
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char)reader.readUInt16();
        }
        return new String(chars);
    }

    /** Skips the padding that aligns data of the given length to four bytes. */
    static void align(BinaryReader reader, int length)
    {
        // Reads one byte per step until length reaches a multiple of four: length 6 reads 2 bytes,
        // and length 8 reads none.
        for (int i = length; i % 4 != 0; i++)
        {
            reader.readByte();
        }
    }
}
