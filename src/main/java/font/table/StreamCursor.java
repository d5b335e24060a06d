/*
 * Walks forward over a ByteSegments stream by index.
 */
package font.table;

class StreamCursor {
    protected ByteSegments stream;
    protected int index;

    public StreamCursor(ByteSegments stream1) {
        this.stream = stream1;
        this.index = -1;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ByteSegments getStream() {
        return this.stream;
    }

    public final boolean advance() {
        // With a current length of 3 the index steps to 0, 1 and 2, then advance returns false; on
        // an empty stream it never advances and stays at -1.
        if (this.index < this.stream.currentLength() - 1L) {
            ++this.index;
            return true;
        } else {
            return false;
        }
    }
}
