/*
 * Handle over an int array, whose elements are four bytes wide.
 */
package app.handle;

final class IntArrayHandle extends ArrayHandle {
    public IntArrayHandle(int[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 4;
    }
}
