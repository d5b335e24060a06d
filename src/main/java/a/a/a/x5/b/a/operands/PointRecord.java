/*
 * Base for records whose operand is one eight-byte pair read into a ReservedMarker; PointOp9 and
 * PointOp11 pass it to the context as the window or viewport size.
 */
package a.a.a.x5.b.a.operands;

import metadata.reader.ReservedMarker;
import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.io.IOException;

public abstract class PointRecord extends BinaryRecord {

    /**
     * Null until read assigns it.
     */
    protected ReservedMarker point;

    @Override
    public int write(byte[] buffer, int offset) {
        BinaryIo.writeSizeInts(buffer, offset, this.point);
        // Eight bytes, matching size(); offset 4 becomes 12.
        offset += 8;
        return offset;
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        this.point = BinaryIo.readSize(buffer, offset);
    }

    @Override
    public int size() {
        return 8;
    }
}
