/*
 * Pairs an int priority with a LongRangeReaderBase handler, such as one of the chunk readers; only
 * the handler can be read back.
 */
package a.a.a.x5.b.a.codec;

public class SlotHolder {
    public void setPriority(int priority) {
        this.priority = priority;
    }

    private int priority;

    public void setHandler(LongRangeReaderBase chunkReader) {
        this.handler = chunkReader;
    }

    private LongRangeReaderBase handler;

    public LongRangeReaderBase getHandler() {
        return handler;
    }
}
