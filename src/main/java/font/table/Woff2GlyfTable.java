/*
 * Rebuilds TrueType glyf and loca table bytes, plus aggregate bounds and metrics, from a
 * WOFF2-style transformed glyph stream. The constructor wraps three byte arrays in cursors for
 * glyph records, push values and instruction bytes; decodeGlyphTable walks them once in glyph
 * order, decoding each glyph into a SimpleGlyph or CompositeGlyph, then requires all three to be
 * exactly used up. decodeGlyphInstructions reads from all three streams mid-glyph, so where it is
 * called in each glyph's sequence matters. The glyphs are then written with four-byte padding,
 * loca offsets follow from their getSize values, and metrics are combined with the hmtx widths and
 * bearings.
 */
package font.table;

import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.InvalidOperationException;
import app.convert.ObjectHelper;
import app.collections4.ObjectList;
import app.value.TypedValue;

class Woff2GlyfTable {
	
	/**
	 * Kept alongside its cursor so composite glyph records can be copied out by position.
	 */
	private byte[] transformedData;
	/**
	 * Push-value bytes; the same array backs pushStream and is read directly by position to spot
	 * the 251/252 codes without consuming them.
	 */
	private byte[] flags;
	private ByteReader glyphStream;
	private ByteReader pushStream;
	private ByteReader instructionStream;
	
    public Woff2GlyfTable(byte[] transformedData, byte[] flags, byte[] instructions) {
		super();
		this.transformedData = transformedData;
		this.flags = flags;
		// All three cursors start at position zero; decodeGlyphTable rewinds them there again
		// after use.
		glyphStream = new ByteReader(transformedData);
		pushStream = new ByteReader(flags);
		instructionStream = new ByteReader(instructions);
	}

	/**
	 * Variable-length unsigned 16-bit decode: 0-252 stand for themselves, 255 adds 253 to the next
	 * byte (255, 10 gives 263), 254 adds 506 (254, 0 gives 506), and 253 takes the next two bytes
	 * big-endian.
	 */
	private static int read255UShort(ByteReader reader) {
        byte code = reader.readByte();
        if (code == -3) { // 253: a 16-bit value follows
            int r = ((reader.readByte() & 0xFF) << 8);
            r |= (reader.readByte() & 0xFF);
            return r;
        } else if (code == -1) { // 255
            return 253 + (reader.readByte() & 0xFF);
        } else if (code == -2) { // 254
            return 2 * 253 + (reader.readByte() & 0xFF);
        } else {
            return code & 0xFF;
        }
    }

