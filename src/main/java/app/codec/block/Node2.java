/*
 * Binary tree node over a start..end range. The range is fixed at construction, while the left and
 * right children are linked later through the setters. The no-argument constructor gives range
 * 0..0 and no children.
 */
package app.codec.block;

class Node2 {
    private Node2 left;

    private Node2 right;

    private long start;

    private long end;

    public Node2(){

    }

    public Node2(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public final long getStart() {
        return start;
    }

    public final void setLeft(Node2 node2) {
        this.left = node2;
    }

    public final long getEnd() {
        return end;
    }

    public final void setRight(Node2 node2) {
        this.right = node2;
    }

    public final Node2 getLeft() {
        return this.left;
    }

    public final Node2 getRight() {
        return this.right;
    }
}
