/*
 * Holds one int operand for an opcode. read decodes it from the buffer at offset, and write
 * encodes it back and returns the offset four bytes further on. size reports those four bytes,
 * which keeps writing and reading in step.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import codec.bytes.BinaryIo;
import font.table.BlockException;
import java.io.IOException;

/**
 * Base for opcodes with one 4-byte int value operand; subclasses use value in execute.
 */
public abstract class ValueOperator extends BinaryRecord {
    protected int value;

    @Override
    public int write(byte[] buffer, int offset) {
        BinaryIo.writeInt(buffer, offset, this.value);
        // Advancing by exactly size() lets the caller place the next record directly after this
        // one.
        return offset + 4;
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        this.value = BinaryIo.readInt(buffer, offset);
    }

    @Override
    public int size() {
        return 4;
    }
}
