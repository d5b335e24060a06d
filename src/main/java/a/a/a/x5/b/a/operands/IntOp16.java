/*
 * Opcode 16 record holding one int; it overrides no execute, so it only reads and writes that
 * value as four bytes.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.io.IOException;

public final class IntOp16 extends BinaryRecord {

    private int intValue;

    @Override
    public final int write(byte[] buffer, int offset) {
        BinaryIo.writeInt(buffer, offset, this.intValue);
        // Returns the offset just past the int, so 20 becomes 24.
        offset += 4;
        return offset;
    }

    @Override
    public final void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        // The length argument is not used.
        this.intValue = BinaryIo.readInt(buffer, offset);
    }

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final int getOpcode() {
        return 16;
    }
}
