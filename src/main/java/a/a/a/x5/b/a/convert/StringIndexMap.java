/*
 * Read-only lookup from each constructor key to its position in the key array, built once as an
 * open-addressing table with linear probing. The table size is a power of two and always more than
 * twice the key count, so some slot is always empty and every probe loop ends. indexOf returns -1
 * for null or unknown keys.
 */
package a.a.a.x5.b.a.convert;

public final class StringIndexMap {

    private final String[] keys;
    private final StringIndexMap.Slot[] slots;
    private final int mask;

    public StringIndexMap(String... keys) {
        this.keys = keys;

        int slotSize;

        // The size is four times the highest power of two not above the key count: 5 keys give 4
        // << 2 = 16 slots, and 0 or 1 key gives 4. From 2^29 keys upward the size is capped at
        // 2^30.
        if (keys.length < 0x20000000) {
            slotSize = Integer.highestOneBit(Math.max(keys.length, 1)) << 2;
        } else {
            assert keys.length < 0x40000000 : "collection too large";

            slotSize = 0x40000000;
        }

        slots = new StringIndexMap.Slot[slotSize];
        mask = slotSize - 1;

        for (int i = 0; i < this.keys.length; i++) {
            String key = this.keys[i];
            // With assertions off, a null key fails at hashCode with NullPointerException instead.
            assert key != null : "The map doesn't accept null keys.";

            int slot = spread(key.hashCode());

            // Open addressing with linear probing.
            while (true) {
                int m = slot & mask;
                StringIndexMap.Slot s = slots[m];
                if (s == null) {
                    slots[m] = new StringIndexMap.Slot(key, i);
                    break;
                } else if (s.key.equals(key)) {
                    throw new IllegalArgumentException("duplicate key: " + key);
                } else {
                    // If slot overflows to a negative value, the mask still yields a valid index,
                    // so probing wraps around the table.
                    ++slot;
                }
            }
        }
    }

    private static int spread(int h) {
        h ^= (h >>> 20) ^ (h >>> 12);
        return h ^ (h >>> 7) ^ (h >>> 4);
    }

    public final int indexOf(String key) {
        if (key == null) {
            return -1;
        }

        int slot = spread(key.hashCode());
        while (true) {
            int m = slot & mask;
            StringIndexMap.Slot s = slots[m];

            // An empty slot ends the search, since insertion would have placed the key there or
            // earlier in its probe chain.
            if (s == null) {
                return -1;
            } else if (s.key.equals(key)) {
                return s.index;
            } else {
                ++slot;
            }
        }
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder(keys.length << 4);
        sb.append('{');

        for (String key : keys)
        {
            sb.append(key);
            sb.append(" : ");
            sb.append(indexOf(key));
            sb.append("\r\n");
        }

        sb.append('}');

        return sb.toString();
    }

    final static class Slot {
        final String key;
        final int index;

        Slot(String key, int index) {
            assert key != null;
            this.key = key;
            this.index = index;
        }
    }
}
