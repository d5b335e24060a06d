/*
 * Cursor over a Stream that tracks how many bytes are pending, consumed and written, and moves the
 * stream forward by seeking rather than reading. transfer is the main path: it takes its counters
 * from the target cursor, but seeks this cursor's source in some branches and the target's in
 * others. state starts at 2 and becomes 4 once a skip step equals the stream length; later
 * transfers then only drain pending bytes. readInto allocates a fresh buffer on every call.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.b.a.alloc.AllocatorFactory;
import app.convert.Disposable2;
import app.io.files.Stream;

public class StreamCursor implements Disposable2 {

    private int state;
    private byte[] scratch;
    private byte[] buf;
    private long pending;
    private long consumed = 0L;
    private long written;
    private long capacity;
    private long mark = 0L;
    private Stream source;

    /**
     * Capacity keeps only the low 32 bits of length, read as unsigned, while scratch is allocated
     * with the full length through allocator type 0.
     */
    public StreamCursor(final Stream src, final long length) {
        this.source = src;
        this.capacity = (length & 0xFFFF_FFFFL);
        this.scratch = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, length);
        this.state = 2;
    }

    public long getWritten()
    {
        return written;
    }

    public long available()
    {
        // Falls back to 0 when there is no source, whereas skip reports -1 in the same case.
        return source != null ? source.getLength() : 0L;
    }

    /**
     * Reads pending's low 32 bits as unsigned. If pending covers maxLen, the whole request is
     * served from it: pending 100 and maxLen 40 leave pending at 60, add 40 to both consumed and
     * written, and return 40.
     */
    public long transfer(final StreamCursor tgt, final long maxLen)
    {
        if ((tgt.pending & 0xFFFF_FFFFL) >= maxLen)
        {
            tgt.consumed += maxLen;
            source.seek(maxLen, 1);
            tgt.pending = (tgt.pending & 0xFFFF_FFFFL) - ((maxLen & 0xFFFF_FFFFL) & 0xFFFF_FFFFL);
            tgt.pending &= 0xFFFF_FFFFL;
            long tx = maxLen;
            tgt.written += tx;
            return tx;
        }

        long tx = 0L;
        long remaining = maxLen;

        // Here pending falls short. For example, pending 10, maxLen 50 and mark 200 give tx 10,
        // rewind consumed to 200 and seek there with mode 0, leaving 40 for the skip loop.
        if (tgt.state != 4)
        {
            if ((tgt.pending & 0xFFFF_FFFFL) > 0L)
            {
                tx += tgt.pending;
                tgt.consumed = tgt.mark;
                source.seek(tgt.consumed, 0);
                remaining -= tgt.pending;
                tgt.pending = 0L;
            }

            // skip in steps; state 4 marks a step that matched the stream length
            while (remaining > 0L)
            {
                // skip returns its whole argument when a source exists, so one pass normally ends
                // the loop. A step equal to the stream length is not added to tx, so in the
                // example above a 40-byte stream yields 10 and any other length yields 50. If tgt
                // has no source, skip gives -1 and getLength throws NullPointerException.
                final long step = tgt.skip(remaining);
                if (step == tgt.source.getLength())
                {
                    tgt.state = 4;
                    break;
                }
                remaining -= step;
                tx += step;
            }

            tgt.written += tx;
        }
        else
        {
            // Once state is 4, only the pending bytes are moved and counted, whatever maxLen asks
            // for.
            tx += tgt.pending;
            tgt.consumed += tgt.pending;
            source.seek(tgt.pending, 1);
            tgt.pending = 0L;
            tgt.written += tx;
        }
        return tx;
    }

    @Override
    public void dispose() {
        if (source != null) {
            source.dispose();
        }
    }

    /**
     * Replaces refHolder[0] with a newly allocated buffer of toRead bytes, then reads at most
     * (int) toRead bytes into it; the int cast truncates values above Integer.MAX_VALUE. A read
     * result of zero or less is reported as 0xFFFF_FFFEL, so callers must test for that value
     * rather than for a non-positive count.
     */
    public long readInto(final byte[][] refHolder, final long toRead)
    {
        refHolder[0] = (byte[]) AllocatorFactory.forType(0).allocate( byte.class, toRead );
        final long rd = source.read( refHolder[0], 0, (int) toRead );
        return (rd > 0L) ? rd : 0xFFFF_FFFEL;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPending(long pending) {
        this.pending = pending;
    }

    public void setBuf(byte[] buf) {
        this.buf = buf;
    }

    public int getState() {
        return state;
    }

    public long getPending() {
        return pending;
    }

    public void setWritten(long written) {
        this.written = written;
    }

    public void setScratch(byte[] scratch) {
        this.scratch = scratch;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setConsumed(long consumed) {
        this.consumed = consumed;
    }

    public long getConsumed() {
        return consumed;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public long getMark() {
        return mark;
    }

    /**
     * Reports toSkip as moved as soon as the seek call returns, without checking where the stream
     * ended up; -1 means there is no source.
     */
    public long skip(long toSkip) {
        long result = -1;
        if (source != null) {
            source.seek(toSkip, 1);
            result = toSkip;
        }
        return result;
    }

    public byte[] getBuf() {
        return buf;
    }

    public byte[] getScratch() {
        return scratch;
    }
}
