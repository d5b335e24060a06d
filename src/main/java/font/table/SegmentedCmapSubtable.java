/*
 * cmap subtable of sequential groups. readData skips two 32-bit fields, reads 8192 bytes into
 * glyphData, then reads a 32-bit group count and one start code, end code and start glyph per
 * group. glyphIndex scans those groups in order, so readData must run before any lookup.
 */
package font.table;

import app.collections4.ObjectList;

public class SegmentedCmapSubtable extends CmapSubtable {
    private byte[] glyphData;
    private CharGroup[] groups;
    
    SegmentedCmapSubtable(int idA, int idB, GlyphTable2 table) {
        super(idA, idB, table);
    }
    
    @Override
    public int glyphIndex(char CH) {
        // Inside a group the glyph is startGlyph plus the code's distance from startCode. For
        // example, a group 0x41 to 0x5A with start glyph 10 maps 'C' (0x43) to 12.
        for (int i = 0; i < groups.length; i++) {
            if (CH >= groups[i].startCode && CH <= groups[i].endCode)
                return (int)(groups[i].startGlyph + CH - groups[i].startCode);
            // Once the code is below a group's start, the search stops and later groups are not
            // checked, so groups must be in ascending order. No match returns 0.
            if (CH < groups[i].endCode && CH < groups[i].startCode)
                break;
        }
        return 0;
    }
    
    @Override
    final void readData(FontDataReader r) {
        // skip two 32-bit header fields
        r.readUint32();
        r.readUint32();
        
        glyphData = new byte[8192];
        for (int i = 0; i < glyphData.length; i++)
            glyphData[i] = r.readOctet();

        // The count is unsigned 32-bit and is read into a long, so the loop bound cannot go
        // negative.
        long count = r.readUint32();
        ObjectList<CharGroup> list = new ObjectList<CharGroup>();
        for (long g = 0; g < count; g++) {
            CharGroup group = new CharGroup();
            group.startCode = r.readUint32();
            group.endCode = r.readUint32();
            group.startGlyph = r.readUint32();
            list.add(group);
        }
        groups = list.toArray(new CharGroup[0]);
        
        super.readData(r);
    }
    
    /**
     * Map of character groups. Each entry determines the ranges of character
     * codes that are mapped to glyph IDs. Once the group containing a
     * character code has been found, the glyph ID associated with that
     * character is found by adding the (character code - startCode)
     * to startGlyph.
     */
    static final class CharGroup {
        public long startCode;
        public long endCode;
        public long startGlyph;
    }
}