    /**
     * Builds a glyph's instruction bytes: two counts from the glyph stream, the push values from
     * the push stream re-encoded as push opcodes, then codeSize raw bytes from the instruction
     * stream appended after them.
     */
    private void decodeGlyphInstructions(Woff2GlyfTable.Glyph glyph) {
        int pushCount = read255UShort(glyphStream);
        int codeSize = read255UShort(glyphStream);
        // Both counts already fit in 16 bits; with a zero push count the instructions are just the
        // codeSize raw bytes.
        int count = pushCount & 0xFFFF;
        int index = 0;
        byte[] instructions;
        if (count > 0) {
            short[] pushValues = new short[count];
            int next;
            for (int n = 0; n < count; n = next) {
                byte code = flags[pushStream.getPosition()];
                if (code == -5) { // 251: the value two back, a new value, the value two back
                    // A hop needs two earlier values to repeat and room for all its outputs; e.g.
                    // after a, b the bytes 251, x give a, b, a, x, a.
                    if (n < 2 || n + 3 > count) {
                        throw new InvalidOperationException("Invalid glyph push data");
                    }
                    short repeated = pushValues[n - 2];
                    // The code byte was only peeked from the flags array, so the cursor is stepped
                    // past it by hand before the new values are read.
                    pushStream.setPosition(pushStream.getPosition() + 1);
                    pushValues[n] = repeated;
                    pushValues[n + 1] = read255ShortS(pushStream);
                    pushValues[n + 2] = repeated;
                    next = n + 3;
                } else if (code == -4) { // 252: as 251, with a second new value and repeat
                    if (n < 2 || n + 5 > count) {
                        throw new InvalidOperationException("Invalid glyph push data");
                    }
                    short repeated = pushValues[n - 2];
                    pushStream.setPosition(pushStream.getPosition() + 1);
                    pushValues[n] = repeated;
                    pushValues[n + 1] = read255ShortS(pushStream);
                    pushValues[n + 2] = repeated;
                    pushValues[n + 3] = read255ShortS(pushStream);
                    pushValues[n + 4] = repeated;
                    next = n + 5;
                } else {
                    // Any other code is the first byte of an encoded value, so read255ShortS
                    // consumes it itself.
                    pushValues[n] = read255ShortS(pushStream);
                    next = n + 1;
                }
            }
            // encode the push values as byte or word push instructions
            ObjectList<Byte> pushCode = new ObjectList<>();
            int end;
            for (int start = 0; start < count; start = end) {
                end = start;
                ObjectList<Byte> run = new ObjectList<>(count << 1);
                boolean words = false;
                // A run starts in byte mode; a value outside 0-255 ends a byte run unless it is
                // the run's first value, which switches the run to words, and a byte-range value
                // ends a word run. E.g. 3, 300, 300 gives runs [3] and [300, 300]. Runs stop at
                // 255 values.
                while (end < count && end - start < 255) {
                    short value = pushValues[end];
                    if (!words) {
                        if (value >= 0 && value <= 255) {
                            run.add((byte) value);
                        } else {
                            if (start != end) {
                                break;
                            }
                            words = true;
                            appendShort(run, value);
                        }
                    } else {
                        if (value >= 0 && value <= 255) {
                            break;
                        }
                        appendShort(run, value);
                    }
                    end++;
                }
                // At most 255, so the count fits in one byte.
                byte runLength = (byte) (end - start);
                byte opcode;
                if (words) {
                    if ((runLength & 0xFF) > 8) {
                        opcode = 65; // NPUSHW
                    } else {
                        // Up to eight values use the single-opcode PUSHW forms 184-191 (two words
                        // give 185); longer runs use NPUSHW followed by a count byte.
                        opcode = (byte) ((runLength & 0xFF) + 184 - 1); // PUSHW
                    }
                } else {
                    if ((runLength & 0xFF) > 8) {
                        opcode = 64; // NPUSHB
                    } else {
                        // Same scheme for bytes: 176-183 for up to eight values, NPUSHB plus a
                        // count beyond that; e.g. [3] becomes 176, 3.
                        opcode = (byte) ((runLength & 0xFF) + 176 - 1); // PUSHB
                    }
                }
                run.insertItem(0, opcode);
                if ((runLength & 0xFF) > 8) {
                    // The count byte sits between the opcode and the data only for the N-forms.
                    run.insertItem(1, runLength);
                }
                pushCode.addAllArray(run.toArray(new Byte[0]));
            }
            Byte[] pushBytes = pushCode.toArray(new Byte[0]);
            // Push code comes first, then codeSize bytes taken in order from the shared
            // instruction stream; e.g. 3, 300, 300 gives 2 + 5 = 7 push bytes.
            int total = pushBytes.length + (codeSize & 0xFFFF);
            instructions = new byte[total];
            for (; index < pushBytes.length; index++) {
                instructions[index] = pushBytes[index];
            }
            for (; index < total; index++) {
                instructions[index] = instructionStream.readByte();
            }
        } else {
            int size = codeSize & 0xFFFF;
            instructions = new byte[size];
            for (; index < size; index++) {
                instructions[index] = instructionStream.readByte();
            }
        }
        glyph.instructions = instructions;
    }

    /**
     * Big-endian: high byte first, then low byte.
     */
    private static void appendShort(ObjectList<Byte> list, short value) {
        list.add((byte) (value >> 8));
        list.add((byte) value);
    }

    /**
     * Signed form of the 255 code scheme: 0-249 stand for themselves, 255 adds 250 to the next
     * byte, 254 adds 500, 250 negates the value encoded after it (250, 255, 5 gives -255), and 253
     * takes 16 raw bits read as a signed short, so FF FF gives -1.
     */
    private static short read255ShortS(ByteReader reader) {
        byte code = reader.readByte();
        int value;
        if (code == -3) { // 253: a 16-bit value follows
            int high = (reader.readByte() & 0xFF) << 8;
            value = reader.readByte() & 0xFF | high;
        } else {
            int sign = 1;
            if (code == -6) { // 250: the following value is negated
                code = reader.readByte();
                sign = -1;
            }
            value = (short) (code == -1 ? (reader.readByte() & 0xFF) + 250 : code == -2 ? (reader.readByte() & 0xFF) + 500 : code & 0xFF) * sign;
        }
        return (short) value;
    }

