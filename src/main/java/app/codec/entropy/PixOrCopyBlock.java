/*
 * Holds a fixed-size array of PixOrCopy slots, null until callers fill them, plus a parent block
 * and an index that are stored and returned unchanged. getItems returns the array itself, so
 * writes through it change the block.
 */
package app.codec.entropy;

public class PixOrCopyBlock
{
    private PixOrCopyBlock parent;
    private int index;

    /// <summary>
    /// To store sequences of either literal-PixOrCopy instances or backreference instances.
    /// </summary>
    private PixOrCopy[] items;

    PixOrCopyBlock(int maxSize)
    {
        this.items = new PixOrCopy[maxSize];
    }

    final void setIndex(int index)
    {
        this.index = index;
    }

    final void setParent(PixOrCopyBlock parent)
    {
        this.parent = parent;
    }

    final int getIndex()
    {
        return this.index;
    }

    final PixOrCopyBlock getParent()
    {
        return this.parent;
    }

    final PixOrCopy[] getItems()
    {
        return items;
    }
}
