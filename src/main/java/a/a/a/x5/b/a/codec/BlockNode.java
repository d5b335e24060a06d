/*
 * A node in a singly linked chain of BlockNode values; each node carries a timestamp, a width and
 * a height.
 */
package a.a.a.x5.b.a.codec;

public class BlockNode {

    private long timestamp;
    /**
     * Null marks the end of the chain, and setNext links the following node.
     */
    private BlockNode next = null;
    private int width;
    private int height;

    public BlockNode getNext() {
        return next;
    }

    public void setWidth(final int value) {
        this.width = value;
    }

    public void setTimestamp(final long value) {
        this.timestamp = value;
    }

    public void setNext(final BlockNode value) {
        this.next = value;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(final int value) {
        this.height = value;
    }

    public int getHeight() {
        return height;
    }



}
