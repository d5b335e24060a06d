/*
 * Maps characters to glyph indices through three parts: 256 sub-header keys, one per first byte, a
 * set of sub-headers, and one shared glyph index array. readData fills all three from the reader.
 * glyphIndex then picks a sub-header from the first byte of the encoded character and looks the
 * second byte up in that sub-header's slice of the array. getIds lists the codes the table covers.
 * Array slots are found by subtracting minOffset from stream positions kept in each sub-header.
 */
package font.table;

import app.collections4.HashDictionary;
import app.collections4.ObjectList;
import app.convert.ByteConverter;
import app.convert.ObjectHelper;
import app.value.TypedValue;
import app.value.ValueConverter;

public class CmapFormat2 extends CmapSubtable
{
    /**
     * A key divided by 8 gives the sub-header index, and 0 marks a single-byte code.
     */
    private int[] subHeaderKeys;

    private SubHeader[] subHeaders;

    private int[] glyphIndexArray;

    /**
     * Stream position of the lowest glyph index entry that any sub-header refers to;
     * glyphIndexArray[0] was read from there.
     */
    private long minOffset;

    CmapFormat2(int platformId, int platformSpecificId, GlyphTable2 context)
    {
            super(platformId, platformSpecificId, context);
            subHeaderKeys = new int[256];
    }

    @Override
    public ObjectList<Long> getIds()
    {
        ObjectList<Long> ids = new ObjectList<Long>();
        int i = 0;
        while (i < 256)
        {
                // A zero key means i is a complete one-byte code, listed only when
                // glyphIndexArray[i] holds a nonzero glyph.
                if (subHeaderKeys[ValueConverter.toInt(Byte.valueOf((byte)i), 6)] == 0)
                {
                        // 1 byte code
                        int glyph = 0;
                        if (i < glyphIndexArray.length)
                        {
                        	glyph = ValueConverter.toUnsignedShort(
                        			Integer.valueOf(glyphIndexArray[ValueConverter.toInt(Byte.valueOf((byte)i), 6)]), 8);
                        }
                        if (glyph != 0)
                        {
                        	ids.add2(ValueConverter.toUnsignedInt((byte)i, 6));
                        }
                }
                else
                {
                        // 2 byte code
                        int subHeaderKey = subHeaderKeys[ValueConverter.toInt((byte)i, 6)] / 8;
                        if (subHeaderKey < subHeaders.length)
                        {
                                for (long code = ValueConverter.toUnsignedInt(subHeaders[subHeaderKey].firstCode, 8); code < ValueConverter.toUnsignedInt(subHeaders[subHeaderKey].firstCode, 8)
                                                + ValueConverter.toUnsignedInt(subHeaders[subHeaderKey].entryCount, 8); code++)
                                {
                                        ids.add2(((long) i << 8) | code);
                                }
                        }
                }
                i++;
        }
        return ids;
    }

    @Override
    public int glyphIndex(char c)
    {
            byte[] bytes = ByteConverter.shortToBytes((short)c);
            // Without Big5 handling the character goes through encodeChar, so bytes holds its
            // encoded form rather than the raw 16-bit value.
            if (!needsBig5())
            	bytes = encodeChar(c);
            byte low = bytes[0];
            int subHeaderIndex;
            // the second byte is only used when the first one selects a sub-header
            if (bytes.length > 1)
            {
            	subHeaderIndex = subHeaderKeys[low & 0xff] / 8;
            	if (subHeaderIndex != 0)
            		low = bytes[1];
            }
            else
            {
            	subHeaderIndex = 0;
            }

            if (subHeaderIndex >= this.subHeaders.length)
            {
            	return 0;
            }
            SubHeader sub = this.subHeaders[subHeaderIndex].copy();
            int glyphIndex = 0;
            int lowValue = low & 0xFF;
            // Bytes outside the sub-header's [firstCode, firstCode + entryCount) range leave
            // glyphIndex at 0.
            if ((sub.firstCode&0xFFFF) <= lowValue && lowValue < (sub.firstCode&0xFFFF) + (sub.entryCount&0xFFFF))
            {
                    //need to subtract the start of the array to get the index
                    long arrayIndex = (sub.offset + (sub.idRangeOffset&0xFFFF) - minOffset)/2L + (lowValue - (sub.firstCode&0xFFFF));
                    if (arrayIndex < 0 || arrayIndex >= glyphIndexArray.length)
                    {
                            return 0;
                    }
                    glyphIndex = glyphIndexArray[(int)arrayIndex] & 0xFFFF;
                    // A stored 0 stays 0; any other value is shifted by the signed idDelta and
                    // reduced modulo 65536.
                    if (glyphIndex != 0)
                    {
                            //add delta
                            glyphIndex = (glyphIndex + sub.idDelta)% (65536);
                    }
            }
            return glyphIndex;

    }