    /**
     * numGlyphs must be at least one, since glyph 0 seeds the aggregate metrics, and hmtxTable
     * must answer for every index below numGlyphs.
     */
    public final GlyphTable decodeGlyphTable(int numGlyphs, HorizontalMetricsTable hmtxTable) {
        Woff2GlyfTable.Glyph[] glyphs = new Woff2GlyfTable.Glyph[numGlyphs];
        // Counts the extra bytes read for the current point's triplet and is reset after every
        // point and every glyph.
        int bytesRead = 0;
        int glyphIndex = 0;
        while (glyphIndex < numGlyphs) {
            short numberOfContours = glyphStream.readShort();
            Woff2GlyfTable.Glyph glyf;
            if (numberOfContours < 0) {
                // A negative contour count marks a composite; its records are kept byte for byte
                // and only walked to find their length.
                Woff2GlyfTable.CompositeGlyph composite = new Woff2GlyfTable.CompositeGlyph();
                glyf = composite;
                glyf.xMin = glyphStream.readShort();
                glyf.yMin = glyphStream.readShort();
                glyf.xMax = glyphStream.readShort();
                glyf.yMax = glyphStream.readShort();
                int startPos = glyphStream.getPosition();
                int flagWord;
                int componentFlags;
                do {
                    // One increment per record walked.
                    composite.componentCount++;
                    // Each record is flags (2), glyph index (2), arguments (2 or 4) and an
                    // optional transform (0, 2, 4 or 8 bytes).
                    flagWord = glyphStream.readUnsignedShort();
                    // skip the component's glyph index
                    glyphStream.setPosition(glyphStream.getPosition() + 2);
                    componentFlags = flagWord & 0xFFFF;
                    // arguments are words or bytes
                    if ((componentFlags & 1) == 1) {
                        glyphStream.setPosition(glyphStream.getPosition() + 4);
                    } else {
                        glyphStream.setPosition(glyphStream.getPosition() + 2);
                    }
                    // a scale, an x and y scale, or a 2x2 matrix
                    if ((componentFlags & 8) == 8) {
                        glyphStream.setPosition(glyphStream.getPosition() + 2);
                    } else if ((componentFlags & 0x40) == 64) {
                        glyphStream.setPosition(glyphStream.getPosition() + 4);
                    } else if ((componentFlags & 0x80) == 128) {
                        glyphStream.setPosition(glyphStream.getPosition() + 8);
                    }
                } while ((componentFlags & 0x20) == 32);

                // Bit 0x20 in a record's flags means another record follows; the copied body runs
                // from just after the bounding box to the end of the last record.
                glyf.glyphBody = new byte[glyphStream.getPosition() - startPos];
                ArrayCopy.copy(ArrayView.wrap(this.transformedData), startPos, ArrayView.wrap(glyf.glyphBody), 0, ArrayView.wrap(glyf.glyphBody).getLength());
                // the last component says whether instructions follow
                if ((flagWord & 0x100) == 256) {
                    // Only then are push and instruction data consumed for this glyph.
                    this.decodeGlyphInstructions(glyf);
                }
            } else {
                Woff2GlyfTable.Point2 min = new Woff2GlyfTable.Point2();
                // Extremes start inverted so the first point sets both; a glyph with no points
                // keeps min 32767 and max -32768.
                min.x = 32767;
                min.y = 32767;

                Woff2GlyfTable.Point2 max = new Woff2GlyfTable.Point2();
                max.x = -32768;
                max.y = -32768;
                boolean withBoundingBox;

                if (numberOfContours == 32767) {
                    // an explicit bounding box follows
                    numberOfContours = glyphStream.readShort();
                    min.x = glyphStream.readShort();
                    min.y = glyphStream.readShort();
                    max.x = glyphStream.readShort();
                    max.y = glyphStream.readShort();
                    withBoundingBox = true;
                } else {
                    withBoundingBox = false;
                }

                Woff2GlyfTable.SimpleGlyph simpleGlyph = new Woff2GlyfTable.SimpleGlyph();
                simpleGlyph.numberOfContours = numberOfContours;
                simpleGlyph.endPoints = new int[numberOfContours];

                int prevEndPointIndex = 0;

                for (int contourIndex = 0; contourIndex < numberOfContours; contourIndex++) {
                    // Values accumulate into end-point indices, each masked to 16 bits first; e.g.
                    // 3 then 4 give endPoints 3 and 7.
                    prevEndPointIndex = (prevEndPointIndex & 0xFFFF) + (read255UShort(glyphStream) & 0xFFFF & 0xFFFF);
                    simpleGlyph.endPoints[contourIndex] = prevEndPointIndex;
                }

                if ((prevEndPointIndex & 0xFFFF) > 0 || numberOfContours > 0) {
                    // One past the last end index is the point count, so 3, 7 gives 8 points; with
                    // no contours the count stays 0.
                    prevEndPointIndex++;
                }
                int ptLen = prevEndPointIndex & 0xFFFF;

                simpleGlyph.glyphBody = new byte[ptLen];
                simpleGlyph.xCoords = new short[ptLen];
                simpleGlyph.yCoords = new short[ptLen];

                byte[] tmpFlags = new byte[ptLen];

                // read flags
                for (int n = 0; n < ptLen; n++) {
                    // All flag bytes come before any coordinate data for the glyph.
                    tmpFlags[n] = glyphStream.readByte();
                }

                Woff2GlyfTable.Point2 prevPt = new Woff2GlyfTable.Point2();

                int tripletIndex = 0;
                while (tripletIndex < ptLen) {
                    int flag = tmpFlags[tripletIndex] & 0xFF;
                    byte onCurve = 0;
                    // Flag bit 7 clear marks an on-curve point, stored as 1 in glyphBody; the low
                    // seven bits select the triplet.
                    if ((flag & 0x80) == 0) {
                        onCurve |= 1;
                    }

                    TripletTable.Triplet triplet = TripletTable.get(flag & 0x7F).duplicate();
                    // A triplet's byteCount includes the flag byte, so one fewer byte is read
                    // here, big-endian, into data.
                    byte extraBytes = (byte) ((triplet.byteCount & 0xFF) - 1);
                    int data = 0;
                    int byteCount;
                    while (true) {
                        byteCount = extraBytes & 0xFF;
                        if (bytesRead >= byteCount) {
                            break;
                        }
                        data = data << 8 | glyphStream.readByte() & 0xFF;
                        bytesRead++;
                    }
                    // E.g. for a triplet with byteCount 2, xBits 4, yBits 4, deltaX 1 and deltaY
                    // 17, data 0x3A gives totalBits 8, dx = 3 + 1 = 4 and dy = 10 + 17 = 27 before
                    // the sign flags apply.
                    int totalBits = byteCount << 3;
                    byte xBits = triplet.xBits;
                    byte yBits = triplet.yBits;
                    // x takes the high bits, y the bits below them
                    int dx = (((1 << (xBits & 0xFF)) - 1) & (data >> (totalBits - (xBits & 0xFF)))) + (triplet.deltaX & 0xFFFF);
                    int dy = ((data >> (totalBits - (xBits & 0xFF) - (yBits & 0xFF))) & ((1 << (yBits & 0xFF)) - 1)) + (triplet.deltaY & 0xFFFF);
                    if (triplet.xNegative) {
                        dx = -dx;
                    }
                    if (triplet.yNegative) {
                        dy = -dy;
                    }

                    Woff2GlyfTable.Point2 delta = new Woff2GlyfTable.Point2((short) dx, (short) dy).copy();
                    simpleGlyph.glyphBody[tripletIndex] = onCurve;
                    // Deltas are stored as given; the absolute position is tracked only in prevPt,
                    // for the derived bounding box.
                    short deltaX = simpleGlyph.xCoords[tripletIndex] = delta.x;
                    short deltaY = simpleGlyph.yCoords[tripletIndex] = delta.y;
                    short x = (short) (prevPt.x + deltaX);
                    prevPt.x = x;
                    short y = (short) (prevPt.y + deltaY);
                    prevPt.y = y;
                    if (!withBoundingBox) {
                        if (min.x > x) {
                            min.x = x;
                        }
                        if (min.y > y) {
                            min.y = y;
                        }
                        if (max.x < prevPt.x) {
                            max.x = prevPt.x;
                        }
                        if (max.y < prevPt.y) {
                            max.y = prevPt.y;
                        }
                    }
                    tripletIndex++;
                    // Reset so the next point reads its own extra bytes.
                    bytesRead = 0;
                }

                simpleGlyph.xMin = min.x;
                simpleGlyph.yMin = min.y;
                simpleGlyph.xMax = max.x;
                simpleGlyph.yMax = max.y;
                if (numberOfContours > 0) {
                    // Contourless glyphs read no instruction counts at all.
                    this.decodeGlyphInstructions(simpleGlyph);
                }
                glyf = simpleGlyph;
            }
            glyphs[glyphIndex] = glyf;
            glyphIndex++;
            bytesRead = 0;
        }

        // Any stream left short of or beyond its length is rejected.
        if (glyphStream.getPosition() != glyphStream.getLength()) {
            throw new InvalidOperationException("Invalid length of glyph data array");
        }
        if (pushStream.getPosition() != pushStream.getLength()) {
            throw new InvalidOperationException("Invalid length of glyph push data array");
        }
        if (instructionStream.getPosition() != instructionStream.getLength()) {
            throw new InvalidOperationException("Invalid length of glyph instructions array");
        }
        // Rewinding lets a later call decode the same data from the start.
        glyphStream.setPosition(0);
        pushStream.setPosition(0);
        instructionStream.setPosition(0);

        // short loca offsets store half the offset in 16 bits
        int offsetIndex = 0;
        long offset = 0L;
        boolean longOffsets;
        while (true) {
            long current = offset & 0xFFFFFFFFL;
            // The running total is tested before each glyph is added and once after the last, so a
            // total of 131072 (half is 65536) forces long offsets while 131070 does not.
            if (current / 2L > 65535L) {
                longOffsets = true;
                break;
            }
            if (offsetIndex >= numGlyphs) {
                longOffsets = false;
                break;
            }
            // (size + 3) & ~3 rounds each glyph up to four bytes: 13 becomes 16 and 0 stays 0.
            offset = current + (glyphs[offsetIndex].getSize() + 4 - 1 & ~3 & 0xFFFFFFFFL);
            offsetIndex++;
        }

        Woff2GlyfTable.Glyph first = glyphs[0];
        GlyphTable table = new GlyphTable();

        // every glyph is padded to a multiple of four bytes
        int glyfSize = 0;
        for (int k = 0; k < numGlyphs; k++) {
            glyfSize += glyphs[k].getSize() + 4 - 1 & ~3;
        }
        byte[] glyfData = new byte[glyfSize];
        ByteWriter glyfWriter = new ByteWriter(glyfData);
        for (int k = 0; k < numGlyphs; k++) {
            Woff2GlyfTable.Glyph glyph = glyphs[k];
            glyph.write(glyfWriter);
            int padding = (glyph.getSize() + 4 - 1 & ~3) - glyph.getSize();
            // Padding bytes stay as the array's zeros; the writer only jumps over them.
            glyfWriter.setPosition(glyfWriter.getPosition() + padding);
        }
        table.glyfData = glyfData;
        table.longOffsets = longOffsets;

        // One entry more than glyphs, so the last marks the end of the final glyph; e.g. padded
        // sizes 16 and 0 give 0, 16, 16, written in short form as 0, 8, 8.
        byte[] locaData = new byte[(numGlyphs + 1) * (longOffsets ? 4 : 2)];
        ByteWriter locaWriter = new ByteWriter(locaData);
        long locaOffset = 0L;
        for (int k = 0; k <= numGlyphs; k++) {
            if (longOffsets) {
                locaWriter.writeUnsignedInt(locaOffset);
            } else {
                locaWriter.writeUnsignedShort((int) ((locaOffset & 0xFFFFFFFFL) / 2L));
            }
            locaOffset = (locaOffset & 0xFFFFFFFFL) + (k < numGlyphs ? glyphs[k].getSize() + 4 - 1 & ~3 & 0xFFFFFFFFL : 0L);
        }
        table.locaData = locaData;

        // Glyph 0 seeds every aggregate, so the loop below compares from index 1.
        table.xMax = first.xMax;
        table.yMax = first.yMax;
        table.xMin = first.xMin;
        table.yMin = first.yMin;
        table.maxSizeOfInstructions = ArrayView.wrap(first.instructions).getLength();
        if (first instanceof Woff2GlyfTable.CompositeGlyph) {
            table.componentCount = ((Woff2GlyfTable.CompositeGlyph) first).componentCount;
        }
        short firstLeftSideBearing = hmtxTable.getLeftSideBearing(0);
        int firstAdvanceWidth = hmtxTable.getAdvanceWidth(0);
        short firstXMax = first.xMax;
        short firstXMin = first.xMin;
        table.minLeftSideBearing = firstLeftSideBearing;
        table.advanceWidthMax = firstAdvanceWidth;
        // Right bearing is advance minus left bearing minus glyph width; e.g. advance 600, lsb 50,
        // xMin 40, xMax 540 give 50, and the extent lsb + width gives 550.
        table.minRightSideBearing = (short) ((firstAdvanceWidth & 0xFFFF) - firstLeftSideBearing - (firstXMax - firstXMin));
        table.xMaxExtent = (short) (firstXMax - firstXMin + firstLeftSideBearing);

        for (int k = 1; k < numGlyphs; k++) {
            Woff2GlyfTable.Glyph glyph = glyphs[k];
            short glyphXMax = glyph.xMax;
            if (glyphXMax > table.xMax) {
                table.xMax = glyphXMax;
            }
            short glyphYMax = glyph.yMax;
            if (glyphYMax > table.yMax) {
                table.yMax = glyphYMax;
            }
            short glyphXMin = glyph.xMin;
            if (glyphXMin < table.xMin) {
                table.xMin = glyphXMin;
            }
            short glyphYMin = glyph.yMin;
            if (glyphYMin < table.yMin) {
                table.yMin = glyphYMin;
            }
            if ((table.maxSizeOfInstructions & 0xFFFF) < ArrayView.wrap(glyph.instructions).getLength()) {
                table.maxSizeOfInstructions = ArrayView.wrap(glyph.instructions).getLength();
            }
            if (glyph instanceof Woff2GlyfTable.CompositeGlyph) {
                table.componentCount = ((Woff2GlyfTable.CompositeGlyph) glyph).componentCount;
            }
            short leftSideBearing = hmtxTable.getLeftSideBearing(k);
            int advanceWidth = hmtxTable.getAdvanceWidth(k);
            // Advance widths are compared as unsigned 16-bit values.
            int advance = advanceWidth & 0xFFFF;
            short rightSideBearing = (short) (advance - leftSideBearing - (glyph.xMax - glyph.xMin));
            short extent = (short) (glyph.xMax - glyph.xMin + leftSideBearing);
            if (leftSideBearing < table.minLeftSideBearing) {
                table.minLeftSideBearing = leftSideBearing;
            }
            if (rightSideBearing < table.minRightSideBearing) {
                table.minRightSideBearing = rightSideBearing;
            }
            if (advance > (table.advanceWidthMax & 0xFFFF)) {
                table.advanceWidthMax = advanceWidth;
            }
            if (extent > table.xMaxExtent) {
                table.xMaxExtent = extent;
            }
        }
        return table;
    }

