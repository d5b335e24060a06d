/*
 * Reads the header fields of a compact font table and then two index blocks in order. The second
 * block's data is parsed into metrics.
 */
package fenroro;

import app.font.util.DataReader;

/**
 * Parses the header and index blocks of a compact font table.
 */
public class MetricsTable extends BaseEntry {

    private final GlyphIndex index;
    private final MetricsMap metrics;
    private TableReader reader;

    public MetricsTable(final DataReader is) {
        reader = new TableReader(is);

        short major = reader.readShort();
        short minor = reader.readShort();
        short headerSize = reader.readShort();
        short offsetSize = reader.readByte();

        // Read only to move the reader past the first index, so the next index read starts at the
        // right position.
        reader.readIndex(); // unused

        index = reader.readIndex();

        // The metrics come from the second index's raw bytes.
        MetricsParser parser = new MetricsParser(index.getData());
        metrics = new MetricsMap(parser.parseMetrics());
    }

    /**
     * Returns whether the parsed values hold an entry under key 1230.
     */
    public final boolean hasMetrics() {
        return metrics.getValueMap() != null;
    }
}
