/*
 * Each pushed (array, offset, length) view is held as a Segment. A pop only moves the top index,
 * and a later push reuses the Segment left above it, so index marks the top and count marks the
 * highest slot ever allocated. byteAt turns an offset relative to the top view into an index in
 * its backing array.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.IndexOutOfRangeException;

/**
 * Stack of byte segments that can be pushed and popped; reads and the length
 * refer to the segment on top.
 */

final class ByteSegments {

    private ObjectList<Segment> segments;
    private int index;
    private int count;

    public ByteSegments(byte[] segment) {
        this();
        this.push(segment);

    }

    public ByteSegments(byte[] segment, int start, int length) {
        this();
        this.push(segment, start, length);
    }

    public ByteSegments() {
        segments = new ObjectList<Segment>();
        // -1 for both fields means nothing has been pushed; current() must not be called before
        // the first push.
        index = -1;
        count = -1;
    }

    private Segment current() {
        return segments.get2(index);
    }

    public final void pop() {
        // The bottom segment is never popped; with index 0 the call does nothing.
        if (index > 0) {
            index--;
        }
    }

    public final long currentLength() {
        return current().length;
    }

    public final byte byteAt(int offset) {
        // Only the top segment's length bounds the offset; the segment's own start is added
        // afterwards.
        if (offset >= current().length) {
            throw new IndexOutOfRangeException();
        }
        return current().data[offset + current().offset];

    }

    public final void push(byte[] segmentData, int offset, int length) {

        // After push, push, pop, index is 0 and count is 1, so the next push reuses slot 1 instead
        // of adding a Segment.
        if (index < count) {

            index++;

        } else {

            index++;
            count++;
            segments.add2(new Segment());

        }

        current().data = segmentData;
        current().offset = offset;
        current().length = length;

    }

    public final void push(byte[] segment) {
        this.push(segment, 0, segment.length);
    }

    static final class Segment {
        public byte[] data;
        public int length;
        public int offset;
    }
}
