package app.codec.image;

/**
 * <p>
 * Provides a 64-bit FNV-1a style hash for short arrays, hashing the low byte of each element before the high byte.
 * </p>
 */
public final class Fnv1aHash {

    public static long hash(short[] data) {
        long hash = -2078137563L;

        for (int i = 0; i < data.length; i++) {
            // Masking drops the sign extension of negative shorts, so each element adds exactly
            // two bytes.
            hash ^= (data[i] & 0xFFL);
            hash *= 0x100000001b3L; // FNV_prime

            // Advance to the next byte.
            hash ^= ((data[i] >> 8) & 0xFFL);
            hash *= 0x100000001b3L; // FNV_prime
        }

        return hash;
    }
}