    /**
     * Composite glyph whose glyphBody is the raw component records; write emits the header, the
     * records, then a 16-bit instruction length and the instructions, which the inherited getSize
     * counts as 10 + body + 2 + instructions.
     */
    static final class CompositeGlyph extends Woff2GlyfTable.Glyph {
        public int componentCount;

        public CompositeGlyph() {
            // decodeGlyphTable never sets this, so every composite is written with a contour count
            // of -1, whatever negative value was read.
            numberOfContours = -1;
        }

        @Override
        public final void write(ByteWriter writer) {
            writer.writeShort(numberOfContours);
            writer.writeShort(xMin);
            writer.writeShort(yMin);
            writer.writeShort(xMax);
            writer.writeShort(yMax);
            for (byte b : glyphBody) {
                writer.writeByte(b);
            }
            writer.writeUnsignedShort(instructions.length);
            for (byte b : instructions) {
                writer.writeByte(b);
            }
        }
    }

    /**
     * Simple glyph holding end points, one flag byte per point in glyphBody, and per-point
     * coordinate deltas.
     */
    static final class SimpleGlyph extends Woff2GlyfTable.Glyph {
        public int[] endPoints;
        public short[] xCoords;
        public short[] yCoords;

        private SimpleGlyph() {
        }

        @Override
        public final int getSize() {
            if (numberOfContours > 0) {
                return (endPoints.length << 1) + 10 + 2 + instructions.length + glyphBody.length + (xCoords.length << 1) + (yCoords.length << 1);
            }
            return 0;
        }

