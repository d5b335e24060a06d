/*
 * Reads the optional path blocks of a LineCapOptionalData, chosen by the flags given to the
 * constructor. Bit 1 adds a fill path and bit 2 adds an outline path; each block is a 32-bit
 * length followed by a path.
 */
package app.font.read;

import app.io.BinaryReader;
import app.model.FillPathData;
import app.model.LineCapOptionalData;
import app.model.OutlinePathData;

final class FlaggedTableReader {
    private final int flags;

    public FlaggedTableReader(int flags) {
        this.flags = flags;
    }

    public final LineCapOptionalData read(BinaryReader reader) {
        LineCapOptionalData value = new LineCapOptionalData();
        if ((this.flags & 1) > 0) {
            FillPathData range = new FillPathData();
            range.setLength(reader.readInt32());
            range.setPath(app.emf.plus.codec.PathCodec.readPath(reader, true));
            value.setFillData(range);
        }
        // This check comes after the fill block, so with flags 3 the fill path is read first and
        // the outline path second.
        if ((this.flags & 2) > 0) {
            OutlinePathData region = new OutlinePathData();
            region.setLength(reader.readInt32());
            region.setPath(app.emf.plus.codec.PathCodec.readPath(reader, true));
            value.setOutlineData(region);
        }
        return value;
    }
}
