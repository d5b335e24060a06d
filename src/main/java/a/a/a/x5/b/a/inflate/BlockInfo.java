/*
 * Holds one block's size, offset, limit and array of ChildNode entries. The setters store values
 * as given with no checks, and getChildren hands back the stored array itself, not a copy.
 */
package a.a.a.x5.b.a.inflate;

public class BlockInfo
{
    private long size;
    private long offset;
    private long limit;
    private ChildNode[] children;

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setChildren(ChildNode[] children) {
        this.children = children;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLimit() {
        return this.limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public ChildNode[] getChildren() {
        return this.children;
    }
}
