/*
 * Reads a trimmed-array mapping that has a 32-bit start code and count and one glyph ID for each
 * consecutive code from the start. readData must run before getGlyphId or buildCmap, because it
 * fills the fields they read. buildCmap walks the covered codes and asks getGlyphId for each one.
 * For every nonzero glyph it adds an entry with metrics from the GlyphSource.
 */
package font.cmap;

import app.font.util.DataReader;
import fenroro.BaseEntry;
import fenroro.FenroRoTable;
import fenroro.CmapTable;
import fenroro.GlyphInfo;
import fenroro.GlyphMetrics;
import fenroro.GlyphSource;

public class LongTrimmedCmap extends CmapSubtable {

    public LongTrimmedCmap(int platformId, int encodingId, BaseEntry owner) {
        super(platformId, encodingId, owner);
    }

    @Override
    public FenroRoTable buildCmap(GlyphSource source) {
        FenroRoTable result = new FenroRoTable(((CmapTable) getOwner()).hasWindowsUnicode());
        // the code is kept to 16 bits, since lookups take a char
        for (int i = (char) startCode; i <= Math.min((startCode & 0xFFFFFFFFL) + (glyphCount & 0xFFFFFFFFL) & 0xFFFFFFFFL, 0xFFFF); i = i + 1) {
            int index = getGlyphId((char) i);
            if (index != 0) {
                GlyphMetrics metrics = source.glyph(index).metrics();
                GlyphInfo info = new GlyphInfo((char) i, index, metrics.advanceWidth & 0xFFFF, metrics.leftSideBearing);
                result.addEntry(info);
                if (info.getIndex() == 0) result.setCurrent(info);
            }
        }
        return result;
    }

    private long startCode;
    private long glyphCount;
    private int[] glyphIdArray;

    @Override
    public void readData(DataReader reader) {
        reader.readLongLE();
        reader.readLongLE();
        startCode = reader.readLongLE();
        long c = reader.readLongLE();
        // Limits the count to what the rest of the stream can hold at two bytes per entry; for
        // example, a count of 80 with 100 bytes left becomes 50, and a negative value becomes 0.
        long available = (reader.getStream().getLength() - reader.getStream().getPosition()) / 2L;
        if ((c & 0xFFFFFFFFL) > available)
            c = Math.max(0L, available);

        glyphCount = c;
        glyphIdArray = new int[(int) (c & 0xFFFFFFFFL)];
        for (int i = 0; i < (c & 0xFFFFFFFFL); i++)
            glyphIdArray[i] = reader.readIntBE();
        super.readData(reader);
    }

    public int getGlyphId(char c) {
        long ch = (long) c;
        long start = startCode;
        if (ch >= (start & 0xFFFFFFFFL) && ch < ((start & 0xFFFFFFFFL) + (glyphCount & 0xFFFFFFFFL) & 0xFFFFFFFFL)) 
            return (glyphIdArray[((int)(ch - (start & 0xFFFFFFFFL)))]) & 0xFFFF;
        return 0x0000;
    }
}
