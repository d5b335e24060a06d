/*
 * Reads a trimmed mapping made of a first code, a count and one glyph ID for each consecutive
 * code, all kept to 16 bits. readData must run first, because it fills the fields the other
 * methods read. getGlyphId indexes the array by the code's distance from firstCode. buildCmap adds
 * an entry with glyph metrics for each code in the range that maps to a nonzero glyph.
 */
package font.cmap;

import app.font.util.DataReader;
import fenroro.BaseEntry;
import fenroro.FenroRoTable;
import fenroro.CmapTable;
import fenroro.GlyphInfo;
import fenroro.GlyphMetrics;
import fenroro.GlyphSource;

public class TrimmedCmap extends CmapSubtable {

    public TrimmedCmap(int platformId, int encodingId, BaseEntry owner) {
        super(platformId, encodingId, owner);
    }

    @Override
    public FenroRoTable buildCmap(GlyphSource source) {
        FenroRoTable result = new FenroRoTable(((CmapTable) getOwner()).hasWindowsUnicode());
        // the code is kept to 16 bits, since lookups take a char
        for (int i = (char) firstCode; i <= ((firstCode & 0xFFFF) + (entryCount & 0xFFFF)); i = i + 1) {
            int index = getGlyphId((char) i);
            if (index != 0) {
                GlyphMetrics metrics = source.glyph(index).metrics();
                GlyphInfo info = new GlyphInfo((char) i, index, 0xFFFF & metrics.advanceWidth, metrics.leftSideBearing);
                result.addEntry(info);
                if (info.getIndex() == 0) result.setCurrent(info);
            }
        }
        return result;
    }

    private int firstCode;
    private int entryCount;
    private int[] glyphIdArray;

    @Override
    public void readData(DataReader reader) {
        reader.readIntBE();
        reader.readIntBE();
        firstCode = reader.readIntBE();
        entryCount = reader.readIntBE();
        glyphIdArray = new int[entryCount & 0xFFFF];
        for (int i = 0; i < (entryCount & 0xFFFF); ++i) {
            glyphIdArray[i] = reader.readIntBE();
        }
        super.readData(reader);
    }

    public int getGlyphId(char ch) {
        if (ch >= (firstCode & 0xFFFF) && ch < ((firstCode & 0xFFFF) + (entryCount & 0xFFFF))) {
            int index = glyphIdArray[ch - (firstCode & 0xFFFF)];
            return index & 0xFFFF;
        }
        return 0x0000;
    }
}
