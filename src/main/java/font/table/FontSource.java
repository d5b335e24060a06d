package font.table;

import app.io4.SeekableStream;
import java.io.InputStream;

/**
 * Source of font data.
 */
public abstract class FontSource  {

    public abstract Object copy();

    /**
     * Opens the font data as an InputStream.
     * @return the font data stream
     */
    public InputStream openStream() {
        // A subclass that does not override openFontData makes this throw
        // UnsupportedOperationException.
        return SeekableStream.toInputStream(openFontData());
    }
    protected SeekableStream openFontData() {
        throw new UnsupportedOperationException("getFontStream method should be overridden");
    }

    private long size;
   public long getSize()
    {
       return size;
    }
    /**
     * FontNameReader closes the stream it opened only when this returns true.
     */
    public boolean isCacheable(){return true;}
    public void setSize(long size) {
        this.size = size;
    }

    /** Where the font starts in the data (a font inside a collection): the value setSize stored. */
    public long getOffset() {
        return size;
    }
}
