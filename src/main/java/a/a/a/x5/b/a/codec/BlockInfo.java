/*
 * Plain mutable holder for three long samples, a count and a GrowableList of BlockNode entries.
 * Every accessor reads or writes its field directly, with no checks and no defaults beyond Java's
 * zero and null.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

public class BlockInfo {

    private long sampleA;
    private long sampleB;
    private long sampleC;
    /**
     * setNodes stores the caller's list itself, and getNodes returns null until it has been set.
     */
    private GrowableList<BlockNode> nodes;
    private long count;

    public long getSampleA() {
        return sampleA;
    }

    public void setSampleA(final long value) {
        this.sampleA = value;
    }

    public void setNodes(final GrowableList<BlockNode> value) {
        this.nodes = value;
    }


    public long getSampleB() {
        return sampleB;
    }

    public void setSampleB(final long value) {
        this.sampleB = value;
    }

    public long getSampleC() {
        return sampleC;
    }

    public void setSampleC(final long value) {
        this.sampleC = value;
    }


    public GrowableList<BlockNode> getNodes() {
        return nodes;
    }

    public void setCount(final long value) {
        this.count = value;
    }

    public long getCount() {
        return count;
    }

}
