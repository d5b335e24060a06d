/*
 * Reads a segmented mapping made of parallel end, start, delta and range-offset arrays and a
 * trailing glyph ID array. readData fills these arrays in stream order. getGlyphId scans the
 * segments in order. buildCmap turns every code of every segment into an entry, including codes
 * that have no glyph.
 */
package font.cmap;

import app.collections.SortedList;
import app.font.util.DataReader;
import fenroro.BaseEntry;
import fenroro.FenroRoTable;
import fenroro.CmapTable;
import fenroro.GlyphInfo;
import fenroro.GlyphMetrics;
import fenroro.GlyphSource;

public class SegmentedCmap extends CmapSubtable {

    private int segCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDelta;
    private int[] glyphIdArray;
    private int[] idRangeOffsets;

    private int language;
    public int searchRange;
    public int entrySelector;
    public int rangeShift;

    private SortedList buffer;

    public SegmentedCmap(int platformId, int encodingId, BaseEntry owner) {
        super(platformId, encodingId, owner);
        buffer = new SortedList();
    }

    @Override
    public FenroRoTable buildCmap(GlyphSource source) {
        FenroRoTable result = new FenroRoTable(((CmapTable) getOwner()).hasWindowsUnicode());
        for (int i = 0; i < segCount; i++)
            for (int j = startCodes[i]; j <= endCodes[i]; j++) {
                int index = 0;
                // Code 65535 is never looked up and always gets glyph 0; each entry with glyph 0
                // becomes current, so the last such entry stays current.
                if (j < 65535) index = getGlyphId((char) j);
                GlyphMetrics metrics = source.glyph(index).metrics();
                GlyphInfo info = new GlyphInfo((char) j, index, 0xFFFF & metrics.advanceWidth, metrics.leftSideBearing);
                result.addEntry(info);
                if (info.getIndex() == 0) result.setCurrent(info);
            }
        return result;
    }

    @Override
    public void readData(DataReader reader) {
        int length = reader.readIntBE();
        language = (reader.readIntBE()) & 0xFFFF;
        segCount = ((reader.readIntBE()) & 0xFFFF) / 2;
        searchRange = (reader.readIntBE()) & 0xFFFF;
        entrySelector = (reader.readIntBE()) & 0xFFFF;
        rangeShift = (reader.readIntBE()) & 0xFFFF;
        endCodes = new int[segCount];
        for (int i = 0; i < endCodes.length; i++)
            endCodes[i] = (reader.readIntBE()) & 0xFFFF;
        // reserved padding
        reader.readIntBE();
        startCodes = new int[segCount];
        idDelta = new int[startCodes.length];
        idRangeOffsets = new int[startCodes.length];
        for (int i = 0; i < startCodes.length; i++)
            startCodes[i] = (reader.readIntBE()) & 0xFFFF;
        for (int i = 0; i < idDelta.length; i++)
            idDelta[i] = (reader.readIntBE()) & 0xFFFF;
        for (int i = 0; i < idRangeOffsets.length; i++)
            idRangeOffsets[i] = (reader.readIntBE()) & 0xFFFF;

        // The glyph IDs fill whatever the 16-bit length leaves after the fixed 16 bytes and 8
        // bytes per segment; for example, length 56 with 4 segments gives (56 - 48) / 2 = 4 IDs.
        int c = Math.max(0, ((length & 0xFFFF) - (segCount * 8 + 16)) / 2);

        glyphIdArray = new int[c];
        for (int i = 0; i < c; i++) {
            glyphIdArray[i] = (reader.readIntBE()) & 0xFFFF;
        }
        super.readData(reader);
    }

    public int getGlyphId(char ch) {
        for (int i = 0; i < segCount; i++)
            if (ch <= endCodes[i] && startCodes[i] <= ch) {
                // Offsets are masked to 16 bits, so this is the zero case: the glyph is code plus
                // delta modulo 65536, and delta 0xFFFF with code 0x41 gives 0x40.
                if (idRangeOffsets[i] <= 0) return (idDelta[i] + ch) % 65536;
                // The range offset counts from this segment's own slot in idRangeOffsets, so
                // segCount - i slots are taken off to reach glyphIdArray; for example, segCount 4,
                // i 1, offset 8 and a code 3 past the start give 4 + 3 - 3 = 4.
                int index = idRangeOffsets[i] / 2 + (ch - startCodes[i]) - (segCount - i);
                if (index < glyphIdArray.length) return glyphIdArray[index] == 0 ? 0 : (glyphIdArray[index] + idDelta[i]) % 65536;
            } else if (ch <= endCodes[i]) {
                return 0;
            }
        return 0;
    }
}
