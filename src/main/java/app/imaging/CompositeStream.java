/*
 * Presents a chain of byte ranges taken from one or more SeekableStreams as one stream, so another
 * stream can be spliced in at any offset without copying bytes. While only the initial span
 * exists, nearly every read, write and positioning method defers to the base SeekableStream on the
 * wrapped stream. Once insertStream adds spans, reads, writes and length changes walk the ordered
 * Span list, and each Span maps a logical range onto a Slice of a source stream. The logical
 * position then lives in a separate int field. Streams handed over with ownership are kept in a
 * list and disposed with the composite.
 */
package app.imaging;

import a.a.a.x5.collections.GrowableList;
import xmp.error.XmpBaseException;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;

public final class CompositeStream extends SeekableStream
{
    /**
     * Logical spans in order: the first starts at 0 and each later one starts where the previous
     * ends, so the last span's end is the composite length; insertStream and setLength keep this
     * layout.
     */
    private GrowableList<Span> segments;
    /**
     * Holds only streams handed over with ownership; disposeStream disposes them and then sets
     * this to null.
     */
    private GrowableList<SeekableStream> streams;
    /**
     * Logical position used only when there is more than one span; the single-span path uses the
     * base stream's position instead.
     */
    private int position = 0;
    
    /**
     * One-byte buffer reused by readByte in multi-span mode, so each call allocates nothing.
     */
    private final byte[] scratch = new byte[1];

    public CompositeStream(SeekableStream stream, boolean ownsStream)
    {
        // The base wraps the given stream's underlying Stream without ownership; ownership of the
        // given SeekableStream is tracked only through the streams list.
        super(stream.getStream());
        this.segments = new GrowableList<Span>();
        this.streams = new GrowableList<SeekableStream>();
        if (ownsStream)
        {
            this.streams.add(stream);
        }
        // The initial single span covers the whole given stream, so the composite starts as a
        // plain pass-through.
        this.segments.add(new Span(0, (int) stream.getLength(), new Slice(stream, 0, (int) stream.getLength())));
    }

    // Returns the index of the span containing the position (ends inclusive) and stores the span in span[0], or -1.
    private int findSpan(int position, Span[] span)
    {
        span[0] = null;
        final int count = this.segments.size();
        for (int i = 0; i < count; i++)
        {
            final Span temp = this.segments.get(i);
            // Ends are inclusive, so where one span's end equals the next span's start the earlier
            // span wins; with spans [0,6] and [6,10], position 6 maps to index 0.
            if (position >= temp.getStart() && position <= temp.getEnd())
            {
                span[0] = temp;
                return i;
            }
        }

        return -1;
    }

