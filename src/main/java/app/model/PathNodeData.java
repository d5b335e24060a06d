/*
 * A region node data variant that carries a path object and its int length; extending
 * RegionNodeData lets a RegionNode hold it in the same slot where a rectangle node could sit.
 */
package app.model;

/**
 * A region node that is a path (EmfPlusRegionNodePath): its size and the path.
 */
public class PathNodeData extends RegionNodeData {
    private int length;
    private Object path;

    public PathNodeData() {
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final Object getPath() {
        return this.path;
    }

    public final void setPath(Object value) {
        this.path = value;
    }
}
