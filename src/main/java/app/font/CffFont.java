/*
 * Parses the start of a CFF font block: it skips the four header bytes and the first INDEX, keeps
 * the second INDEX as topDict, and builds charset from the entries decoded from that INDEX's data.
 * All reading happens in the constructor, in stream order, and writing is refused.
 */
package app.font;

import app.convert.NotSupportedException;
import app.util.ByteReader;
import app.util.ByteWriter;

final class CffFont extends FontWriter {

    private final MetricsCache charset;
    private final GlyphLoader topDict;
    private TableReader reader;

    // Constructor.
    CffFont(ByteReader reader) {
        this.reader = new TableReader(reader);
        this.reader.readUnsignedByte(); // major version
        this.reader.readUnsignedByte(); // minor version
        this.reader.readUnsignedByte(); // header size
        this.reader.readUnsignedByte();

        this.reader.getGlyphTable(); // Name INDEX

        this.topDict = this.reader.getGlyphTable(); // Top DICT INDEX

        CffDictionary dict = new CffDictionary(this.topDict.getGlyphData());
        this.charset = new MetricsCache(dict.getEntries());
    }

    // Serialize.
    @Override
    final void writeTo(ByteWriter writer) {
        // Always throws, so toBuffer never returns for this class.
        throw new NotSupportedException("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
    }

    // Has charset.
    final boolean hasCharset() {
        return this.charset.getMetric() != null;
    }
}
