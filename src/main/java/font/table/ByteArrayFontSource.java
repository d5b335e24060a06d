/*
 * Serves font bytes held in memory: each openFontData call wraps the same array in a new
 * MemoryStream, and openStream adapts that stream to an InputStream.
 */
package font.table;

import app.io4.MemoryStream;
import app.io4.SeekableStream;
import java.io.InputStream;

public class ByteArrayFontSource extends FontSource {
    public ByteArrayFontSource(byte[] fontData) {
        data=fontData;
    }

    private byte[] data;
    @Override
    public Object copy() {
        // The copy shares this source's array reference.
        return new ByteArrayFontSource(data);
    }

    @Override
    public InputStream openStream() {
        return SeekableStream.toInputStream(openFontData());
    }

    @Override
    protected SeekableStream openFontData() {
        return new MemoryStream(data);
    }
}
