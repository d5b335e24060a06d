/*
 * Keeps pair entries in a binary min-heap ordered by cost, stored 1-based so heap position k lives
 * in nodes[k - 1]. It also maps each pair slot first * width + second to its heap position.
 * Entries whose first index is -1 stay in the heap but are skipped when positions are written.
 */
package app.codec.entropy;

import app.debug.Log2;

/**
 * Min-heap of pair entries ordered by cost, with a map from pair to heap position.
 */
public class MinHeap {

  private int width;           // Array dimensions: width x width

  private HeapEntry[] nodes;
  private int count = 0;
  private int[] positions;


  /**
   * Creates a new MinHeap for pairs of the specified width.
   *
   * @param width symmetric matrix dimension
   */
  MinHeap(int width) {
    this.width = width;

    // Both arrays hold width * width slots, one per (first, second) combination.
    int maxSize = width * width;  // Theoretical max: every pair (i,j) active
    this.nodes = new HeapEntry[maxSize];
    // Position map: (first * width + second) -> heap index (1-based)
    this.positions = new int[maxSize];
  }

  /**
   * Single-element arrays let the helper exchange two references in place.
   */
  private static void swap(HeapEntry[] a, HeapEntry[] b) {
    HeapEntry x = a[0];
    a[0] = b[0];
    b[0] = x;
  }

  /**
   * Clears the rows and columns for the specified indices by setting the first entry in the
   * pairs to -1, which marks an unusable pair.
   */
  final void clearRowAndColumn(int one, int two) {
    int[] pos = positions;
    HeapEntry[] n = nodes;
    // Only slots with the smaller index first are visited, so pairs with one are found as (i, one)
    // for i < one and (one, i) for i > one; the same is done for two.
    for (int i = 0; i < one; i++) {
      int k = pos[i * this.width + one];
      if (k >= 0) {
        n[k - 1].invalidate(-1);
      }
    }
    for (int i = one + 1; i < this.width; i++) {
      int k = pos[one * this.width + i];
      if (k >= 0) {
        n[k - 1].invalidate(-1);
      }
    }
    for (int i = 0; i < two; i++) {
      int k = pos[i * this.width + two];
      if (k >= 0) {
        n[k - 1].invalidate(-1);
      }
    }
    for (int i = two + 1; i < this.width; i++) {
      int k = pos[two * this.width + i];
      if (k >= 0) {
        n[k - 1].invalidate(-1);
      }
    }
  }

  final int[] getPositions() {
    return positions;
  }

  final int getCount() {
    return count;
  }

  final HeapEntry[] getNodes() {
    return nodes;
  }

  final int getWidth() {
    return width;
  }

  /**
   * Removes the minimum-cost entry from the heap. Restores the heap property by sifting in the
   * swapped element from the end.
   */

  final void popMin() {

    HeapEntry h[] = this.nodes;
    int[] pos = this.positions;
    if (h[0].getFirst() >= 0) {
      pos[h[0].getFirst() * this.width + h[0].getSecond()] = -1;
    }
    {
      // Moves the last entry to the root. The old minimum lands at position count, which the sift
      // below never reads because both child checks stay under count.
      HeapEntry[] hElement = {h[0]};
      HeapEntry[] hCountElement = {h[this.count - 1]};
      swap(hElement, hCountElement);
      h[0] = hElement[0];
      h[this.count - 1] = hCountElement[0];
    }
    int k = 1;
    // Sift down: the children of position k are 2k and 2k + 1, and the cheaper one swaps with k
    // while it costs less. For example, with count 6 and k 2, positions 4 and 5 are compared.
    while ((k << 1) < this.count) {
      int l = k, m = k << 1;
      if (h[m - 1].getCost() < h[l - 1].getCost()) {
        l = m;
      }
      if (m + 1 < this.count && h[m].getCost() < h[l - 1].getCost()) {
        l = m + 1;
      }
      if (l == k) {
        break;
      }
      {
        HeapEntry[] hElement = {h[k - 1]};
        HeapEntry[] hlElement = {h[l - 1]};
        swap(hElement, hlElement);
        h[k - 1] = hElement[0];
        h[l - 1] = hlElement[0];

      }

      if (h[k - 1].getFirst() >= 0) {
        pos[h[k - 1].getFirst() * this.width + h[k - 1].getSecond()] =
            k;
      }
      k = l;
    }
    if (h[k - 1].getFirst() >= 0) {
      pos[h[k - 1].getFirst() * this.width + h[k - 1].getSecond()] =
          k;
    }
    // Lowering count puts the old minimum just outside the heap.
    this.count--;
  }

  /**
   * Inserts the entry at index `count` into the heap, then sifts it up to its correct position.
   * Maintains min-heap property: parent cost <= child cost. Cost comparison at each level
   * determines whether to continue bubbling up.
   */

  final void push() {
    // The caller must already have stored the new entry at nodes[count]. Incrementing count makes
    // it heap position count before it sifts up toward the root.
    int k = ++this.count;
    HeapEntry h[] = this.nodes;

    for (; k > 1 && h[k - 1].getCost() < h[(k >> 1) - 1].getCost(); ) {
      int l = k >> 1;

      {

        HeapEntry hElement = h[k - 1];
        h[k - 1] = h[l - 1];
        h[l - 1] = hElement;
      }

      if (h[k - 1].getFirst() >= 0) {
        int pos = h[k - 1].getFirst() * this.width + h[k - 1].getSecond();
        Log2.requireTrueMessage(pos >= 0 && pos < this.width * this.width,
            "Does not meet the condition pos >= 0 && pos < this.MaxIndex*this.MaxIndex");
        this.positions[pos] = k;
      }
      k = l;
    }
    this.positions[(h[k - 1].getFirst()) * this.width + h[k - 1].getSecond()] =
        k;
  }
}
