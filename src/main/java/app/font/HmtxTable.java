/*
 * Reads horizontal metrics, which are numberOfHMetrics full records followed by one left side
 * bearing for each remaining glyph, and answers per-glyph metric queries from them.
 */
package app.font;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.util.ByteReader;

public class HmtxTable {

    private short[] leftSideBearings;
    private MetricRecord[] longMetrics;

    // Constructor.
    HmtxTable(ByteReader reader, int numberOfHMetrics, int glyphCount) {
        longMetrics = (MetricRecord[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(MetricRecord.class), numberOfHMetrics));

        int i;
        for (i = 0; i < this.longMetrics.length; ++i) {
            this.longMetrics[i] = new MetricRecord(reader);
        }

        // A glyphCount below numberOfHMetrics gives a negative size and throws
        // NegativeArraySizeException.
        this.leftSideBearings = new short[glyphCount - numberOfHMetrics];

        for (i = 0; i < this.leftSideBearings.length; ++i) {
            this.leftSideBearings[i] = reader.readShort();
        }
    }

    // Get metric.
    public MetricRecord getMetric(int glyphId) {
        if (glyphId < this.longMetrics.length)
            return this.longMetrics[glyphId];
        // Glyphs past the full records reuse the last record's advance width and take their
        // bearing from the tail array, or 0 beyond it; for example, with 3 records glyph 4 uses
        // bearing index 1. This path needs at least one full record.
        MetricRecord metric = this.longMetrics[this.longMetrics.length - 1].duplicate();
        short lsb = (glyphId - this.longMetrics.length < this.leftSideBearings.length) ? this.leftSideBearings[glyphId - this.longMetrics.length] : 0;
        return new MetricRecord(metric.advanceWidth, lsb);
    }
}
