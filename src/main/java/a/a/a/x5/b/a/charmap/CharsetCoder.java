/*
 * Base class for a character-map subtable coder. It holds the platform id, the encoding id and the
 * owning FontWriter. encodeChar turns one char into bytes: Big5 when the ids are 3 and 4, and the
 * two-byte form of the char code otherwise. Here buildMappings returns null and readFrom and
 * writeTo do nothing, so subclasses override them.
 */
package a.a.a.x5.b.a.charmap;

import a.a.a.x5.b.a.array.ByteConverter;
import app.font.FontWriter;
import app.font.GlyphMap;
import app.font.HmtxTable;
import app.text.buffer.Encoding;
import app.util.ByteReader;
import app.util.ByteWriter;
import value.factory.ValueFactory;

public class CharsetCoder {
    private int platformId;
    private int encodingId;

    private FontWriter definition;

    public CharsetCoder(int platformId, int encodingId, FontWriter definition) {
        // Chaining first sets the definition; the single-argument constructor leaves both ids at
        // 0, which isNotBig5 reports as true.
        this(definition);

        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    public CharsetCoder(FontWriter definition) {
        this.definition = definition;
    }

    public GlyphMap buildMappings(HmtxTable metrics) {
        return null;
    }

    public void readFrom(ByteReader reader) {
    }

    public void writeTo(ByteWriter writer) {
    }

    final byte[] encodeChar(char c) {
        // Platform 3 with encoding 4 is converted to Big5
        if ((platformId & 0xFFFF) == 3 && (encodingId & 0xFFFF) == 4) {
            Encoding dest = ValueFactory.fromString("big5");
            // The char goes to the default encoding and back to a String before being re-encoded
            // as Big5.
            byte[] stringBytes = Encoding.defaultEncoding().getBytes(new char[]{c});

            return dest.getBytes(Encoding.defaultEncoding().getString(stringBytes).toCharArray());
        }

        return ByteConverter.getBytesForShort((short) c);
    }

    protected final FontWriter getDefinition() {
        return definition;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getEncodingId() {
        return encodingId;
    }

    /**
     * This is the exact negation of the Big5 test in encodeChar.
     */
    final boolean isNotBig5() {
        return (platformId & 0xFFFF) != 3 || (encodingId & 0xFFFF) != 4;
    }
}
