/*
 * Implements MutableDictionary on a java.util.HashMap. Both set and store put the entry, replacing
 * any older value. get returns null for absent keys. keys and values wrap the map's views in new
 * GrowableLists. Enumeration walks a KeyValuePair array built when the enumerator is created, so
 * later map changes do not show in it.
 */
package app.geometry.util;

import java.util.Arrays;
import java.util.HashMap;

public class ObjectMap<TKey, TValue>
  implements a.a.a.x5.collections.MutableDictionary<TKey, TValue>
{
  @Override
  public void set(Object key, Object value) {
    map.put((TKey) key, (TValue) value);
  }
  
  
    /**
     * out_value needs at least one slot. On a miss it is left unchanged. A key mapped to null
     * counts as a miss.
     */
    public boolean tryGet(TKey key, Object[] out_value) {
        boolean result = false;
        TValue v = map.get(key);
        if(v != null) {
            out_value[0] = v;
            result = true;
        }
        return result;
    }


  @Override
  public void clear() {
    map.clear();
  }
  
  @Override
  public a.a.a.x5.collections.Enumerator<a.a.a.x5.collections.KeyValuePair<TKey, TValue>> getEnumerator() {
      return new EntryIterator<TKey, TValue>(this.map);
  }

  
  @Override
  public java.util.Iterator iterator() {
    return getEnumerator();
  }


  @Override
  public Object get(Object key) {
    return map.get(key);
  }


  public void store(Object key, Object value) {
    this.map.put((TKey) key, (TValue) value);
  }


  @Override
  public a.a.a.x5.collections.MutableCollection<TValue> values() {
    return new a.a.a.x5.collections.GrowableList<TValue>(map.values());
  }


  @Override
  public a.a.a.x5.collections.MutableCollection<TKey> keys() {
    return new a.a.a.x5.collections.GrowableList<TKey>(map.keySet());
  }

  private HashMap<TKey, TValue> map = new HashMap<TKey, TValue>();

  @Override
  public int size() {
      return map.size();
  }

  /** Adds the pair's key and value (ICollection<KeyValuePair>.Add); always true. */
  @Override
  public boolean add(a.a.a.x5.collections.KeyValuePair<TKey, TValue> pair) {
      map.put(pair.getKey(), pair.getValue());
      return true;
  }

  /** Copies the entries, as KeyValuePairs, into array from index on. */
  @Override
  public void copyTo(Object[] array, int index) {
      // array must have size() free slots from index onward, or an ArrayIndexOutOfBoundsException
      // stops the copy partway.
      for (java.util.Map.Entry<TKey, TValue> e : map.entrySet()) {
          array[index++] = new a.a.a.x5.collections.KeyValuePair<TKey, TValue>(e.getKey(), e.getValue());
      }
  }

  /** Removes the entry of a pair (when its value matches) or of a key; true when one was removed. */
  @Override
  public boolean remove(Object obj) {
      if (obj instanceof a.a.a.x5.collections.KeyValuePair) {
          a.a.a.x5.collections.KeyValuePair pair = (a.a.a.x5.collections.KeyValuePair) obj;
          // The two-argument remove deletes the entry only when the key currently maps to an equal
          // value.
          return map.remove(pair.getKey(), pair.getValue());
      }
      // The containsKey check lets a key mapped to null still report true on removal.
      if (!map.containsKey(obj)) {
          return false;
      }
      map.remove(obj);
      return true;
  }

  final class EntryIterator<TEntryKey, TEntryValue>
    implements a.a.a.x5.collections.Enumerator
  {
    @Override
    public final void dispose() {
      if(this.entries != null) {
        Arrays.fill(this.entries, null);
        this.entries = null;
      }
    }

    @Override
    public final boolean hasNext() {
      // hasNext advances the position and next only reads it. Call hasNext exactly once before
      // each next, or entries are skipped.
      this.index = (this.index + 1);
      return (this.index < this.entries.length);
    }

    @Override
    public final Object next() {
      return this.entries[this.index];
    }

    @Override
    public final void remove() {
      throw new java.lang.UnsupportedOperationException("remove");
    }

    private a.a.a.x5.collections.KeyValuePair<TEntryKey, TEntryValue>[] entries;
    private int index;

    public EntryIterator(java.util.HashMap<TEntryKey, TEntryValue> map) {
      // Starting at -1 makes the first hasNext land on 0. With two entries, hasNext returns true,
      // true, then false.
      this.index = -1;
      this.entries = new a.a.a.x5.collections.KeyValuePair[map.size()];
      int i = 0;
      for (TEntryKey k : map.keySet()) {
        this.entries[i] = new a.a.a.x5.collections.KeyValuePair<TEntryKey, TEntryValue>(k, map.get(k));
        ++i;
      }
    }
  }

  
}
