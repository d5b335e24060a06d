/*
 * Parses a nested box format into a GlyphRecord through static readers. Each reader takes the
 * record, the buffer, a start offset and an available length, and returns false to reject the box.
 * Offsets and lengths are handled as unsigned 32-bit values, which is why nearly every addition is
 * masked with 0xffffffffL. The record's flags bitmask fixes the order: readSignature first, then
 * readTypeBox, then a child-box loop. That loop splits its body with readSubtableHeader and
 * dispatches each child through createHandler or createEntryDescriptor to handlers built around
 * this reader. The other readers fill the record's bounds and components, and most refuse to run a
 * second time.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.convert.ValueConverter;

public class TableReader {

    /**
     * Single shared instance, created by the static initializer when the class loads.
     */
    private static TableReader INSTANCE;

    public static TableReader getInstance() {
        return INSTANCE;

    }
    static {
        INSTANCE=new TableReader();
    }

    /**
     * Reads a box header: length and type, followed by the extended length when the length field is 1.
     */
    static boolean readSubtableHeader(IntPairCell  pair,byte[] data,long inOS,long[] outOS,long avail){
        // The length and type fields need eight bytes before anything is read.
        if((avail&0xffffffffL)<8)
            return false;
        long[] tmp=new long[1];
        tmp[0]=0;
        StreamUtil.readUnsigned(data,inOS,tmp,4);//读取长度。
        long fieldValue= tmp[0];
        // Masking after each four byte step keeps the offset in unsigned 32-bit range.
        inOS=inOS&0xffffffffL;
        inOS=inOS+4L;
        inOS=inOS&0xffffffffL;
        pair.setFirst((int)fieldValue);
        tmp[0]=fieldValue;
        StreamUtil.readUnsigned(data,inOS,tmp,4);//读取类型。
        fieldValue= tmp[0];
        inOS=inOS&0xffffffffL;
        inOS=inOS+4L;
        inOS=inOS&0xffffffffL;
        pair.setSecond((int)fieldValue);
        outOS[0]=8L;
        // A length field of 1 means the real size follows as a 64-bit value. That needs 16 bytes
        // available, and only sizes whose high 32 bits are zero are accepted.
        if(pair.getFirst()==1)  {
            if((avail&0xffffffffL)<16)
                return false;
            long[] tmpBuffer=new long[1];
            tmpBuffer[0]=0;
            StreamUtil.readUnsigned(data,inOS,tmpBuffer,4);//扩展长度高位，必须为0。
            long highWord= tmpBuffer[0];
            inOS=inOS&0xffffffffL;
            inOS=inOS+4L;
            inOS=inOS&0xffffffffL;
            outOS[0]=outOS[0]&0xffffffffL;
            outOS[0]=outOS[0]+4L;
            outOS[0]=outOS[0]&0xffffffffL;
            if((highWord&0xffffffffL)!=0L)
                return false;
            tmp[0]=fieldValue;
            StreamUtil.readUnsigned(data,inOS,tmp,4);//扩展长度低位。
            fieldValue= tmp[0];
            inOS=inOS&0xffffffffL;
            inOS=inOS+4L;
            inOS=inOS&0xffffffffL;
            outOS[0]=outOS[0]&0xffffffffL;
            outOS[0]=outOS[0]+4L;
            outOS[0]=outOS[0]&0xffffffffL;
            pair.setFirst((int)fieldValue);
        }
        // Rejects a box whose declared size cannot hold its own header, for example a length of 4
        // with an 8 byte header; this also rejects a length of 0.
        if ((pair.getFirst() & 0xffffffffL) < (outOS[0] & 0xffffffffL))
            return false;
        return pair.getFirst()!=0;
    }

    /**
     * Checks the four byte signature and marks it as read in the flags.
     */
    static boolean readSignature(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        // Must be the very first step: any progress bit already set makes it fail, and the box
        // must be exactly four bytes.
        if ((record.getTableOffset() & 0xffffffffL) != 0L)
            return false;
        if ((avail & 0xffffffffL) != 4L)
            return false;
        long[] tmp = new long[1];
        tmp[0] = 0;
        StreamUtil.readUnsigned(data, inOS, tmp, 4);
        // The value is compared as an unsigned 32-bit integer against the expected constant; on a
        // mismatch flags stay unchanged.
        if ((tmp[0] & 0xffffffffL) != 218793738L)
            return false;
        // Bit 1 is what readTypeBox requires next.
        record.setFlags((record.getTableOffset() | 1L) & 0xffffffffL);
        return true;
    }

    /**
     * Reads the child boxes handled by createEntryDescriptor.
     */
    static boolean readEntryBoxes(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        IntPairCell pair = new IntPairCell();
        // Requires the bit from readTypeBox. Together with the exact-value check there, this fixes
        // the order: signature, type box, child boxes.
        if ((record.getTableOffset() & 2L & 0xffffffffL) != 2L)
            return false;
        // Resets the unknown-child marker and marks the record built before the walk, so
        // getAuxInfo can return a point even if a child later fails.
        record.setPointCount(0L);
        record.setBuilt(true);
        long headerSize = 0L;
        while (true) {
            // Each pass consumes one whole child. Trailing bytes too few for a header make
            // readSubtableHeader fail, which rejects the whole parent.
            long remaining = avail & 0xffffffffL;
            if (remaining <= 0L)
                break;
            long[] outOS = new long[1];
            outOS[0] = headerSize;
            boolean failed = !readSubtableHeader(pair, data, inOS, outOS, avail);
            headerSize = outOS[0];
            if (failed)
                return false;
            // A child that claims more bytes than remain in the parent rejects the parent.
            if ((pair.getFirst() & 0xffffffffL) > remaining)
                return false;
            TableDescriptor entryDescriptor = reader.createEntryDescriptor(pair.getSecond());
            // Example: a child at offset 100 with length 24 and an 8 byte header has a 16 byte
            // body at 108. The next child starts at 124, and avail drops by 24.
            long bodyLength = (pair.getFirst() & 0xffffffffL) - (headerSize & 0xffffffffL);
            bodyLength = bodyLength & 0xffffffffL;
            long bodyOS = (inOS & 0xffffffffL) + (headerSize & 0xffffffffL);
            bodyOS = bodyOS & 0xffffffffL;
            if (entryDescriptor != null) {
                if (!entryDescriptor.getHandler().readLongRange(record, data, bodyOS, bodyLength))
                    return false;
            } else {
                // Unknown child types are skipped, not rejected; OR-ing 0x7fffffff into pointCount
                // records that one was seen.
                record.setPointCount((record.getPointCount() | 0x7fffffffL) & 0xffffffffL);
            }
            inOS = (bodyOS & 0xffffffffL) + (bodyLength & 0xffffffffL);
            inOS = inOS & 0xffffffffL;
            avail = remaining - (pair.getFirst() & 0xffffffffL);
            avail = avail & 0xffffffffL;
        }
        // Bit 4 is set only after every child was read without failure.
        record.setFlags((record.getTableOffset() | 4L) & 0xffffffffL);
        return true;
    }

    /**
     * Always reports success; ten bytes are read from inOS and avail is not consulted.
     */
    static boolean readPendingHeader(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        record.setPendingHeader(readHeaderRecord(data, inOS));
        return true;
    }

    /**
     * Fills the fallback slot, which getAuxInfo uses only when no pending header was read.
     */
    static boolean readFallbackHeader(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        record.setFallbackHeader(readHeaderRecord(data, inOS));
        return true;
    }

    /**
     * Read header record unit converter.
     *
     * @param contentBuf the content buf
     * @param inOs       the in os
     * @return the unit converter
     */
    static UnitConverter readHeaderRecord(byte[] contentBuf, long inOs) {
        // Layout read: valueA, divisorA, valueB and divisorB as unsigned two byte fields at
        // offsets 0, 2, 4 and 6. Then exponentA and exponentB follow as single bytes at 8 and 9,
        // ten bytes in all.
        UnitConverter headerRecord = new UnitConverter();
        long[] tmp=new long[1];
        tmp[0]=0;
        StreamUtil.readUnsigned(contentBuf, inOs, tmp, 2);
        long converterShort =tmp[0];
        inOs=inOs&0xffffffffL;
        inOs=inOs+2;
        inOs=inOs&0xffffffffL;
        headerRecord.setValueA((int) (converterShort & 0xFFFF));
        tmp[0]=converterShort;
        StreamUtil.readUnsigned(contentBuf, inOs, tmp, 2);
        converterShort =tmp[0];
        inOs=inOs&0xffffffffL;
        inOs=inOs+2;
        inOs=inOs&0xffffffffL;
        headerRecord.setDivisorA((int) (converterShort & 0xFFFF));
        tmp[0]=converterShort;
        StreamUtil.readUnsigned(contentBuf, inOs, tmp, 2);
        converterShort =tmp[0];
        inOs=inOs&0xffffffffL;
        inOs=inOs+2;
        inOs=inOs&0xffffffffL;
        headerRecord.setValueB((int) (converterShort & 0xFFFF));
        tmp[0]=converterShort;
        StreamUtil.readUnsigned(contentBuf, inOs, tmp, 2);
        converterShort =tmp[0];
        inOs=inOs&0xffffffffL;
        inOs=inOs+2;
        inOs=inOs&0xffffffffL;
        headerRecord.setDivisorB((int) (converterShort & 0xFFFF));
        tmp[0]=converterShort;
        StreamUtil.readUnsigned(contentBuf, inOs, tmp, 1);
        converterShort =tmp[0];
        // The exponents are narrowed to byte, so stored values 128 to 255 become negative.
        headerRecord.setExponentA((byte) converterShort);
        tmp[0]=converterShort;
        StreamUtil.readUnsigned(contentBuf, 1+inOs, tmp, 1);
        headerRecord.setExponentB((byte) tmp[0]);
        return headerRecord;
    }

    /**
     * Reads two four byte values and the list of four byte entries that follows them.
     */
    static boolean readTypeBox(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        // Runs only directly after readSignature: flags must equal exactly 1, so once bit 2 is set
        // a repeated type box fails.
        if ((record.getTableOffset() & 0xffffffffL) != 1L)
            return false;
        long remaining = avail & 0xffffffffL;
        if (remaining < 8L)
            return false;
        long[] tmp = new long[1];
        tmp[0] = 0;
        StreamUtil.readUnsigned(data, inOS, tmp, 4);
        long value = tmp[0];
        inOS = inOS & 0xffffffffL;
        inOS = inOS + 4L;
        inOS = inOS & 0xffffffffL;
        record.setYMin(value);
        long[] tmpBuffer = new long[1];
        tmpBuffer[0] = 0;
        StreamUtil.readUnsigned(data, inOS, tmpBuffer, 4);
        value = tmpBuffer[0];
        inOS = inOS & 0xffffffffL;
        inOS = inOS + 4L;
        inOS = inOS & 0xffffffffL;
        record.setExtra(value);
        // What follows the two fixed values must be whole four byte entries. Example: avail 20
        // leaves 12 bytes, three entries; avail 21 leaves 13, and the box is rejected.
        long listSize = remaining - 8L & 0xffffffffL;
        if ((3L & listSize & 0xffffffffL) != 0L)
            return false;
        record.setContourCount(listSize >> 2 & 0xffffffffL);
        // With no entries the offsets array is neither allocated nor replaced.
        if ((record.getContourCount() & 0xffffffffL) > 0L)
            record.setOffsets((long[]) AllocatorFactory.forType(1).allocate(long.class, record.getContourCount() & 0xffffffffL));
        for (long index = 0L; (index & 0xffffffffL) < (record.getContourCount() & 0xffffffffL); index += 1L) {
            long[] entry = new long[1];
            entry[0] = 0;
            StreamUtil.readUnsigned(data, inOS, entry, 4);
            long entryValue = entry[0];
            inOS = inOS & 0xffffffffL;
            inOS = inOS + 4L;
            inOS = inOS & 0xffffffffL;
            record.getOffsets()[(int) index] = entryValue;
        }
        // Bit 2 is what both child-box loops require.
        record.setFlags((record.getTableOffset() | 2L) & 0xffffffffL);
        return true;
    }

    /**
     * Reads the child boxes handled by createHandler.
     */
    static boolean readHeaderBoxes(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        // Same walk as readEntryBoxes, except that children are dispatched through createHandler
        // and built is left unchanged.
        IntPairCell pair = new IntPairCell();
        if ((record.getTableOffset() & 2L & 0xffffffffL) != 2L)
            return false;
        record.setPointCount(0L);
        long headerSize = 0L;
        while (true) {
            long remaining = avail & 0xffffffffL;
            if (remaining <= 0L)
                break;
            long[] outOS = new long[1];
            outOS[0] = headerSize;
            boolean failed = !readSubtableHeader(pair, data, inOS, outOS, avail);
            headerSize = outOS[0];
            if (failed)
                return false;
            if ((pair.getFirst() & 0xffffffffL) > remaining)
                return false;
            SlotHolder processHandler = reader.createHandler(pair.getSecond());
            long bodyLength = (pair.getFirst() & 0xffffffffL) - (headerSize & 0xffffffffL);
            bodyLength = bodyLength & 0xffffffffL;
            long bodyOS = (inOS & 0xffffffffL) + (headerSize & 0xffffffffL);
            bodyOS = bodyOS & 0xffffffffL;
            if (processHandler != null) {
                if (!processHandler.getHandler().readLongRange(record, data, bodyOS, bodyLength))
                    return false;
            } else {
                // An unknown type only sets the marker, as in readEntryBoxes.
                record.setPointCount((record.getPointCount() | 0x7fffffffL) & 0xffffffffL);
            }
            inOS = (bodyOS & 0xffffffffL) + (bodyLength & 0xffffffffL);
            inOS = inOS & 0xffffffffL;
            avail = remaining - (pair.getFirst() & 0xffffffffL);
            avail = avail & 0xffffffffL;
        }
        record.setFlags((record.getTableOffset() | 4L) & 0xffffffffL);
        return true;
    }

    /**
     * Reads the fixed 14 byte header and allocates one component cell per advance count.
     */
    static boolean readImageHeader(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        // The box must be exactly 14 bytes: 4 for xMin, 4 for tableOffset and 2 for advanceCount,
        // then one byte each for bearing, yMax, horizontalAdvance and xMax.
        if ((avail & 0xffffffffL) != 14L)
            return false;
        long[] tmp = new long[1];
        tmp[0] = 0;
        StreamUtil.readUnsigned(data, inOS, tmp, 4);
        long value = tmp[0];
        inOS = inOS & 0xffffffffL;
        inOS = inOS + 4L;
        inOS = inOS & 0xffffffffL;
        record.setXMin(value);
        tmp[0] = value;
        StreamUtil.readUnsigned(data, inOS, tmp, 4);
        value = tmp[0];
        inOS = inOS & 0xffffffffL;
        inOS = inOS + 4L;
        inOS = inOS & 0xffffffffL;
        record.setTableOffset(value);
        tmp[0] = value;
        StreamUtil.readUnsigned(data, inOS, tmp, 2);
        value = tmp[0];
        inOS = inOS & 0xffffffffL;
        inOS = inOS + 2L;
        inOS = inOS & 0xffffffffL;
        record.setAdvanceCount(value);
        // The component array is sized from advanceCount at once. Its cells are filled later by
        // readComponentBits, which demands exactly advanceCount bytes.
        record.setComponents(AllocatorFactory.forType(1).allocateArray(IntCell.class, 0xffffffffL & record.getAdvanceCount()));
        tmp[0] = value;
        StreamUtil.readUnsigned(data, inOS, tmp, 1);
        value = tmp[0];
        inOS = inOS + 1L;
        record.setBearing(value);
        tmp[0] = value;
        StreamUtil.readUnsigned(data, inOS, tmp, 1);
        value = tmp[0];
        inOS = inOS + 1L;
        record.setYMax(value);
        tmp[0] = value;
        StreamUtil.readUnsigned(data, inOS, tmp, 1);
        value = tmp[0];
        record.setHorizontalAdvance(value);
        tmp[0] = value;
        // inOS was not advanced after the horizontalAdvance byte, so the last byte sits at inOS +
        // 1, offset 13 of the box.
        StreamUtil.readUnsigned(data, inOS + 1L, tmp, 1);
        record.setXMax(tmp[0]);
        return true;
    }

    /**
     * Reads the method byte and two more bytes, then either a four byte value (method 1)
     * or the remaining bytes as raw data (method 2). Only the first such box is used.
     */
    static boolean readColourSpec(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        long remaining = avail & 0xffffffffL;
        // The three leading bytes are always required, even when the box will be ignored.
        if (remaining < 3L)
            return false;
        // The bounds flags byte acts as a taken marker: after a method 1 or 2 box has been read,
        // later boxes are accepted without being read.
        if ((record.getBounds().getFlags() & 0xff) <= 0) {
            long[] tmp = new long[1];
            tmp[0] = record.getByteOffset();
            StreamUtil.readUnsigned(data, inOS, tmp, 1);
            long method = tmp[0];
            inOS = inOS + 1L;
            // The method byte goes to byteOffset, the next byte to instructionCount and the third
            // to headerSize, so those fields hold colour-box values after this runs.
            record.setByteOffset(method);
            tmp[0] = record.getInstructionCount();
            StreamUtil.readUnsigned(data, inOS, tmp, 1);
            long precedence = tmp[0];
            inOS = inOS + 1L;
            record.setInstructionCount(precedence);
            tmp[0] = record.getHeaderSize();
            StreamUtil.readUnsigned(data, inOS, tmp, 1);
            long value = tmp[0];
            inOS = inOS + 1L;
            record.setHeaderSize(value);
            // Method 1 needs four more bytes, 7 in all, for the value kept in dataLength.
            if ((record.getByteOffset() & 0xffffffffL) == 1L) {
                if (remaining < 7L)
                    return false;
                tmp[0] = record.getDataLength();
                StreamUtil.readUnsigned(data, inOS, tmp, 4);
                record.setDataLength(tmp[0]);
            } else {
                // Methods other than 1 and 2 return success without setting the taken marker, so a
                // later box can still supply colour data.
                if ((0xffffffffL & record.getByteOffset()) != 2L)
                    return true;
                // Method 2 keeps every byte after the three leading ones; for example, avail 10
                // gives a 7 byte payload copied byte by byte into bounds.
                int size = (int) avail - 3;
                record.getBounds().setLength(size);
                record.getBounds().setPayload((byte[]) AllocatorFactory.forType(0).allocate(byte.class, size));
                for (int index = 0; index < size; index++) {
                    tmp[0] = value;
                    StreamUtil.readUnsigned(data, inOS, tmp, 1);
                    value = tmp[0];
                    inOS += 1L;
                    record.getBounds().getPayload()[index] = (byte) value;
                }
            }
            // Marks the colour data as taken, for method 1 and method 2 alike.
            record.getBounds().setFlags((byte) 1);
        }
        return true;
    }

    /**
     * Reads one byte per component into the component cells.
     */
    static boolean readComponentBits(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        // readImageHeader must run first so components has advanceCount slots. The box must hold
        // exactly one byte per component, for example 3 bytes for advanceCount 3.
        long count = record.getAdvanceCount() & 0xffffffffL;
        if ((avail & 0xffffffffL) != count)
            return false;
        IntCell[] cells = record.getComponents();
        for (int index = 0; index < count; index++) {
            // A null slot gets a new cell here; an existing cell is reused and overwritten.
            if (cells[index] == null)
                cells[index] = new IntCell();
            long[] tmp = new long[1];
            tmp[0] = cells[index].getValue() & 0xffffffffL;
            StreamUtil.readUnsigned(data, inOS, tmp, 1);
            long value = tmp[0];
            inOS += 1L;
            cells[index].setValue((int) value);
        }
        return true;
    }

    /**
     * Reads the lookup table: entry count, component count, per component bit depth and sign,
     * then the entry values, each at most ConfigTable.getByte(10) bytes wide.
     */
    static boolean readPalette(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        // Only the first palette box is taken; once blocks is attached, later ones fail.
        if (record.getBounds().getBlocks() != null)
            return false;
        long remaining = avail & 0xffffffffL;
        if (remaining < 3L)
            return false;
        long[] tmp = new long[1];
        tmp[0] = 0;
        StreamUtil.readUnsigned(data, inOS, tmp, 2);
        long value = tmp[0];
        long startOS = inOS & 0xffffffffL;
        long readOS = startOS + 2L & 0xffffffffL;
        // The entry count is kept in a short but masked with 0xffff wherever it is used, so counts
        // up to 65535 work.
        short entryCount = (short) value;
        StreamUtil.readUnsigned(data, readOS, tmp, 1);
        value = tmp[0];
        readOS = readOS + 1L;
        int componentByte = (int) value;
        short componentCount = (short) componentByte;
        long componentTotal = componentCount;
        // Requires room for the per-component depth bytes, at least one component, and entryCount
        // times componentCount below 2^32. Example: 256 entries with 3 components give a 768 slot
        // value array.
        if (remaining >= ((componentTotal & 0xffffffffL) + 3L & 0xffffffffL) && componentCount != 0 && (entryCount & 0xffff) < (4294967295L / componentTotal & 0xffffffffL)) {
            long[] values = (long[]) AllocatorFactory.forType(1).allocate(long.class, componentCount * (entryCount & 0xffff));
            byte[] bitDepths = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, componentTotal);
            byte[] signFlags = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, componentTotal);
            // The table is attached to bounds before its values are read. A failure in the value
            // loop below therefore leaves it attached, and further palette boxes are then
            // rejected.
            PayloadBlock[] tables = {new PayloadBlock()};
            tables[0].setKeyBytes(signFlags);
            tables[0].setValueBytes(bitDepths);
            tables[0].setOffsets(values);
            tables[0].setCount(entryCount);
            tables[0].setKind((byte) componentByte);
            tables[0].setRecords(null);
            record.getBounds().setBlocks(tables);
            for (int index = 0; index < componentCount; index++) {
                tmp[0] = value;
                StreamUtil.readUnsigned(data, readOS, tmp, 1);
                value = tmp[0];
                readOS += 1L;
                // The low 7 bits hold bit depth minus one and the high bit holds the sign.
                // Example: 0x87 means 8 bits, signed; 0x0B means 12 bits, unsigned.
                long depthByte = value & 0xffffffffL;
                bitDepths[index] = (byte) ((depthByte & 0x7fL & 0xffffffffL) + 1L);
                signFlags[index] = (0x80L & depthByte & 0xffffffffL) > 0L ? (byte) 1 : (byte) 0;
            }
            // maxBytes caps how many bytes a single value read may take.
            byte maxBytes = ValueConverter.sizeOfType(10);
            int valueIndex = 0;
            for (int entry = 0; entry < (entryCount & 0xffff); entry++) {
                int component = 0;
                while (component < componentCount) {
                    // Bytes per value are the bit depth rounded up to whole bytes, then capped at
                    // maxBytes: 8 bits take 1 byte and 12 bits take 2.
                    long byteCount = (bitDepths[component] & 0xff) + 7 >> 3 & 0xffffffffL;
                    long readSize = maxBytes;
                    if (byteCount <= readSize)
                        readSize = byteCount;
                    long currentOS = readOS & 0xffffffffL;
                    long sizeMasked = readSize & 0xffffffffL;
                    // The bytes used since the box start plus this read must not exceed avail, so
                    // a short box fails partway through the values.
                    if (remaining < ((currentOS - startOS & 0xffffffffL) + sizeMasked & 0xffffffffL))
                        return false;
                    tmp[0] = value;
                    StreamUtil.readUnsigned(data, readOS, tmp, readSize);
                    value = tmp[0];
                    // Values are stored entry by entry, component by component, so entry e,
                    // component c lands at e * componentCount + c.
                    values[valueIndex] = value;
                    readOS = currentOS + sizeMasked & 0xffffffffL;
                    component++;
                    valueIndex++;
                }
            }
            return true;
        }
        // Reached when the size or count checks fail; nothing is attached in that case.
        return false;
    }

    /**
     * Reads one four byte mapping per component of the lookup table.
     */
    static boolean readComponentMapping(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        // Depends on readPalette: the number of mappings is the palette's component count, stored
        // as its kind. Only one mapping set is accepted per palette.
        PayloadBlock[] tables = record.getBounds().getBlocks();
        if (tables == null)
            return false;
        PayloadBlock table = tables[0];
        if (table.getRecords() != null)
            return false;
        int count = table.getKind() & 0xff;
        // Each mapping takes four bytes, so 3 components need at least 12; extra bytes are
        // ignored.
        if ((avail & 0xffffffffL) < (count << 2 & 0xffffffffL))
            return false;
        SampleHeader[] mappings = AllocatorFactory.forType(1).allocateArray(SampleHeader.class, count);
        int index = 0;
        long value = 0L;
        while (true) {
            // index is narrowed to byte after each step, and slot masks it back to 0..255. With
            // 200 components, the step from 127 to -128 still yields slot 128.
            int slot = index & 0xff;
            if (slot >= count)
                break;
            if (mappings[slot] == null)
                mappings[slot] = new SampleHeader();
            long[] tmp = new long[1];
            tmp[0] = value;
            StreamUtil.readUnsigned(data, inOS, tmp, 2);
            value = tmp[0];
            inOS = inOS & 0xffffffffL;
            inOS = inOS + 2L;
            inOS = inOS & 0xffffffffL;
            // Each mapping is a two byte count followed by one flagA byte and one flagB byte.
            mappings[slot].setCount((int) (0xffffL & value));
            tmp[0] = value;
            StreamUtil.readUnsigned(data, inOS, tmp, 1);
            value = tmp[0];
            inOS = inOS + 1L;
            mappings[slot].setFlagA((byte) value);
            tmp[0] = value;
            StreamUtil.readUnsigned(data, inOS, tmp, 1);
            value = tmp[0];
            inOS = inOS + 1L;
            mappings[slot].setFlagB((byte) value);
            index++;
            index = (byte) index;
        }
        // Attached only after every mapping has been read.
        table.setRecords(mappings);
        return true;
    }

    /**
     * Reads the definition count and three two byte values per definition.
     */
    static boolean readChannelDefinitions(TableReader reader, GlyphRecord record, byte[] data, long inOS, long avail) {
        // Only the first channel definition box is used; a header already on bounds makes later
        // ones fail.
        if (record.getBounds().getHeader() != null)
            return false;
        long remaining = avail & 0xffffffffL;
        if (remaining < 2L)
            return false;
        long[] tmp = new long[1];
        tmp[0] = 0;
        StreamUtil.readUnsigned(data, inOS, tmp, 2);
        long value = tmp[0];
        inOS = inOS & 0xffffffffL;
        inOS = inOS + 2L;
        inOS = inOS & 0xffffffffL;
        long count = value & 0xffffffffL;
        // A zero definition count rejects the box.
        if (count == 0L)
            return false;
        // Needs 2 bytes for the count plus 6 per definition, so 3 definitions need 20 bytes.
        if (remaining < ((6L * count & 0xffffffffL) + 2L & 0xffffffffL))
            return false;
        TriShortCell[] definitions = AllocatorFactory.forType(1).allocateArray(TriShortCell.class, count);
        // Every cell is created before reading, so no slot is null when the values are filled in.
        int index = 0;
        while (true) {
            int slot = index & 0xffff;
            if (slot >= count)
                break;
            definitions[slot] = new TriShortCell();
            index++;
        }
        // The header's kind holds the count and bounds the read loop below.
        record.getBounds().setHeader(new ShortHeaderHolder());
        record.getBounds().getHeader().setCells(definitions);
        record.getBounds().getHeader().setKind((short) value);
        short total = record.getBounds().getHeader().getKind();
        int entry = 0;
        while (true) {
            int slot = entry & 0xffff;
            // The only exit: returns true once every definition has its three codes.
            if (slot >= total)
                return true;
            tmp[0] = value;
            StreamUtil.readUnsigned(data, inOS, tmp, 2);
            value = tmp[0];
            inOS = inOS & 0xffffffffL;
            inOS = inOS + 2L;
            inOS = inOS & 0xffffffffL;
            // Each definition holds width, height and depth codes, two bytes each, narrowed to
            // short.
            definitions[slot].setWidthCode((short) value);
            tmp[0] = value;
            StreamUtil.readUnsigned(data, inOS, tmp, 2);
            value = tmp[0];
            inOS = inOS & 0xffffffffL;
            inOS = inOS + 2L;
            inOS = inOS & 0xffffffffL;
            definitions[slot].setHeightCode((short) value);
            tmp[0] = value;
            StreamUtil.readUnsigned(data, inOS, tmp, 2);
            value = tmp[0];
            inOS = inOS & 0xffffffffL;
            inOS = inOS + 2L;
            inOS = inOS & 0xffffffffL;
            definitions[slot].setDepthCode((short) value);
            entry++;
        }
    }

    /**
     * Maps a tag to a new ReaderHolder whose reader is built with this instance for both
     * constructor arguments; unknown tags give null.
     */
    public ReaderHolder createReader(int tag) {

        ReaderHolder reader = null;

        if (1718909296 == tag) {


            reader = new ReaderHolder();

            reader.setIndex(tag);

            reader.setReader(new ChunkReaderC(this,this));


        }
        else if (1783636000 == tag) {


            reader = new ReaderHolder();

            reader.setIndex(tag);

            reader.setReader(new LongRangeReaderB(this,this));


        }
        else if (1785737832 == tag) {


            reader = new ReaderHolder();

            reader.setIndex(tag);

            reader.setReader(new HeaderBoxReader(this,this));


        }


        return reader;
    }

    /**
     * Dispatch table used by readHeaderBoxes. Seven child types get a new handler, with the type
     * stored as priority. Any other type returns null, which the caller records in pointCount
     * instead of failing.
     */
    public SlotHolder createHandler(int type) {

        SlotHolder processHandler = null;

        if (1885564018 == type) {


            processHandler = new SlotHolder();

            processHandler.setPriority(1885564018);

            processHandler.setHandler(new LongRangeReaderA(this, this));


        }
        else if (1768449138 == type) {

            processHandler = new SlotHolder();

            processHandler.setPriority(1768449138);

            processHandler.setHandler(new SpanFilterA(this, this));


        } else if (1919251232 == type) {


            processHandler = new SlotHolder();

            processHandler.setPriority(1919251232);

            processHandler.setHandler(new LongRangeReaderD(this, this));


        } else if (1667523942 == type) {


            processHandler = new SlotHolder();

            processHandler.setPriority(1667523942);

            processHandler.setHandler(new LongRangeReaderE(this, this));


        } else if (1651532643 == type) {


            processHandler = new SlotHolder();

            processHandler.setPriority(1651532643);

            processHandler.setHandler(new ChunkReaderE(this, this));


        } else if (1668112752 == type) {


            processHandler = new SlotHolder();

            processHandler.setPriority(1668112752);

            processHandler.setHandler(new LongRangeReaderC(this, this));


        } else if (1668246642 == type) {


            processHandler = new SlotHolder();

            processHandler.setPriority(1668246642);

            processHandler.setHandler(new SpanFilterB(this, this));

        }


        return processHandler;
    }


    /**
     * Create table descriptor entry.
     *
     * @param tag the tag
     * @return the table descriptor entry
     */
    public TableDescriptor createEntryDescriptor(int tag){

        // Used by readEntryBoxes. Only two tags are recognised, each stored as the descriptor's
        // index, and null makes the caller skip that child.
        TableDescriptor entryDescriptor=null;

        if( 1919251299 ==tag) {


            entryDescriptor = new TableDescriptor();

            entryDescriptor.setIndex(1919251299);

            entryDescriptor.setHandler(new ChunkReaderA(this, this));


        }
        else
        if( 1919251300 ==tag) {

            entryDescriptor = new TableDescriptor();

            entryDescriptor.setIndex(1919251300);

            entryDescriptor.setHandler(new ChunkReaderB(this, this));


        }
        

        return entryDescriptor;
    }

}
