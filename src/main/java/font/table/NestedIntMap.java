/*
 * Two-level map from a record key to values keyed by their own index. putEntry creates the inner
 * map on first use and keeps the first value stored for an index, ignoring later ones.
 */
package font.table;

import app.collections4.HashDictionary;

final class NestedIntMap extends HashDictionary<Integer, HashDictionary<Integer, IndexedValue>> {
    public final void putEntry(int rec, IndexedValue valr) {
        if (!super.containsKey(rec)) {
            super.set(rec, new HashDictionary<Integer, IndexedValue>());
        }
        HashDictionary<Integer, IndexedValue> m = super.get(rec);
        if (!m.containsKey(valr.index)) {
            m.add(valr.index, valr);
        }
    }
}
