/*
 * Wraps a byte array as a map key whose equality and hash follow the array's contents; the hash is
 * computed once, in the constructor.
 */
package app.core.engine.render.internal.common.hashing;

import java.util.Arrays;

/**
 * A value key over the contents of a byte array: equal contents give equal keys and equal hash
 * codes. The array is kept by reference.
 */
public final class ByteHash {
    private final byte[] data;
    private final int hash;

    private ByteHash(byte[] data) {
        this.data = data;
        // The hash is taken once here, while equals compares contents on every call.
        this.hash = Arrays.hashCode(data);
    }

    public static ByteHash of(byte[] data) {
        return new ByteHash(data);
    }

    @Override
    public boolean equals(Object obj) {
        // A null array is accepted: Arrays.hashCode gives 0 for it, and two keys over null arrays
        // are equal.
        return obj instanceof ByteHash && Arrays.equals(((ByteHash) obj).data, this.data);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
