/*
 * Base for records holding four ints stored back to back in sixteen bytes; read and write use the
 * same order, so a written record reads back field for field. FourIntOp31 and FourIntOp32 add only
 * their opcodes.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.io.IOException;

abstract class QuadIntRecord extends BinaryRecord {

    private int firstInt;
    private int secondInt;
    private int thirdInt;
    private int fourthInt;

    @Override
    public int write(byte[] buffer, int offset) {
        // From offset 8 the ints go to 8, 12, 16 and 20, and 24 is returned.
        BinaryIo.writeInt(buffer, offset, this.firstInt);
        offset += 4;
        BinaryIo.writeInt(buffer, offset, this.secondInt);
        offset += 4;
        BinaryIo.writeInt(buffer, offset, this.thirdInt);
        offset += 4;
        BinaryIo.writeInt(buffer, offset, this.fourthInt);
        offset += 4;
        return offset;
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        // The length argument is not used; all four ints are read regardless.
        this.firstInt = BinaryIo.readInt(buffer, offset);
        offset += 4;
        this.secondInt = BinaryIo.readInt(buffer, offset);
        offset += 4;
        this.thirdInt = BinaryIo.readInt(buffer, offset);
        offset += 4;
        this.fourthInt = BinaryIo.readInt(buffer, offset);
    }

    @Override
    public int size() {
        return 16;
    }
}
