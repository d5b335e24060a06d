/*
 * Maps one-byte and two-byte codes to glyph IDs through 256 sub-header keys, a list of sub-headers
 * and one shared glyph ID array. readData loads the keys and one sub-header per distinct key. It
 * then reads only the part of the stream that the sub-headers' ranges cover. getGlyphId picks a
 * sub-header by the first byte, checks a byte against that sub-header's range and applies its
 * delta. buildCmap tries every 16-bit code and keeps those that have a nonzero glyph.
 */
package font.cmap;

import app.collections.Attributes;
import app.font.util.DataReader;
import fenroro.BaseEntry;
import fenroro.FenroRoTable;
import fenroro.CmapTable;
import fenroro.GlyphInfo;
import fenroro.GlyphMetrics;
import fenroro.GlyphSource;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ByteConverter;
import app.convert.ObjectUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;

public class MixedByteCmap extends CmapSubtable {

    public MixedByteCmap(int platformId, int encodingId, BaseEntry owner) {
        super(platformId, encodingId, owner);
    }

    @Override
    public FenroRoTable buildCmap(GlyphSource source) {
        FenroRoTable result = new FenroRoTable(((CmapTable) getOwner()).hasWindowsUnicode());
        // Tries each code from 0 to 65535 exactly once; the explicit break after 65535 ends the
        // loop.
        for (int i = 0; i <= 65535; i++, i = (char) i) {
            int index = getGlyphId((char) i);
            if (index > 0) {
                GlyphMetrics metrics = source.glyph(index).metrics();
                GlyphInfo info = new GlyphInfo((char) i, index, metrics.advanceWidth & 0xFFFF, metrics.leftSideBearing);
                result.addEntry(info);
                if (info.getIndex() == 0) result.setCurrent(info);
            }
            if (i >= 65535) break;
        }
        return result;
    }

    /**
     * Each key divided by 8 is a sub-header index, and key 0 selects sub-header 0.
     */
    private int[] subHeaderKeys = new int[256];
    private SubHeader[] subHeaders;
    private int[] glyphIdArray;
    /**
     * Stream position of the lowest glyph ID that any sub-header refers to; index 0 of
     * glyphIdArray holds the entry at this position.
     */
    private long minOffset;

    @Override
    public void readData(DataReader reader) {
        reader.readIntBE();
        reader.readIntBE();
        Attributes buffer = new Attributes();
        for (int i = 0; i < 256; i++) {
            subHeaderKeys[i] = 0xFFFF & reader.readIntBE();
            buffer.put(subHeaderKeys[i], null);
        }
        // one sub-header per distinct key
        subHeaders = (SubHeader[]) ArrayUtil.reduce(ArrayUtil.newArray(ValueConverter.typeOf(SubHeader.class), buffer.size()));
        minOffset = reader.getStream().getLength() - 1L;
        long maxOffset = 0L;
        for (int i = 0; i < subHeaders.length; i++) {
            subHeaders[i] = new SubHeader();
            subHeaders[i].firstCode = reader.readIntBE();
            subHeaders[i].entryCount = reader.readIntBE();
            subHeaders[i].idDelta = reader.readShortLE();
            subHeaders[i].idRangeOffset = reader.readIntBE();

            subHeaders[i].glyphOffset = reader.getStream().getPosition() - 2;

            // glyphOffset plus idRangeOffset gives the stream position of this sub-header's first
            // glyph ID, and entryCount IDs of two bytes follow it.
            long minOffsetT = (subHeaders[i].glyphOffset + (subHeaders[i].idRangeOffset & 0xFFFF));
            long maxOffsetT = (subHeaders[i].glyphOffset + (subHeaders[i].idRangeOffset & 0xFFFF)) + (subHeaders[i].entryCount & 0xFFFF) * 2L;
            
            if (minOffsetT < minOffset)
                minOffset = minOffsetT;

            if (maxOffsetT > maxOffset) 
                maxOffset = maxOffsetT;
        }
        // Reads only the span between the lowest and highest referenced positions; for example,
        // minOffset 600 and maxOffset 1000 give 200 entries read from position 600.
        glyphIdArray = new int[(int) ((maxOffset - minOffset) / 2L)];
        reader.getStream().seek(minOffset, 0);
        for (long offset = 0L; offset < glyphIdArray.length; offset++) 
            glyphIdArray[(int)offset] = reader.readIntBE();
        super.readData(reader);
    }

    public int getGlyphId(char ch) {
        byte[] bytes = ByteConverter.shortToBytes((short)ch);
        if (!isNotWindowsBig5()) 
            bytes = charBytes(ch);
        byte b = bytes[0];
        int index = 0;
        // For two bytes, the first byte's key chooses the sub-header. If that key is 0, the first
        // byte is looked up in sub-header 0; otherwise the second byte is looked up, so key 8, for
        // example, selects sub-header 1.
        if (bytes.length > 1) {
            index = (subHeaderKeys[b & 0xFF]) / 8;
            if (index != 0) b = bytes[1];
        }
        // Works on a copy, so a lookup never changes the stored sub-header.
        SubHeader subHeader = subHeaders[index].copy();
        int firstCode = subHeader.firstCode;

        int b2 = b & 0xFF;
        int firstCode2 = firstCode & 0xFFFF;
        
        if (firstCode2 <= b2) 
            if (b2 < firstCode2 + (subHeader.entryCount & 0xFFFF)) {
                // Turns the sub-header's position into an index in glyphIdArray and adds the
                // byte's distance from firstCode; for example, glyphOffset 520, idRangeOffset 80
                // and minOffset 600 give 0, and byte 0x45 with firstCode 0x40 adds 5.
                int offset = (int) ((subHeader.glyphOffset + ((subHeader.idRangeOffset) & 0xFFFF) - minOffset) / 2L);
                offset += b2 - firstCode2;
                int newValue = glyphIdArray[offset] & 0xFFFF;
                // A stored 0 stays 0, meaning no glyph; other values get idDelta added, so 100
                // with delta 5 gives 105.
                if (newValue != 0) newValue = (newValue + subHeader.idDelta) % 65536;
                return newValue;
            }
        return 0;
    }

    static {
        ValueConverter.registerFactory(SubHeader.class, new SubHeaderFactory());
    }

    static class SubHeader extends BaseHolder<SubHeader> {
        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        public long glyphOffset;

        public SubHeader() {}

        /**
         * Writes this sub-header's fields into other, so assign(obj) overwrites obj, not this.
         */
        private void copyInto(SubHeader other) {
            other.firstCode = this.firstCode;
            other.entryCount = this.entryCount;
            other.idDelta = this.idDelta;
            other.idRangeOffset = this.idRangeOffset;
            other.glyphOffset = this.glyphOffset;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public boolean equals(Object o) {
            if (null == o) return false;
            if (this == o) return true;
            if (!(o instanceof SubHeader)) return false;
            SubHeader other = (SubHeader) o;
            return other.firstCode == firstCode && other.entryCount == entryCount && other.idDelta == idDelta && other.idRangeOffset == idRangeOffset && other.glyphOffset == glyphOffset;
        }

        @Override
        public Object deepClone() {
            return duplicate();
        }

        public Object duplicate() {
            return copy();
        }

        @Override
        public void assign(Object obj) {
            copyInto((SubHeader) obj);
        }

        public final SubHeader copy() {
            SubHeader copy = new SubHeader();
            copyInto(copy);
            return copy;
        }
    }
}
