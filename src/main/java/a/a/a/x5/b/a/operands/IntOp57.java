/*
 * Single-int record: read fills intValue, write emits it back as four bytes, and execute forwards
 * it to setArcDirection without checking its range.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.io.IOException;

/**
 * Opcode 57 holds one 4-byte int, which is handed to the context as the arc direction.
 */
public final class IntOp57 extends BinaryRecord {

    /**
     * Stays 0 until read runs, so an unread record passes 0 to the context.
     */
    private int intValue;

    @Override
    public final int write(byte[] buffer, int offset) {
        BinaryIo.writeInt(buffer, offset, this.intValue);
        // Returns offset plus four, so 32 becomes 36, in step with size().
        offset += 4;
        return offset;
    }

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws
            BlockException {
        context.setArcDirection(this.intValue);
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
        return 57;
    }
}