    @Override
    public final boolean isSeekable()
    {
        if (this.segments.size() == 1)
        {
            return super.isSeekable();
        }

        final GrowableList.Enumerator<Span> enumerator = this.segments.enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                // One non-seekable source stream makes the whole composite non-seekable.
                if (!enumerator.next().getPiece().getStream().isSeekable())
                {
                    return false;
                }
            }
        }
        finally
        {
            // The enumerator is disposed only if it implements Disposable, and this runs even on
            // an early return.
            if (ValueConverter.isInstanceOf(enumerator, Disposable.class))
            {
                enumerator.dispose();
            }
        }

        return true;
    }

    @Override
    protected final void disposeStream()
    {
        // The base stream is flushed first if it is writable, before the owned streams are
        // disposed.
        this.flushIfBuffered();
        try
        {
            if (this.streams != null)
            {
                final GrowableList.Enumerator<SeekableStream> enumerator = this.streams.enumerator();
                try
                {
                    while (enumerator.hasNext())
                    {
                        final SeekableStream item = enumerator.next();
                        // Streams already disposed are skipped, so none is disposed a second time
                        // here.
                        if (!item.isDisposed())
                        {
                            item.dispose();
                        }
                    }
                }
                finally
                {
                    if (ValueConverter.isInstanceOf(enumerator, Disposable.class))
                    {
                        enumerator.dispose();
                    }
                }
            }

            // Clearing the list makes a second call skip the loop; disposeUnmanaged reaches this
            // method twice, once directly and once through the base class's disposeUnmanaged.
            this.streams = null;
        }
        finally
        {
            this.onDisposed();
        }
    }

    @Override
    public final long getLength()
    {
        if (this.segments.size() == 1)
        {
            return super.getLength();
        }

        // With spans [0,6], [6,10] and [10,14] the length is 14.
        return this.segments.get(this.segments.size() - 1).getEnd();
    }

    @Override
    public final long getPosition()
    {
        if (this.segments.size() == 1)
        {
            return super.getPosition();
        }

        return this.position;
    }

    @Override
    public final int readByte()
    {
        if (this.segments.size() == 1)
        {
            return super.readByte();
        }

        this.checkNotDisposed();
        // End of data comes back as 0 bytes read and is reported as -1.
        if (this.read(this.scratch) <= 0)
        {
            return -1;
        }

        // The mask maps the signed byte to 0..255, so a stored -1 reads as 255 and stays distinct
        // from end of data.
        return (int)this.scratch[0] & 255;
    }

    @Override
    public final long seek(long offset, int origin)
    {
        if (this.segments.size() == 1)
        {
            return super.seek(offset, origin);
        }

        this.checkNotDisposed();
        // Origins 0, 1 and 2 count from the start, the current position and the logical end; any
        // other value leaves the position unchanged and just returns it.
        switch (origin)
        {
            case 0:
                this.setPosition(offset);
                break;
            case 1:
                this.setPosition(this.getPosition() + offset);
                break;
            case 2:
                this.setPosition(this.getLength() + offset);
                break;
        }

        return this.getPosition();
    }

    @Override
    public final void rewind()
    {
        if (this.segments.size() == 1)
        {
            super.rewind();
            return;
        }

        this.seek(0L, 0);
    }

    @Override
    public final void setPosition(long position)
    {
        if (this.segments.size() == 1)
        {
            super.setPosition(position);
            return;
        }

        // Truncated to int and not range-checked here.
        this.position = (int) position;
    }

    @Override
    public final byte[] readAll()
    {
        if (this.segments.size() == 1)
        {
            return super.readAll();
        }

        this.checkNotDisposed();
        return this.readRange(0, this.getLength());
    }

    @Override
    public final byte[] readRange(long position, long bytesCount)
    {
        if (this.segments.size() == 1)
        {
            return super.readRange(position, bytesCount);
        }

        this.checkNotDisposed();
        // Same bounds rules as the base class: position must lie in [0, length), so an empty
        // composite always throws here.
        if (position >= this.getLength() || position < 0)
        {
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
        }

        if (bytesCount > this.getLength())
        {
            throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
        }

        if (position + bytesCount > this.getLength() && bytesCount > 0)
        {
            throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
        }

        // A non-seekable composite can only read from where it already is.
        if (this.isSeekable())
        {
            this.setPosition(position);
        }
        else if (this.getPosition() != position)
        {
            throw new XmpBaseException("Cannot seek to the desired position. The stream does not support seeking.");
        }

        final byte[] result = new byte[(int) bytesCount];
        // The count returned by read is not compared with bytesCount, so any bytes it does not
        // fill stay zero.
        this.read(result);
        return result;
    }

    @Override
    public final void writeBytes(byte[] buffer)
    {
        if (this.segments.size() == 1)
        {
            super.writeBytes(buffer);
            return;
        }

        this.write(buffer, 0, buffer.length);
    }

    @Override
    public final void writeByte(byte value)
    {
        if (this.segments.size() == 1)
        {
            super.writeByte(value);
            return;
        }

        this.checkNotDisposed();
        // Goes through writeBytes and write, so the byte lands in whichever span covers the
        // current position.
        this.writeBytes(new byte[]{value});
    }

    // Splits the span at the position and places the inserted stream between the two parts.
    public final void insertStream(int position, SeekableStream streamToInsert, boolean ownsStream)
    {
        final Span[] m = new Span[1];
        m[0] = null;
        // A position at a span boundary selects the earlier span because ends are inclusive, so
        // inserting at the very end of the composite is accepted.
        final int spanIndex = this.findSpan(position, m);
        final Span span = m[0];
        if (spanIndex == -1 || span == null)
        {
            throw new XmpBaseException(StringUtils2.formatMessage("Can't insert stream into specified position {0} because of  it's out of range", position));
        }

        // Recorded when owned, so the inserted stream is disposed with the composite.
        if (ownsStream)
        {
            this.streams.add(streamToInsert);
        }
        // With one span [0,10] over A and a 4-byte B inserted at 6: before = 6 and after = 4; the
        // head shrinks to [0,6] over A[0,6], B becomes [6,10], and the tail is [10,14] over
        // A[6,10]. Inserting at a span's end gives after = 0 and an empty tail span.
        final int beforePieceLength = position - span.getStart();
        final int afterPieceLength = span.getEnd() - position;
        final int streamLength = (int) streamToInsert.getLength();

        // The tail piece below starts at span.getPiece().getEnd(), so the span must be truncated before the
        // tail is built.
        span.setEnd(span.getStart() + beforePieceLength);
        span.getPiece().setEnd(span.getPiece().getStart() + beforePieceLength);

        final Span inserting = new Span(position, (int) streamToInsert.getLength() + position, new Slice(streamToInsert, 0, (int) streamToInsert.getLength()));
        final Span after = new Span(inserting.getEnd(), inserting.getEnd() + afterPieceLength, new Slice(span.getPiece().getStream(), span.getPiece().getEnd(), span.getPiece().getEnd() + afterPieceLength));

        final GrowableList<Span> toInsert = new GrowableList<Span>();
        toInsert.add(inserting);
        toInsert.add(after);

        // Later spans are shifted by the inserted length before the two new spans go in, and count
        // is read before the insertion, so the new spans are not shifted themselves.
        final int addingIndex = spanIndex + 1;
        final int count = this.segments.size();
        for (int i = addingIndex; i < count; i++)
        {
            final Span next = this.segments.get(i);
            next.setStart(next.getStart() + streamLength);
            next.setEnd(next.getEnd() + streamLength);
        }

        this.segments.insertAll(addingIndex, toInsert);
    }

    @Override
    public final void flush()
    {
        if (this.segments.size() == 1)
        {
            super.flush();
            return;
        }

        final GrowableList.Enumerator<Span> enumerator = this.segments.enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                // A stream that backs several spans is flushed once for each span.
                enumerator.next().getPiece().getStream().flush();
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable.class))
            {
                enumerator.dispose();
            }
        }
    }

    @Override
    public final Object getContent()
    {
        // Not tied to the span count: in single-span mode getPosition comes from the base stream
        // and findSpan still finds the one span. The result is the content of the source stream
        // under the current position.
        this.checkNotDisposed();
        final Span[] m = new Span[1];
        m[0] = null;
        final int spanIndex = this.findSpan((int) this.getPosition(), m);
        final Span span = m[0];
        if (spanIndex == -1 || span == null)
        {
            throw new XmpBaseException(StringUtils2.formatMessage("Failed to get range for specified position={0}", this.getPosition()));
        }

        return span.getPiece().getStream().getContent();
    }

    @Override
    public final int read(byte[] buffer)
    {
        if (this.segments.size() == 1)
        {
            return super.read(buffer);
        }
        
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int byteCount)
    {
        if (this.segments.size() == 1)
        {
            return super.read(buffer, offset, byteCount);
        }

        // Reads span by span, from the span holding p to the span holding p + byteCount, and
        // positions each source stream at the matching offset inside its slice.
        int p = (int) this.getPosition();
        final int endPosition = p + byteCount;
        final Span[] m = new Span[1];
        m[0] = null;
        final int firstSpanIndex = this.findSpan(p, m);
        m[0] = null;
        // Any request reaching past the logical end makes this -1, so the loop never runs and 0 is
        // returned; at the end of data this is how readByte ends up returning -1.
        final int endSpanIndex = this.findSpan(endPosition, m);

        int startPosition = p - this.segments.get(firstSpanIndex).getStart();
        // With spans [0,6] over A[0,6], [6,10] over B[0,4] and [10,14] over A[6,10], reading 5
        // bytes at 4 starts in span 0 at stream offset 4, reads 2 bytes from A and then 3 from B
        // starting at 0, and leaves the position at 9.
        int streamPosition = this.segments.get(firstSpanIndex).getPiece().getStart() + startPosition;
        int readBytes = 0;
        int toRead = endPosition - p;

        for (int i = firstSpanIndex; i <= endSpanIndex; i++)
        {
            final Span span = this.segments.get(i);
            final SeekableStream stream = span.getPiece().getStream();
            if (i != firstSpanIndex)
            {
                streamPosition = span.getPiece().getStart();
            }

            // Spans after the first are read from their slice start and logical start.
            if (i != firstSpanIndex)
            {
                p = span.getStart();
            }

            stream.setPosition(streamPosition);
            // A zero-length span, or a start exactly at a span's end, contributes nothing and
            // reading moves on to the next span.
            final int amountToRead = MathOps.minInt(span.getEnd() - p, toRead);
            final int readed = stream.read(buffer, offset + readBytes, amountToRead);
            readBytes += readed;
            toRead -= readed;
        }

        this.setPosition(this.getPosition() + readBytes);
        return readBytes;
    }

    @Override
    public final void setLength(long value)
    {
        if (this.segments.size() == 1)
        {
            super.setLength(value);
            return;
        }

        final Span endSpan = this.segments.get(this.segments.size() - 1);
        final int end = endSpan.getEnd();
        // When growing or keeping the length, only the last span grows. Its source stream is
        // lengthened before the slice end moves, because Slice.setEnd rejects an end past the
        // stream length. With a last span [10,14] over A[6,10] and value 20, the increment is 6,
        // the span becomes [10,20], A gains 6 bytes, and the slice becomes A[6,16].
        if (end <= value)
        {
            final int newEnd = (int)value;
            final int lengthIncrement = newEnd - end;

            endSpan.setEnd(newEnd);
            endSpan.getPiece().getStream().setLength(endSpan.getPiece().getStream().getLength() + lengthIncrement);
            endSpan.getPiece().setEnd(endSpan.getPiece().getEnd() + lengthIncrement);
            return;
        }

        final Span[] m = new Span[1];
        m[0] = null;
        // When shrinking, the span holding the new end is kept (the earlier one at a boundary) and
        // the spans after it are dropped; the second argument of removeRange equals their number.
        final int spanIndex =  this.findSpan((int)value, m);
        final Span span = m[0];
        if (spanIndex == -1 || span == null)
        {
            throw new XmpBaseException(StringUtils2.formatMessage("Failed to get range for specified position={0}", (int)value));
        }

        if (spanIndex < this.segments.size() - 1)
        {
            this.segments.removeRange(spanIndex + 1, this.segments.size() - spanIndex - 1);
        }

        // The kept span and its source stream lose the same number of bytes; with spans [0,6],
        // [6,10] and [10,14] and value 8, span [6,8] over B is kept and B's length drops by 2.
        final int lengthDecrement = span.getEnd() - (int)value;
        span.setEnd((int)value);
        span.getPiece().getStream().setLength(span.getPiece().getStream().getLength() - lengthDecrement);
        span.getPiece().setEnd(span.getPiece().getEnd() - lengthDecrement);
    }

    @Override
    public final void write(byte[] buffer, int offset, int count)
    {
        if (this.segments.size() == 1)
        {
            super.write(buffer, offset, count);
            return;
        }

        int p = (int)this.getPosition();
        // Mirrors read, but amountToWrite is counted as written. A write reaching past the logical
        // end finds no end span and writes nothing, so the composite has to be grown with
        // setLength first.
        final int endPosition = p + count;
        final Span[] m = new Span[1];
        m[0] = null;
        final int firstSpanIndex = this.findSpan(p, m);
        m[0] = null;
        final int endSpanIndex = this.findSpan(endPosition, m);

        int startPosition = p - this.segments.get(firstSpanIndex).getStart();
        int streamPosition = this.segments.get(firstSpanIndex).getPiece().getStart() + startPosition;
        int writtenBytes = 0;
        int toWrite = endPosition - p;

        for (int i = firstSpanIndex; i <= endSpanIndex; i++)
        {
            final Span span = this.segments.get(i);
            final SeekableStream stream = span.getPiece().getStream();
            if (i != firstSpanIndex)
            {
                streamPosition = span.getPiece().getStart();
            }

            if (i != firstSpanIndex)
            {
                p = span.getStart();
            }

            stream.setPosition(streamPosition);
            final int amountToWrite = MathOps.minInt(span.getEnd() - p, toWrite);
            stream.write(buffer, offset + writtenBytes, amountToWrite);
            writtenBytes += amountToWrite;
            toWrite -= amountToWrite;
        }

        this.setPosition(this.getPosition() + writtenBytes);
    }

    @Override
    protected final void disposeUnmanaged()
    {
        try
        {
            // disposeStream runs here and again from the base class's disposeUnmanaged; the second
            // time streams is null, so only the flush and onDisposed run.
            this.disposeStream();
        }
        finally
        {
            super.disposeUnmanaged();
        }
    }

    /**
     * Logical range [start, end] of the composite, mapped onto a Slice of one source stream.
     */
    static final class Span
    {
        private final Slice m_piece;
        private int m_start;
        private int m_end;

        public Span(int start, int end, Slice piece)
        {
            m_piece = piece;
            m_start = start;
            m_end = end;
        }

        public final void setStart(int value)
        {
            m_start = value;
        }

        public final int getStart()
        {
            return m_start;
        }

        public final void setEnd(int value)
        {
            // Pulls start down to the new end when the end would pass it, so setEnd never leaves
            // start above end.
            if (value < m_start)
            {
                m_start = value;
            }

            m_end = value;
        }

        public final Slice getPiece()
        {
            return m_piece;
        }

        public final int getEnd()
        {
            return m_end;
        }
    }

    static final class Slice
    {
        private final SeekableStream m_stream;
        private int m_start;
        private int m_end;

        public Slice(SeekableStream stream, int start, int end)
        {
            m_stream = stream;
            m_start = start;
            m_end = end;
        }

        public final SeekableStream getStream()
        {
            return m_stream;
        }

        public final int getStart()
        {
            return m_start;
        }

        public final void setEnd(int value)
        {
            // Rejects ends outside 0 to the stream length, which is why setLength changes the
            // stream's length before moving a slice end.
            if (value < 0 || value > m_stream.getLength())
            {
                throw new XmpBaseException(StringUtils2.formatMessage("Can't set left position with {0} because of this value exceeds stream range", value));
            }

            if (value < m_start)
            {
                m_start = value;
            }

            m_end = value;
        }

        public final int getEnd()
        {
            return m_end;
        }
    }
}
