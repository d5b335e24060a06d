/*
 * Base type for the cmap subtable readers. It keeps the platform ID, the encoding ID and the
 * owning entry. buildCmap returns null and readData does nothing, so subclasses override both.
 * charBytes turns a char into the bytes that subclasses look up.
 */
package font.cmap;

import app.font.util.DataReader;
import app.text.buffer.Encoding;
import fenroro.BaseEntry;
import fenroro.FenroRoTable;
import fenroro.GlyphSource;
import a.a.a.x5.b.a.array.ByteConverter;

public class CmapSubtable {

    private int platformId;
    private int encodingId;

    private BaseEntry owner;

    /**
     * Passes the owner to the one-argument constructor and then sets the IDs; the one-argument
     * form leaves both IDs at 0.
     */
    public CmapSubtable(int platformId, int encodingId, BaseEntry owner) {
        this(owner);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    public CmapSubtable(BaseEntry owner) {
        this.owner = owner;
    }

    public FenroRoTable buildCmap(GlyphSource source) {
        return null;
    }

    public void readData(DataReader reader) {}

    public final byte[] charBytes(char c) {
        // platform 3, encoding 4 is Windows Big5
        if ((platformId & 0xffff) == 3 && (encodingId & 0xffff) == 4) {
            Encoding enc2 = Encoding.forName("big5");
            // The char is encoded and decoded with the default encoding first, and only the chars
            // that result are encoded as Big5.
            byte[] bytes = Encoding.getDefault().encode(new char[]{c});
            return enc2.getBytes(Encoding.getDefault().getChars(bytes));
        }
        // Every other platform and encoding pair gets the char's 16-bit value as bytes from
        // ByteConverter.
        return ByteConverter.shortToBytes((short) c);
    }

    public final BaseEntry getOwner() {
        return owner;
    }

    public final int getPlatformId() {
        return platformId;
    }

    public final int getEncodingId() {
        return encodingId;
    }

    public final boolean isNotWindowsBig5() {
        // Compares only the low 16 bits of each ID, in the same way as charBytes.
        return (platformId & 0xffff) != 3 || (encodingId & 0xffff) != 4;
    }
}
