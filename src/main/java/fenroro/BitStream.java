/*
 * Abstract handle on a font file's data: subclasses decide whether it can be opened and how, and
 * openStream simply forwards to openFile.
 */
package fenroro;

import app.io.files.Stream;

/**
 * One font file of a font source: where its data can be opened from.
 */
public abstract class BitStream {

    /**
     * Opens the font data for reading; the caller disposes the stream.
     */
    public abstract Stream openFile();

    /**
     * Whether the font data can be opened.
     */
    public abstract boolean isValid();

    /** The same as openFile. */
    public Stream openStream() {
        return openFile();
    }
}
