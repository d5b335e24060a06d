/*
 * Holds a table of 2^hashBits int slots that is used in two ways. get and put index it directly
 * with a key that must fit in hashBits bits, checked by Log2. contains, add and hash instead place
 * a 32-bit pixel by multiplying it by a constant and keeping the top hashBits bits of the 32-bit
 * product. Each slot keeps one pixel, so add overwrites whatever collided there.
 */
package app.codec.entropy;

import app.debug.Log2;

public class HashIndex {
    private int[] table;
    private int shift;
    private int hashBits;

    HashIndex(int hashBits) {
        // With zero bits no table is allocated, so every lookup method then fails on the null
        // table.
        if (hashBits == 0) {
            return;
        }
        this.table = new int[1 << hashBits];
        // Shifting right by 32 - hashBits keeps the top hashBits bits; with 10 bits that is a
        // shift of 22, giving a slot in 0..1023.
        this.shift = 32 - hashBits;
        this.hashBits = hashBits;
    }

    final int get(long key) {
        long k = key & 4294967295L;
        Log2.requireTrueMessage(k >> this.hashBits == 0, "Does not meet the condition (key >> this.hashBits) == 0");
        return this.table[(int) k];
    }

    final void clear() {
        // After clear, every access through the table fails until a new HashIndex is made.
        this.table = null;
    }

    final void put(long key, int value) {
        Log2.requireTrueMessage(key >> this.hashBits == 0, "Does not meet the condition (key >> this.hashBits) == 0u");
        this.table[(int) key] = value;
    }

    final boolean contains(int argb) {
        long key = (((long) argb) & 4294967295L) * 506832829L;
        long key2 = key & 4294967295L;
        long j = (key2 >> this.shift) & 4294967295L;
        // Slots start at zero, so contains(0) is true on a table that has never had add called.
        return this.table[(int) j] == argb;
    }

    final void add(int argb) {
        long key = (((long) argb) & 4294967295L) * 506832829L;
        long key2 = key & 4294967295L;
        long j = (key2 >> this.shift) & 4294967295L;
        this.table[(int) j] = argb;
    }

    // Multiplicative hash of the pixel, reduced to the top hashBits bits of a 32-bit product.
    final long hash(int argb) {
        long key = (((long) argb) & 4294967295L) * 506832829L;
        long key2 = key & 4294967295L;
        return (key2 >> this.shift) & 4294967295L;
    }
}
