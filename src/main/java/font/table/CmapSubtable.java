/*
 * Base cmap subtable that holds a platform id, an encoding id and the owning GlyphTable2.
 * readData, setIds, getIds and glyphIndex do nothing or return defaults: an empty list and glyph
 * 0. Subclasses override them. encodeChar picks a byte form for a character from the two ids.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.ByteConverter;
import encoding.unicode.TextEncoding;

public class CmapSubtable {
    private int platformId;
    private int encodingId;
    private GlyphTable2 context;
    
    CmapSubtable(int platformId, int encodingId, GlyphTable2 context) {
        this(context);
        
        this.platformId = platformId;
        this.encodingId = encodingId;
    }
    
    private CmapSubtable(GlyphTable2 context) {
        this.context = context;
    }
    
    public int getPlatformId() {
        return platformId;
    }
    
    public int getEncodingId() {
        return encodingId;
    }
    
    final GlyphTable2 getContext() {
        return context;
    }
    
    final boolean needsBig5() {
        // Only the low 16 bits are compared. The result is true unless platform is 3 and encoding
        // is 4; for example, platform 3 with encoding 1 gives true.
        return (platformId & 0xFFFF) != 3
                || (encodingId & 0xFFFF) != 4;
    }
    
    void readData(FontDataReader r) {}
    
    final byte[] encodeChar(char ch) {
        // For platform 3 and encoding 4, the character is encoded as Unicode and then converted to
        // Big5 bytes.
        if ((platformId & 0xFFFF) == 3
            && (encodingId & 0xFFFF) == 4) {
            TextEncoding enc = TextEncoding.forName("big5");
            byte[] data = TextEncoding.unicode().encode(new char[] { ch });
            
            return TextEncoding.convert(TextEncoding.unicode(), enc, data);
        }
        // Every other id pair gives the character's 16-bit value as two bytes via
        // ByteConverter.shortToBytes.
        return ByteConverter.shortToBytes((short)ch);
    }
    
    /**
     * Both arrays need at least one slot; only index 0 is set, to an empty array and offset 0.
     */
    void fillEmpty(byte[][] data, long[] offsets) {
        data[0] = new byte[0];
        offsets[0] = 0;
    }
    
    public void setIds(int idA, int idB) {}
    
    public ObjectList<Long> getIds() {
        return new ObjectList<Long>();
    }
    
    public int glyphIndex(char ch) {
        return 0;
    }
}
