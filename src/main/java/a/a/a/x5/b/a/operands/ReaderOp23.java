/*
 * Opcode 23 record whose operand is a FontHeader: read builds a fresh one from the buffer, and
 * write and size delegate to it.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import font.table.BlockException;
import font.metrics.FontHeader;
import java.io.IOException;

public final class ReaderOp23 extends BinaryRecord {

    private FontHeader reader;

    @Override
    public final int write(byte[] buffer, int offset) {
        return this.reader.write(buffer, offset);
    }

    @Override
    public final void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        // read must run before write or size, since reader is only created here; each read
        // replaces it.
        this.reader = new FontHeader();
        this.reader.read(buffer, offset);
    }

    @Override
    public final int size() {
        return this.reader.headerSize();
    }

    @Override
    public final int getOpcode() {
        return 23;
    }

}
