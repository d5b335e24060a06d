package app.util;

import app.collections.KeyedCollection;

public final class ArrayUtil {
  /** Puts alternating keys and values into table, and the reverse pairs into hash if given. */
  public static void putAll(Object[] args, KeyedCollection table, KeyedCollection hash) {
    // An odd trailing element has no partner and is ignored.
    int pairCount = args.length / 2;

    for(int i = 0; i < pairCount; ++i) {
      Object key = args[i << 1];
      table.put(key, args[(i << 1) + 1]);
      if(hash != null) {
        // hash receives the reverse pairs, value to key.
        hash.put(args[(i << 1) + 1], args[i << 1]);
      }
    }

  }

  public static boolean hasFlags(int self, int check) {
    // True only if every bit of check is set, so a check of 0 always gives true.
    return (self & check) == check;
  }

  public static Object getOrNull(KeyedCollection table, Object key) {
    // A null key returns null without calling table.get.
    return key == null?null:table.get(key);
  }
}
