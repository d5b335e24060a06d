/*
 * Pairs a box tag, stored as index, with the handler that readEntryBoxes runs on that box's body.
 */
package a.a.a.x5.b.a.codec;

public class TableDescriptor {

    private int index;

    private LongRangeReaderBase handler;

    public LongRangeReaderBase getHandler() {
        return handler;
    }

    public void setHandler(LongRangeReaderBase handler) {
        this.handler = handler;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
