/*
 * Pairs an int index with a LongRangeReaderBase callback, such as one of the TableReader adapters.
 */
package a.a.a.x5.b.a.codec;

public class ReaderHolder {

    private int index;
    private LongRangeReaderBase reader;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setReader(LongRangeReaderBase reader) {
        this.reader = reader;
    }

    public LongRangeReaderBase getReader() {
        return reader;
    }
}
