/*
 * Chooses the Handle subclass for data: an EmptyHandle for null data or a negative key or offset,
 * a typed array handle for byte, short, int or long arrays, and a ValidatedHandle for anything
 * else.
 */
package app.handle;

final class HandleFactory {
    public static Handle create(Object data, int key, int offset) {
        if (data == null || key < 0 || offset < 0) {
            return new EmptyHandle(key, offset);
        }
        if (data instanceof byte[]) {
            return new ByteArrayHandle((byte[]) data, key, offset);
        } else if (data instanceof short[]) {
            return new ShortArrayHandle((short[]) data, key, offset);
        } else if (data instanceof int[]) {
            return new IntArrayHandle((int[]) data, key, offset);
        } else if (data instanceof long[]) {
            return new LongArrayHandle((long[]) data, key, offset);
        }
        return new ValidatedHandle<>(data, key, offset);
    }
}
