/*
 * Opcode 34 record carrying one four-byte int, which execute passes to the context's restoreState;
 * FlushOp33's execute is the matching saveState call.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;
import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.io.IOException;

public final class IntOp34 extends BinaryRecord {
    /**
     * Holds 0 until read runs, so executing an unread record passes 0 to restoreState.
     */
    private int intValue;

    @Override
    public final int write(byte[] buffer, int offset) {
        BinaryIo.writeInt(buffer, offset, this.intValue);
        // Advances the offset by four, matching size().
        offset += 4;
        return offset;
    }

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.restoreState(this.intValue);
    }

    @Override
    public final void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        this.intValue = BinaryIo.readInt(buffer, offset);
    }

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final int getOpcode() {
        return 34;
    }
}
