/*
 * Walks the symbols of a chain of blocks, starting at the builder's first block and following each
 * block's parent, reading getIndex() entries from each block's item array. Callers check hasNext,
 * read getCurrent, then call advance.
 */
package app.codec.entropy;

public class BlockIterator {

  private int size;
  private PixOrCopy[] items;
  private PixOrCopyBlock block;
  private PixOrCopy current;
  private int index;

  BlockIterator(HistogramBuilder builder) {
    block = builder.getFirstBlock();
    items = null;
    size = 0;
    if (builder.getFirstBlock() != null) {
      items = block.getItems();
      size = block.getIndex();
    }
  }

  final void setCurrent(PixOrCopy v) {
    current = v;
  }

  final void advance() {
    ++index;
    if (index == size) {
      PixOrCopyBlock parent = block.getParent();
      items = parent == null ? null : parent.getItems();
      size = parent == null ? 0 : parent.getIndex();
      block = parent;
      index = 0;
    }
  }

  final boolean hasNext() {
    // Also loads current as a side effect; a null slot ends the iteration.
    return items != null && (current = items[index]) != null;
  }

  final PixOrCopy getCurrent() {
    return current;
  }
}
