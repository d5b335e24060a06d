/*
 * Base for raw block readers; subclasses may forward each call to delegate, when it is set,
 * instead of reading themselves.
 */
package app.io.reader;

/**
 *  An abstract template for reading raw image block data.
 */

public abstract class AbstractRawReader {

    protected AbstractRawReader delegate = null;

    public abstract int seek(long offset, long origin);

    public abstract int readBlock(byte[][] buffer, long blocks, long length);

    public abstract long position();

    public abstract long length();

    public abstract int getStride();

    public abstract boolean isEndOfData();

}
