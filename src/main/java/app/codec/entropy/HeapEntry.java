/*
 * Describes one candidate merge of two models; the merge is computed into a scratch arena when the
 * entry is constructed.
 */
package app.codec.entropy;

public class HeapEntry {

  private int first;

  private int second;
  private double cost;
  private double totalCost;

  HeapEntry(CostModel2[] models, int first, int second, CostModel2 arena) {
    int idx1;
    int idx2;
    // Ordering the indices so that first <= second matches the first * width + second slots used
    // by MinHeap.
    if (first > second) {
      idx1 = second;
      idx2 = first;
    } else {
      idx1 = first;
      idx2 = second;
    }
    this.first = idx1;
    this.second = idx2;

    // Store cost of this specific pair (used for heap ordering in popMin/push)
    this.cost = arena.mergeCosts(models[idx1], models[idx2], 0);
    // Store the arena's total cost after the merge attempt
    this.totalCost = arena.getTotalCost();
  }

  final int getFirst() {
    return first;
  }

  /**
   * Marks the pair dead with first = -1, which MinHeap checks before writing positions.
   */
  final void invalidate(int one) {
    this.first = -1;
  }

  final int getSecond() {
    return second;
  }

  final double getCost() {
    return cost;
  }

  final double getTotalCost() {
    return totalCost;
  }

}
