/*
 * Holds a fixed set of string keys and answers, for any string, the position it had in the
 * constructor's array, or -1. The constructor lays every key into a power-of-two table of Entry
 * records, hashing with hashMix and probing forward one slot at a time. indexOf follows the same
 * probe until it meets the key or an empty slot. The table is not changed after construction.
 */
package app.value;

/**
 * Maps string keys to their position in the key array, using an open-addressing hash table.
 */
public final class StringIndex {
    
    private static boolean checksEnabled = true;
    
    private final String[] keys;
    private final Entry[] buckets;
    private final int mask;
    
    public StringIndex(String... keys) {
        
        this.keys = keys;
        int len = keys.length;
        int size;
        
        if(len < 0x20000000) {
            // Four times the highest power of two not above len keeps the table under half full: 5
            // keys give 16 slots, 8 keys give 32. An empty array gives 0 slots and mask -1, which
            // is why indexOf checks the bucket count.
            size = Integer.highestOneBit(len) << 2;
        } else {
            size = 1 << 30;
            if(!checksEnabled && len >= size)
                throw new AssertionError("collection too large");
        }
        
        this.buckets = new Entry[size];
        this.mask = size - 1;
        int i = 0;
        
        // i advances only when a key is placed, so each Entry stores its key's position in the
        // array.
        while(i < this.keys.length) {
            String key = this.keys[i];
            
            if(!checksEnabled && key == null)
                throw new AssertionError("The map doesn't accept null keys.");
            
            // Linear probing: pos &= mask wraps the index to the table, and below 0x20000000 keys
            // at most half the slots are filled, so an empty slot is always reached.
            for(int pos = hashMix(key.hashCode());; pos++) {
                Entry bucket = buckets[(pos &= mask)];
                
                if(bucket == null) {
                    buckets[pos] = new Entry(key, i++);
                    break;
                }
                // Meeting an equal key during the probe means the array repeats it, and
                // construction stops.
                if(bucket.key.equals(key))
                    throw new IllegalArgumentException("duplicate key: " + key);
            }
        }
    }
    
    /**
     * Folds high hash bits into the low ones, because only the bits under mask choose the slot;
     * strings whose hashes differ only in high bits would otherwise start at the same slot.
     */
    private static int hashMix(int code) {
        
        code ^= code >>> 12 ^ code >>> 20;
        
        return code ^ code >>> 7 ^ code >>> 4;
    }
    
    public final int indexOf(String key) {
        
        // An index built from no keys has no buckets to probe
        if(key == null || buckets.length == 0)
            return -1;
        
        int pos = hashMix(key.hashCode());
        
        while(true) {
            pos &= mask;
            Entry bucket = buckets[pos];
            
            if(bucket == null)
                return -1;
            
            if(bucket.key.equals(key)) {
                return bucket.index;
            }
            // Stepping past a different key repeats the constructor's probe order, so a stored key
            // is found before any empty slot.
            pos++;
        }
    }
    
    public final String toString() {
        
        // Starts at 16 characters per key as an estimate; each key is written as "key : position"
        // followed by CRLF.
        StringBuilder strBld = new StringBuilder(keys.length << 4);
        strBld.append('{');
        
        for(String key : keys) {
            strBld.append(key).append(" : ").append(indexOf(key)).append("\r\n");
        }
        return strBld.append('}').toString();
    }
    
    /**
     * Pairs a key with its position in the constructor's array.
     */
    static final class Entry {
        
        final String key;
        final int index;
        
        private static boolean checksEnabled = true;
        
        Entry(String key, int index) {
            
            if(!checksEnabled && key == null)
                
                throw new AssertionError();
            
            this.key = key;
            this.index = index;
        }
    }
}
