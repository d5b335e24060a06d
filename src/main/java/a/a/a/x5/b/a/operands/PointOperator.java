/*
 * Holds one point operand for an opcode. read fills point from the buffer at the given offset, and
 * write emits it through BinaryIo and returns the offset just past it. size reports the same eight
 * bytes, so callers can lay records end to end.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import codec.bytes.BinaryIo;
import font.table.BlockException;
import java.awt.Point;
import java.io.IOException;

/**
 * Base for opcodes with one point operand, two 4-byte ints x then y; null until read.
 */
public abstract class PointOperator extends BinaryRecord {
    protected Point point;

    @Override
    public int write(byte[] buffer, int offset) {
        BinaryIo.writePointInts(buffer, offset, this.point);
        // The returned offset must advance by exactly size(), or the next record would overlap
        // this one or leave a gap.
        return offset + 8;
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        // length is not consulted; exactly the eight bytes from offset are read.
        this.point = BinaryIo.readPointInts(buffer, offset);
    }

    @Override
    public int size() {
        return 8;
    }
}