        @Override
        public final void write(ByteWriter writer) {
            if (numberOfContours > 0) {
                writer.writeShort(numberOfContours);
                writer.writeShort(xMin);
                writer.writeShort(yMin);
                writer.writeShort(xMax);
                writer.writeShort(yMax);
                for (int endPoint : endPoints) {
                    writer.writeUnsignedShort(endPoint);
                }
                writer.writeUnsignedShort(instructions.length);
                for (byte b : instructions) {
                    writer.writeByte(b);
                }
                // one flag per point, coordinates as 16-bit deltas
                for (byte b : glyphBody) {
                    writer.writeByte(b);
                }
                for (short x : xCoords) {
                    writer.writeShort(x);
                }
                for (short y : yCoords) {
                    writer.writeShort(y);
                }
            }
        }
    }

    abstract static class Glyph {
        /**
         * Shared zero-length array so glyphs without instructions still report length 0 in getSize
         * and write.
         */
        private static byte[] emptyBytes = new byte[0];
        public short numberOfContours;
        public short xMin;
        public short yMin;
        public short xMax;
        public short yMax;
        /**
         * Composites hold raw component records here, simple glyphs one flag byte per point.
         */
        public byte[] glyphBody;
        public byte[] instructions = emptyBytes;

        protected Glyph() {
        }

