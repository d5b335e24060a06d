/*
 * Reads, writes and draws a binary clipping record laid out as a 16-byte bounds rectangle, a
 * 4-byte region size, a 4-byte object index, then the ClipRegion's own bytes. Drawing selects that
 * object and fills the region between a renderer save and restore.
 */
package app.draw2;

import java.awt.Rectangle;
import java.io.IOException;

import app.record.BinaryRecord;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import app.text.style.ClipRegion;
import codec.bytes.BinaryIo;

public final class ClipBoxShape extends BinaryRecord {
    private ClipRegion geometry;
    private int order;
    private Rectangle bounds;

    @Override
    public final int write(byte[] data, int position) {
        int offset = position;
        BinaryIo.writeRectInts(data, offset, this.bounds);
        offset += 4 * 4;
        BinaryIo.writeInt(data, offset, this.geometry.getRecordSize());
        offset += 4;
        BinaryIo.writeInt(data, offset, this.order);
        offset += 4;
        return this.geometry.write(data, offset);
    }

    @Override
    protected final void writeBody(LayerContext renderer, Metafile metaFile, int context)
            throws BlockException {
        // The state is saved first so that the selection and fill are undone by the restore that
        // follows.
        renderer.saveState();
        renderer.selectObject(this.order);
        renderer.fillPathShape(this.geometry);
        renderer.restoreState(-1);
    }

    @Override
    public final void read(byte[] data, int position, int length) throws BlockException, IOException {
        int offset = position;
        this.bounds = BinaryIo.readRectInts(data, offset);
        // skip the bounds and the stored size of the region
        offset += 4 * 4 + 4;
        this.order = BinaryIo.readInt(data, offset);
        offset += 4;
        this.geometry = new ClipRegion();
        this.geometry.read(data, offset);
    }

    @Override
    public final int size() {
        // 4 * 6 is 24 header bytes: 16 for the bounds, 4 for the region size, 4 for the order.
        return 4 * 6 + this.geometry.getRecordSize();
    }

    @Override
    public final int getTypeId() {
        return 71;
    }
}
