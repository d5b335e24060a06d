/*
 * Holds a format 4 subtable as parallel segment arrays plus the glyph id array. readFrom fills
 * them from the font, setMapping replaces them with delta-only segments, lookup resolves one code
 * through them, and writeTo serializes them. buildMappings runs lookup over every code of every
 * segment.
 */
package app.font.cmap;

import a.a.a.x5.b.a.charmap.CharsetCoder;
import app.font.CharGlyph;
import app.font.CmapTable;
import app.font.FontWriter;
import app.font.GlyphMap;
import app.font.HmtxTable;
import app.font.MetricRecord;
import app.util.ByteReader;
import app.util.ByteWriter;
import app.util.SortedIntMap;

/**
 * A format 4 cmap subtable: segments of character codes mapped to glyph ids through a delta or
 * the glyph id array. The last segment ends at 0xFFFF.
 */
public class SegmentedCharMap extends CharsetCoder {
    private int language;
    private int[] endCodes = new int[0];
    private int[] startCodes = new int[0];
    private int[] idDeltas = new int[0];
    private int[] idRangeOffsets = new int[0];
    private int[] glyphIds = new int[0];

    public SegmentedCharMap(int platformId, int encodingId, FontWriter writer) {
        super(platformId, encodingId, writer);
    }

    public int getSegmentCount() {
        return endCodes.length;
    }

    public int[] getStartCodes() {
        return startCodes;
    }

    public int[] getEndCodes() {
        return endCodes;
    }

    @Override
    public GlyphMap buildMappings(HmtxTable table) {
        // The symbol flag comes from the cmap table this subtable belongs to.
        GlyphMap mapping = new GlyphMap(((CmapTable) getDefinition()).hasSymbolSubtable());
        for (int s = 0; s < endCodes.length; s++) {
            // Stopping below 0xFFFF leaves out the closing segment's code; codes that resolve to
            // glyph 0 are not mapped.
            for (int code = startCodes[s]; code <= endCodes[s] && code < 0xFFFF; code++) {
                int i = lookup((char) code);
                if (i == 0)
                    continue;
                MetricRecord metric = table.getMetric(i);
                mapping.addGlyph(new CharGlyph((char) code, i, metric.advanceWidth & 0xFFFF, metric.leftSideBearing));
            }
        }
        return mapping;
    }

    @Override
    public void readFrom(ByteReader reader) {
        // The format number has been read by the cmap table.
        int length = reader.readUnsignedShort();
        language = reader.readUnsignedShort();
        int segCount = reader.readUnsignedShort() / 2;
        // searchRange, entrySelector and rangeShift follow from segCount.
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        endCodes = readArray(reader, segCount);
        reader.readUnsignedShort(); // reservedPad
        startCodes = readArray(reader, segCount);
        idDeltas = readArray(reader, segCount);
        idRangeOffsets = readArray(reader, segCount);
        // The fixed part takes 16 bytes and the four segment arrays 8 bytes per segment; the rest
        // of the length is glyph ids. A length of 48 with 2 segments gives (48 - 16 - 16) / 2 = 8
        // ids.
        glyphIds = readArray(reader, Math.max(0, (length - 16 - segCount * 8) / 2));
        super.readFrom(reader);
    }

    private static int[] readArray(ByteReader reader, int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++)
            values[i] = reader.readUnsignedShort();
        return values;
    }

    @Override
    public void writeTo(ByteWriter writer) {
        int segCount = endCodes.length;
        // searchRange becomes twice the largest power of two not above segCount, and entrySelector
        // its exponent. Five segments give 8 and 2, so rangeShift is 10 - 8 = 2; no segments give
        // 0 for all three.
        int searchRange = 2;
        int entrySelector = 0;
        while (searchRange * 2 <= segCount * 2) {
            searchRange *= 2;
            entrySelector++;
        }
        if (segCount == 0)
            searchRange = 0;
        writer.writeShort(4);
        writer.writeShort(16 + segCount * 8 + glyphIds.length * 2);
        writer.writeShort(language);
        writer.writeShort(segCount * 2);
        writer.writeShort(searchRange);
        writer.writeShort(entrySelector);
        writer.writeShort(segCount * 2 - searchRange);
        writeArray(writer, endCodes);
        writer.writeShort(0);
        writeArray(writer, startCodes);
        writeArray(writer, idDeltas);
        writeArray(writer, idRangeOffsets);
        writeArray(writer, glyphIds);
    }

    private static void writeArray(ByteWriter writer, int[] values) {
        for (int value : values)
            writer.writeShort(value);
    }

    /**
     * Replaces the segments with the given mapping of character codes to glyph ids (Integer values):
     * runs of consecutive codes with consecutive glyph ids share one segment and its delta.
     */
    public void setMapping(SortedIntMap cmap) {
        int n = cmap.size();
        int[] ends = new int[n + 1];
        int[] starts = new int[n + 1];
        int[] deltas = new int[n + 1];
        int count = 0;
        for (int i = 0; i < n; i++) {
            int code = cmap.keyAt(i);
            if (code < 0 || code >= 0xFFFF)
                continue;
            int glyph = ((Number) cmap.valueAt(i)).intValue();
            // The delta is kept modulo 65536 so that code plus delta wraps to the glyph. 'A' (65)
            // to glyph 3 gives 65474, and 'B' (66) to glyph 4 gives the same, so both share one
            // segment.
            int delta = (glyph - code) & 0xFFFF;
            // Only the segment just written can grow, so runs are joined only when codes come in
            // ascending order.
            if (count > 0 && ends[count - 1] == code - 1 && deltas[count - 1] == delta) {
                ends[count - 1] = code;
            } else {
                starts[count] = code;
                ends[count] = code;
                deltas[count] = delta;
                count++;
            }
        }
        starts[count] = 0xFFFF;
        ends[count] = 0xFFFF;
        // The closing 0xFFFF segment with delta 1 maps its code to (0xFFFF + 1) & 0xFFFF = 0.
        deltas[count] = 1;
        count++;
        startCodes = java.util.Arrays.copyOf(starts, count);
        endCodes = java.util.Arrays.copyOf(ends, count);
        idDeltas = java.util.Arrays.copyOf(deltas, count);
        // With every range offset zero, lookup uses the deltas alone and no glyph id array is
        // needed.
        idRangeOffsets = new int[count];
        glyphIds = new int[0];
    }

    /**
     * Gets the glyph id of a character code, 0 when no segment holds it.
     */
    public int lookup(char code) {
        // The first segment whose end is not below the code decides, which assumes segments in
        // ascending end order; a code below that segment's start has no glyph.
        for (int s = 0; s < endCodes.length; s++) {
            if (code > endCodes[s])
                continue;
            if (code < startCodes[s])
                return 0;
            if (idRangeOffsets[s] == 0)
                return (code + idDeltas[s]) & 0xFFFF;
            // idRangeOffset counts bytes from its own slot to the glyph id array entry.
            int index = idRangeOffsets[s] / 2 + (code - startCodes[s]) - (endCodes.length - s);
            if (index < 0 || index >= glyphIds.length || glyphIds[index] == 0)
                return 0;
            return (glyphIds[index] + idDeltas[s]) & 0xFFFF;
        }
        return 0;
    }
}
