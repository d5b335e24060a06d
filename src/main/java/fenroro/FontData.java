/*
 * Loads a whole font file into memory, finds the table records of its first face, and builds the
 * character table from the cmap table while supplying each glyph's metrics from the horizontal
 * metric arrays. The constructor does all the work in order: readAll copies the file, the record
 * loop collects table offsets, the metric arrays are filled, and only then is CmapTable given a
 * stream positioned at the cmap table. The resulting table and units-per-em value never change
 * afterwards, and the getters return the same objects each time.
 */
package fenroro;

import app.font.util.DataReader;
import app.io.files.Stream;
import app.io.files.ByteArraySource;

import java.io.IOException;
import java.io.InputStream;

/**
 * One face read from its font file (OpenType/TrueType; the first font of a collection): its units
 * per em (head), and its character table (cmap) with each character's glyph index and advance
 * width (hmtx), as CmapTable.mapGlyph builds it. The table's current entry is the space glyph when
 * the font maps the space.
 */
public class FontData {

    private final float unitsPerEm;
    private final FenroRoTable fenroRo;

    /** Reads the face of the file; throws IllegalStateException when the data is no font. */
    public FontData(BitStream file) {
        byte[] data = readAll(file);
        int start = 0;
        // In a collection, the first face's directory offset sits at byte 12, after tag, version
        // and font count; table offsets stay absolute from the file start, so only the directory
        // start moves.
        if (data.length >= 12 && u32(data, 0) == 0x74746366L) { // 'ttcf'
            start = (int) u32(data, 12);
        }
        int numTables = u16(data, start + 4);
        int head = -1, hhea = -1, hmtx = -1, maxp = -1, cmap = -1;
        // Each 16-byte record holds tag, checksum, offset and length; a repeated tag keeps the
        // last offset seen.
        for (int i = 0; i < numTables; i++) {
            int record = start + 12 + i * 16;
            long tag = u32(data, record);
            int offset = (int) u32(data, record + 8);
            if (tag == 0x68656164L) {
                head = offset;
            } else if (tag == 0x68686561L) {
                hhea = offset;
            } else if (tag == 0x686D7478L) {
                hmtx = offset;
            } else if (tag == 0x6D617870L) {
                maxp = offset;
            } else if (tag == 0x636D6170L) {
                cmap = offset;
            }
        }
        // The hhea, hmtx and maxp tables are optional here, but head and cmap are required.
        if (head < 0 || cmap < 0) {
            throw new IllegalStateException("The font has no head or cmap table.");
        }
        this.unitsPerEm = u16(data, head + 18);

        // Without hhea no long metrics are read; without maxp the glyph count falls back to
        // numberOfHMetrics, so with neither the arrays are empty and every glyph gets zero
        // metrics.
        final int numberOfHMetrics = hhea >= 0 ? u16(data, hhea + 34) : 0;
        final int numGlyphs = maxp >= 0 ? u16(data, maxp + 4) : numberOfHMetrics;
        final int[] advances = new int[Math.max(numGlyphs, numberOfHMetrics)];
        final int[] bearings = new int[advances.length];
        if (hmtx >= 0) {
            int last = 0;
            // Glyphs past numberOfHMetrics repeat the last advance and take their bearing from the
            // short array after the long metrics; e.g. with 3 long metrics and 5 glyphs, glyph 4
            // reuses glyph 2's advance and reads its bearing at hmtx + 12 + 2 * 2 = hmtx + 16.
            for (int g = 0; g < advances.length; g++) {
                if (g < numberOfHMetrics) {
                    last = u16(data, hmtx + g * 4);
                    advances[g] = last;
                    // The bearing is signed, so the short cast turns 0xFFFF into -1.
                    bearings[g] = (short) u16(data, hmtx + g * 4 + 2);
                } else {
                    advances[g] = last;
                    int at = hmtx + numberOfHMetrics * 4 + (g - numberOfHMetrics) * 2;
                    // A bearing lying beyond the end of the data becomes 0 instead of throwing.
                    bearings[g] = at + 1 < data.length ? (short) u16(data, at) : 0;
                }
            }
        }

        // The cmap offset is absolute, so the whole file backs the stream rather than a slice of
        // it.
        Stream stream = new ByteArraySource(data);
        stream.setPosition(cmap);
        CmapTable table = new CmapTable(new DataReader(stream));
        // The anonymous source reads the arrays captured above; an index outside them gets zero
        // metrics rather than an exception, and each call builds new objects.
        this.fenroRo = table.mapGlyph(new GlyphSource() {
            @Override
            public Glyph glyph(final int index) {
                return new Glyph() {
                    @Override
                    public GlyphMetrics metrics() {
                        return index >= 0 && index < advances.length
                                ? new GlyphMetrics(advances[index], bearings[index])
                                : new GlyphMetrics();
                    }
                };
            }
        });
        // The current entry changes only when the space maps to a glyph; otherwise it stays as
        // mapGlyph left it.
        GlyphInfo space = this.fenroRo.lookup(' ');
        if (space != null) {
            this.fenroRo.setCurrent(space);
        }
    }

    /** The face's units per em. */
    public final float getAscent() {
        return unitsPerEm;
    }

    /** The face's characters: glyph index and advance width (the entry's offset) of each. */
    public final FenroRoTable getFenroRo() {
        return fenroRo;
    }

    /**
     * Any IOException becomes IllegalStateException, and the stream is disposed whether or not
     * reading succeeds.
     */
    private static byte[] readAll(BitStream file) {
        Stream stream = file.openFile();
        try {
            InputStream in = Stream.toStream(stream);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException("The font file cannot be read.", ex);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Big-endian unsigned 16-bit read: bytes 0x01 0x02 give 258.
     */
    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    /**
     * Returns a long so values at or above 0x80000000 stay positive, where an int would wrap them
     * negative.
     */
    private static long u32(byte[] b, int i) {
        return ((long) (b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
    }
}
