/*
 * Handle over a short array, whose elements are two bytes wide each.
 */
package app.handle;

final class ShortArrayHandle extends ArrayHandle {

    public ShortArrayHandle(short[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 2;
    }
}
