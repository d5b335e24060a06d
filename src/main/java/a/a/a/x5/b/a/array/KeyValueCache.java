/*
 * A process-wide, string-keyed store of objects, reached through one lazily created instance. Put
 * overwrites an existing entry and lookup reads it back.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.collections.HashDictionary;

public final class KeyValueCache {
  private static KeyValueCache instance;
  private final HashDictionary<String, Object> map;

  private KeyValueCache() {
    map = new HashDictionary<>();
  }

  public static KeyValueCache getInstance() {
    if (instance == null) {
      instance = new KeyValueCache();
    }
    return instance;
  }

  public final Object lookup(final String key) {
    // The holder starts as null, so the result stays null unless tryGetValue writes an entry into
    // it.
    final Object[] resultHolder = new Object[]{null};
    map.tryGetValue(key, resultHolder);
    final Object entry = resultHolder[0];
    return entry;
  }

  public final void put(final String key, final Object obj) {
    map.set(key, obj);
  }
}
