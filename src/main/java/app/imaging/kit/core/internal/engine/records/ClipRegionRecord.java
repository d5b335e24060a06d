/*
 * A record of type 75 that holds an int count and an optional ClipRegion. When it renders, it
 * passes both to combineRegion on the layer context. The binary layout is two ints, the region's
 * record size and then the count, followed by the region bytes when a region is present.
 */
package app.imaging.kit.core.internal.engine.records;

import codec.bytes.BinaryIo;
import font.table.BlockException;
import app.render2.LayerContext;
import app.record.BinaryRecord;
import app.text.style.ClipRegion;
import app.metafile.render.Metafile;

import java.io.IOException;

public final class ClipRegionRecord extends BinaryRecord
{
    /**
     * Written right after the size field and passed as the second argument of combineRegion when
     * rendering.
     */
    private int count;
    private ClipRegion region;
    
    @Override
    public final int write(final byte[] array, final int n) {
        int n2;
        if (this.region != null) {
            n2 = this.region.getRecordSize();
        }
        else {
            n2 = 0;
        }
        BinaryIo.writeInt(array, n, n2);
        final int n3 = n + 4;
        BinaryIo.writeInt(array, n3, this.count);
        final int n4 = n3 + 4;
        int write = n4;
        if (this.region != null) {
            write = this.region.write(array, n4);
        }
        return write;
    }
    
    @Override
    protected final void render(final LayerContext layerContext, final Metafile state, final int n) throws BlockException {
        layerContext.combineRegion(this.region, this.count);
    }
    
    @Override
    public final void read(final byte[] array, final int n, final int n2) throws BlockException, IOException {
        // The size int at n is skipped, and the count comes from n + 4, which matches the layout
        // write produces.
        final int n3 = n + 4;
        this.count = BinaryIo.readInt(array, n3);
        final int n4 = n3 + 4;
        // the region data is optional and only present when bytes remain
        if (n4 < n2) {
            (this.region = new ClipRegion()).read(array, n4);
        }
        else {
            this.region = null;
        }
    }
    
    @Override
    public final int getSize() {
        int n;
        if (this.region != null) {
            n = this.region.getRecordSize();
        }
        else {
            n = 0;
        }
        // Adds 8 bytes for the size and count ints; a region of record size 24 gives 32.
        return n + 8;
    }
    
    @Override
    public final int getType() {
        return 75;
    }
}
