/*
 * Tracks start and end offsets, pending, ready and failed counts, a list of StreamStats and an
 * array of chunks, through plain accessors. setHeaderEnd is a second name for setEndOffset.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

public class QueueState {

    public long getStartOffset() {
        return startOffset;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public void setStartOffset(long left) {
        this.startOffset = left;
    }

    public void setItems(GrowableList<StreamStats> items) {
        this.items = items;
    }

    public void setChunks(ShortTimeRecord[] chunks) {
        this.chunks = chunks;
    }

    public void setReady(int ready) {
        this.ready = ready;
    }

    private long startOffset;

    public void setEndOffset(long right) {
        this.endOffset = right;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    private long endOffset;
    private int pending;
    /**
     * Null until setChunks is called, so getChunks returns null on a fresh object and callers must
     * check for it.
     */
    private ShortTimeRecord[] chunks = null;
    private int ready;
    private int failed;

    public int getPending() {
        return pending;
    }

    public ShortTimeRecord[] getChunks() {
        return chunks;
    }

    public int getReady() {
        return ready;
    }

    public int getFailed() {
        return failed;
    }

    /**
     * Also null until setItems runs; the list is stored by reference, not copied.
     */
    private GrowableList<StreamStats> items = null;

    public GrowableList<StreamStats> getItems() {
        return items;
    }

    /** Where the main header ends (the end offset under the decoder's name). */
    public void setHeaderEnd(long value) {
        setEndOffset(value);
    }

    public long getEndOffset() {
        return endOffset;
    }
}
