/*
 * Standalone two-byte record of type 295 with the same layout as ShortRecordBase but a private
 * value. Replay passes that value to the renderer's restoreState, then runs the base replay.
 */
package app.metafile.records;

import io.records.Record;
import codec.bytes.BinaryIo;
import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

import java.io.IOException;

public final class ShortValueRecord extends Record {
    /**
     * Stays 0 until read fills it, since no constructor or setter assigns it.
     */
    private short value;

    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.restoreState(this.value);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int writeBytes(byte[] buffer, int offset) {
        // Returns offset plus 2, which matches getDataSize.
        BinaryIo.writeShort(buffer, offset, this.value);
        return offset + 2;
    }

    @Override // io.records.Record
    public final void read(byte[] buffer, int offset, int length) throws BlockException, IOException {
        this.value = BinaryIo.readShort(buffer, offset);
    }

    @Override // io.records.Record
    public final int getDataSize() {
        return 2;
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 295;
    }
}
