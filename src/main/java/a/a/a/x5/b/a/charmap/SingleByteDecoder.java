/*
 * Decodes a subtable that maps a contiguous run of character codes to glyph ids. readFrom skips
 * two header shorts, then reads the start code, the count and that many glyph ids into mapping.
 * lookup translates a char into a glyph id, and buildMappings walks the range to pair each mapped
 * glyph with its width and side bearing from an HmtxTable. readFrom must run before either of the
 * others, because until then mapping is null.
 */
package a.a.a.x5.b.a.charmap;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.font.CharGlyph;
import app.font.CmapTable;
import app.font.FontWriter;
import app.font.GlyphMap;
import app.font.HmtxTable;
import app.font.MetricRecord;
import app.util.ByteReader;

public class SingleByteDecoder extends CharsetCoder {
    private int rangeStart;
    private int rangeLength;
    private int[] mapping;

    public SingleByteDecoder(int platformId, int encodingId, FontWriter definition) {
        super(platformId, encodingId, definition);
    }

    @Override
    public GlyphMap buildMappings(HmtxTable metrics) {
        final GlyphMap glyphMap = new GlyphMap(((CmapTable) getDefinition()).hasSymbolSubtable());

        // The bound is inclusive, so the last pass reaches start plus length, which lookup rejects
        // with 0 and so adds nothing.
        for (int endRange = rangeStart;
             endRange <= ValueConverter.toIntByType(rangeStart, 8) + ValueConverter.toIntByType(rangeLength, 8);
             endRange++) {

            final int glyphId = lookup((char) endRange);

            // Glyph 0 is treated as unmapped, so the metrics table is only queried for real
            // glyphs.
            if (glyphId != 0) {
                final MetricRecord metrics2 = metrics.getMetric(glyphId);
                final CharGlyph glyph = new CharGlyph((char) endRange,
                        glyphId,
                        ValueConverter.toIntByType(metrics2.advanceWidth, 8),
                        metrics2.leftSideBearing);

                glyphMap.addGlyph(glyph);

                if (glyph.getGlyphId() == 0) {
                    glyphMap.setDefaultGlyph(glyph);
                }
            }
        }

        return glyphMap;
    }

    @Override
    public void readFrom(ByteReader reader) {
        // These two header fields are read only to advance the reader.
        reader.readUnsignedShort();
        reader.readUnsignedShort();

        rangeStart = reader.readUnsignedShort();
        rangeLength = reader.readUnsignedShort();

        // The array holds one glyph id per code in the range; a count of 0 gives an empty table,
        // and lookup then returns 0 for every char.
        mapping = new int[ValueConverter.toUnsignedShortByType(rangeLength, 8)];

        for (int c = 0; c < ValueConverter.toUnsignedShortByType(rangeLength, 8); c++) {
            mapping[c] = reader.readUnsignedShort();
        }

        super.readFrom(reader);
    }

    // Returns 0 for characters outside the mapped range
    public int lookup(char character) {
        if (character < ValueConverter.toUnsignedShortByType(rangeStart, 8)
                || character >= ValueConverter.toIntByType(rangeStart, 8) + ValueConverter.toIntByType(rangeLength, 8))
            return 0;

        // The index is relative to the start code; with a start of 32, the char 33 reads
        // mapping[1].
        return ValueConverter.toIntByType(mapping[character - ValueConverter.toIntByType(rangeStart, 8)], 8);
    }
}
