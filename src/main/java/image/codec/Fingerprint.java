/*
 * Wraps a byte array as a value key: fingerprints are equal when their bytes match, and the hash
 * comes from the same contents.
 */
package image.codec;

import java.util.Arrays;

/**
 * Identifies a source by the contents of its bytes; RectInsets.computeHashWith mixes its hash
 * code into an image's hash.
 */
public final class Fingerprint {
    private final byte[] data;

    public Fingerprint(byte[] data) {
        // The array is kept, not copied; changing it later changes both equality and hash.
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Fingerprint && Arrays.equals(((Fingerprint) obj).data, this.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