        public int getSize() {
            return glyphBody.length + 10 + 2 + instructions.length;
        }

        public abstract void write(ByteWriter writer);
    }

    /**
     * Mutable short pair used as a point and as a bounding-box corner; equals compares
     * coordinates, and clone and deepClone both return a fresh copy.
     */
    static final class Point2 extends TypedValue<Woff2GlyfTable.Point2> {
        public short x;
        public short y;

        public Point2() {
        }

        public Point2(short x, short y) {
            this.x = x;
            this.y = y;
        }

        private void copyTo(Woff2GlyfTable.Point2 other) {
            other.x = x;
            other.y = y;
        }

        @Override
        public final Object clone() {
            return copy();
        }

        @Override
        public final boolean equals(Object o) {
            if (ObjectHelper.isSameRef(null, o)) {
                return false;
            }
            if (ObjectHelper.isSameRef(this, o)) {
                return true;
            }
            if (!(o instanceof Woff2GlyfTable.Point2)) {
                return false;
            }
            Woff2GlyfTable.Point2 other = (Woff2GlyfTable.Point2) o;
            return other.x == x && other.y == y;
        }

        @Override
        public final Object deepClone() {
            return copy();
        }

        public final Woff2GlyfTable.Point2 copy() {
            Woff2GlyfTable.Point2 result = new Woff2GlyfTable.Point2();
            copyTo(result);
            return result;
        }
    }

    /**
     * Result of decodeGlyphTable: padded glyf bytes, loca bytes in the form longOffsets selects,
     * and bounds and metrics gathered over all glyphs.
     */
    static final class GlyphTable {
        public byte[] glyfData;
        public boolean longOffsets;
        public byte[] locaData;
        public short xMax;
        public short yMax;
        public short xMin;
        public short yMin;
        public int maxSizeOfInstructions;
        public int componentCount;
        public short minLeftSideBearing;
        public short minRightSideBearing;
        public int advanceWidthMax;
        public short xMaxExtent;
    }
}
