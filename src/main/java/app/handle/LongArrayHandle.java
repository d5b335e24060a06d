/*
 * Handle over a long array, whose elements are eight bytes wide.
 */
package app.handle;

final class LongArrayHandle extends ArrayHandle {
    public LongArrayHandle(long[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 8;
    }
}
