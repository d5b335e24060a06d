/*
 * Reads and writes a per-glyph offset array with one more entry than the glyph count. In format 0
 * each offset is stored as a 16-bit half value; other formats read 32-bit values. The array is
 * filled in readFields and written back by encode. getOffsets calls ensureLoaded first, so callers
 * see loaded data.
 */
package font.table;

import app.collections4.ObjectList;
import app.io4.MemoryStream;

public class PostScriptOffsetTable extends BaseBlock {
   
    private LongList offsets;

    PostScriptOffsetTable (FontTables ftV3, TrueTypeFont srcV4) {
        super(ftV3, srcV4);
    }

    PostScriptOffsetTable (FontNode source, long offSet, long baseOffset, long length) {
        super(source, offSet, baseOffset, length);
    }

    @Override
    final void encode (byte[][] data, long[] offsets, long[] sizes) {
        // Base block encoding runs only for a block that was not created, but the offsets are
        // written in both cases.
        if (!this.isCreated()) {
            super.encode(data, offsets, sizes);
        }

        MemoryStream workingStream = new MemoryStream();
        BinaryWriter writer = new BinaryWriter(workingStream, true);
        
        try {
            for (int i = 0; i < this.getOffsets().count(); i += 1) {
                switch (this.getSource().getTables().getFormat()) {
                case 0:
                    // Format 0 stores offset divided by two in 16 bits; for example, 2048 is
                    // written as 1024, the inverse of the doubling in readFields.
                    writer.writeShort(((short) ((int) (this.getOffsets().get(i) >>> 1))));
                    break;
                case 1:
                    writer.writeInt(((int) this.getOffsets().get(i)));
                    break;
                // Formats other than 0 and 1 write no offsets.
                default:
                    break;
                }
            }
            
            BaseBlock.finishBlock(writer, workingStream, data, offsets, sizes);
        } finally {
            writer.dispose();
        }
    }

    @Override
    final void writeFields (FontDataReader w) {
        super.writeFields(w);
    }

    @Override
    final void readFields (FontDataReader w) {
        super.readFields(w);
        
        if (!this.isCreated()) {
            // The mask reads the base offset as an unsigned 32-bit value.
            w.seek(this.getBaseOffset() & 4294967295L);
            
            // numGlyphs is taken as unsigned; for example, 3 glyphs lead to 4 offsets being read.
            int metricsSize = (this.getSource().getMaxp().getNumGlyphs()) & 65535;

            this.offsets = new LongList((metricsSize + 1));
            
            switch (this.getSource().getTables().getFormat()) {
            case 0:
                for (int i = 0; i < (metricsSize + 1); i += 1) {
            		// Each 16-bit value is doubled, so 1024 read becomes offset 2048.
            		this.offsets.add((((long) (w.readUint16() & 65535 )) << 1));
                }
                
                break;
            default:
                for (int i = 0; i < (metricsSize + 1); i += 1) {
                    this.offsets.add(w.readUint32());
                }
                
                break;
            }
        } else {
            // A created block starts with an empty list instead of reading from w.
            this.offsets = new LongList(1);
        }
    }

    /**
     * ensureLoaded runs before the field is returned, so offsets is filled by the time callers use
     * it.
     */
    LongList getOffsets () {
        this.ensureLoaded();
        return this.offsets;
    }
    
    
    static final class LongList {

        private ObjectList<Long> values;

        LongList (int size) {
            this.values = new ObjectList<Long>(size);
        }

        public final void reset (int size) {
            values.add2(0L);
        }

        public final void add (long value) {
            values.add2(value);
        }

        public final int count () {
            return values.size();
        }

        public final long get (int index) {
            return values.get2(index);
        }

        public final void set (int index, long value) {
            values.setUnchecked(index, value);
        }
    }
}
