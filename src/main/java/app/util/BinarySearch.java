package app.util;

/**
 * Binary Search Utility class
 */
public final class BinarySearch   {
  /** Searches through a sub-section of an integer array using a binary search
   * @param values An ordered collection of values
   * @param offset The offset
   * @param count The number of items to search
   * @param key The item being searched for
   * @return Returns the index of the item if found, otherwise, returns the
   * bitwise complement of the index at which it would be inserted. */
  public static int binarySearch(int[] values, int offset, int count, int key)    {
    int lo = offset;
    int hi = offset + count - 1;
    while(lo <= hi)      {
      // This parses as (lo + hi) >> 1, because + binds tighter than >>.
      int mid = lo + hi >> 1;
      int value = values[mid];
      if(value == key)
        return mid;
      else if(value < key)
        lo = mid + 1;
      else
        hi = mid - 1;
    }
    // When not found, ~lo is negative and ~result is the insertion point. E.g. {1,3,5} with key 4
    // gives -3, meaning insert at 2. A count of 0 gives ~offset.
    return ~lo;
  }
}
