/*
 * Reads a float array and then an array of start/end ranges into a Mesh, with both lengths taken
 * from a Header2, and writes a Mesh back in the same order. The header is consulted only on read:
 * write emits whatever arrays the Mesh holds and writes no counts, so the header must already
 * agree with the array lengths for the data to read back.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Header2;
import a.a.a.x5.model.Mesh;
import a.a.a.x5.model.Range;
import app.io.BinaryReader;
import app.io.BinaryWriter;

/**
 * Reads and writes the optional data that follows a string format: its tab stops (one float
 * each) and then its character ranges (first and length as 32-bit ints). The counts come from the
 * format header (getIntF tab stops, getIntG ranges).
 */
public final class PngTextCodec {
    private PngTextCodec() {
    }

    public static Mesh read(Header2 header, BinaryReader reader) {
        Mesh data = new Mesh();
        // A negative count is clamped to zero, giving an empty array rather than an exception.
        float[] tabStops = new float[Math.max(0, header.getIntF())];
        for (int i = 0; i < tabStops.length; i++) {
            tabStops[i] = reader.readFloat();
        }
        data.setWeights(tabStops);
        Range[] ranges = new Range[Math.max(0, header.getIntG())];
        for (int i = 0; i < ranges.length; i++) {
            Range range = new Range();
            int first = reader.readInt32();
            range.setStart(first);
            // The stream holds a length, so the end is first plus length: first 3 and length 4
            // give start 3 and end 7.
            range.setEnd(first + reader.readInt32());
            ranges[i] = range;
        }
        data.setFaces(ranges);
        return data;
    }

    public static void write(Mesh data, Header2 header, BinaryWriter writer) {
        // A null Mesh writes nothing at all, and a null array within it writes nothing for that
        // part.
        if (data == null) {
            return;
        }
        if (data.getWeights() != null) {
            for (float tabStop : data.getWeights()) {
                writer.writeFloat(tabStop);
            }
        }
        if (data.getFaces() != null) {
            for (Range range : data.getFaces()) {
                writer.writeInt32(range.getStart());
                // The length is written back as end minus start, undoing the read: start 3 and end
                // 7 write 3 and then 4.
                writer.writeInt32(range.getEnd() - range.getStart());
            }
        }
    }
}
