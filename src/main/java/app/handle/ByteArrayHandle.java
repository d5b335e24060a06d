/*
 * Handle over a byte array, whose elements are one byte wide.
 */
package app.handle;

final class ByteArrayHandle extends ArrayHandle {
    public ByteArrayHandle(byte[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 1;
    }
}
