/*
 * Keeps values in a TreeMap by key and builds a list of them in key order on the first get after a
 * change.
 */
package app.pdf.forms.common.system.lang.collections;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * A list of values kept sorted by an integer key: {@link #put} adds or replaces the value of a key,
 * {@link #get} reads the value at a position in key order.
 */
public class SortedIndexList {
    private final TreeMap<Integer, Object> map = new TreeMap<Integer, Object>();
    private ArrayList<Object> ordered;

    public void put(int key, Object value) {
        map.put(key, value);
        // Dropping the cached list makes the next get rebuild it, so positions follow the new key
        // order.
        ordered = null;
    }

    public int size() {
        return map.size();
    }

    public Object get(int position) {
        if (ordered == null) {
            ordered = new ArrayList<Object>(map.values());
        }
        // A position outside 0 to size()-1 throws IndexOutOfBoundsException.
        return ordered.get(position);
    }
}
