/*
 * Static helpers that count, pick the first of, visit, test and filter the items of an Enumerable
 * or an array. Each helper walks its input once, in order. filter cannot know the result size in
 * advance, so it first collects the matches in a growable list. It then uses reflection to build
 * an array of a fitting element class and size.
 */
package app.geometry.util;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import app.convert.NullArgumentException;

import java.lang.reflect.Array;

public final class ArrayQueries
{
  /**
   * Gets the count by stepping the enumerator to its end without looking at the elements. A null
   * source gives 0.
   */
  public static int count(Enumerable source)
  {
    int counter = 0;

    if (source == null)
    {
      return counter;
    }

    Enumerator enumerator = source.getEnumerator();

    while (enumerator.hasNext())
    {
      enumerator.next();

      counter++;
    }

    return counter;
  }

  public static <TSource> TSource first(TSource[] source)
  {
    if (source == null)
    {
      throw new NullArgumentException("source");
    }

    // An empty array gives null instead of throwing, so null also comes back when the first
    // element is itself null.
    if (source.length == 0)
    {
      return null;
    }

    return source[0];
  }

  public static <T> void forEach(T[] items, ObjectHandler<T> handler)
  {
    // A null handler makes the call a no-op. With a non-null handler, a null items array throws
    // NullPointerException when the loop starts.
    if (handler == null)
    {
      return;
    }

    for (T item : items)
    {
      handler.handle(item);
    }
  }

  public static <T> boolean any(T[] items, Predicate<T> predicate)
  {
    // Stops at the first item that matches. An empty array gives false.
    for (T item : items)
    {
      if (predicate.test(item))
      {
        return true;
      }
    }

    return false;
  }

  public static <T> T[] filter(T[] items, Predicate<T> predicate, Class<?> itemType)
  {
    Class<?> filteredType = null;

    GrowableList<T> filteredItems = new GrowableList<>();

    for (T item : items)
    {
      if (predicate.test(item))
      {
        // Tracks one runtime class across all matches. For example, String then String keeps
        // String, but String then Integer falls back to the source array's component type.
        if (filteredType == null)
        {
          filteredType = item.getClass();
        }
        else if (filteredType != item.getClass())
        {
          filteredType = items.getClass().getComponentType();
        }

        filteredItems.add(item);
      }
    }

    // the array takes the class shared by the matching items (the source element class if they differ), else the given type
    Class<?> actualType = filteredType == null ? itemType : filteredType;

    // Array.newInstance builds an array of exactly the chosen class with one slot per match, which
    // makes the unchecked cast to T[] hold at runtime.
    T[] result = (T[]) Array.newInstance(actualType, filteredItems.size());

    return filteredItems.toArray(result);
  }
}