    @Override
    final void readData(FontDataReader reader)
    {
            // The two 16-bit fields ahead of the key array are read and discarded.
            reader.readUint16();
            reader.readUint16();
            HashDictionary<Integer, Integer> map = new HashDictionary<Integer, Integer>();
            int i = 0;
            while (i < 256)
            {
                subHeaderKeys[i] = reader.readUint16() & 0xFFFF;
                // The dictionary only counts distinct key values, and that count sets how many
                // sub-headers are read.
                map.set(subHeaderKeys[i], 0);
                i++;
            }
            this.subHeaders = new SubHeader[map.size()];
            int entryIndex = 0;
            minOffset = reader.getLength() - 1;
            long maxOffset = 0;
            while (entryIndex < this.subHeaders.length)
            {
                this.subHeaders[entryIndex] = new SubHeader();
                this.subHeaders[entryIndex].firstCode = reader.readUint16();

                this.subHeaders[entryIndex].entryCount = reader.readUint16();
                this.subHeaders[entryIndex].idDelta = reader.readWordAsShort();
                this.subHeaders[entryIndex].idRangeOffset = reader.readUint16();
                // The position after idRangeOffset, minus 2, is where that field itself starts,
                // and that is the base its offset counts from.
                this.subHeaders[entryIndex].offset = reader.getPosition() - 2;
                long entryOffset = this.subHeaders[entryIndex].offset+((this.subHeaders[entryIndex].idRangeOffset&0xFFFF) );
                // A slice holds entryCount 16-bit entries, so it ends 2 * entryCount bytes after
                // its start. For example, offset 100, idRangeOffset 20 and entryCount 5 cover
                // bytes 120 to 130.
                long entryEnd = this.subHeaders[entryIndex].offset+ (this.subHeaders[entryIndex].idRangeOffset&0xFFFF)+
                                (((this.subHeaders[entryIndex].entryCount&0xFFFF )<< 1) );

                if (entryOffset < minOffset)
                {
                    minOffset =  entryOffset;
                }
                if (entryEnd > maxOffset)
                {
                    maxOffset =  entryEnd;
                }
                entryIndex++;
            }

            // The array spans every slice, from the lowest start to the highest end, at two bytes
            // per entry; overlapping slices share entries.
            this.glyphIndexArray = new int[(int) ((maxOffset - minOffset)/2)] ;
            reader.seek(minOffset);
            entryIndex =0;

            while (entryIndex < this.glyphIndexArray.length)
            {
                this.glyphIndexArray[entryIndex] = reader.readUint16();
                entryIndex++;
            }
            super.readData(reader);
    }


    /**
     * Value holder for one sub-header. copy, clone and getValue4 each return a fresh SubHeader
     * with the same five fields, and equals compares those five fields.
     */
    final static class SubHeader extends TypedValue<SubHeader>
    {
	    public int firstCode;
	
	    public int entryCount;
		
		public short idDelta;
	
	    public int idRangeOffset;
    
        public long offset;

        public SubHeader()
        {
        }
		
		private void copyTo(SubHeader target)
		{
			target.firstCode = this.firstCode;
			target.entryCount = this.entryCount;
			target.idDelta = this.idDelta;
			target.idRangeOffset = this.idRangeOffset;
            target.offset = this.offset;
		}
		
		@Override
		public final Object clone()
		{
			return this.copy();
		}
		
		@Override
		public final boolean equals(Object value)
		{
			if (ObjectHelper.isSameRef(null, value))
			{
				return false;
			}
			if (ObjectHelper.isSameRef(this, value) == true)
			{
				return true;
			}
			if (!(value instanceof SubHeader))
			{
				return false;
			}
			SubHeader v = (SubHeader)value;
			return v.firstCode == firstCode 
			&& v.entryCount == entryCount 
			&& v.idDelta == idDelta
			&& v.idRangeOffset == idRangeOffset
			&& v.offset == offset;
		}
		
		@Override
		public final Object getValue4()
		{
			return this.copy();
		}
		
		public final SubHeader copy()
		{
			SubHeader v = new SubHeader();
			this.copyTo(v);
			return v;
		}

    }
}
