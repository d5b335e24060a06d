/*
 * Joins an int node type to its RegionNodeData; the type is not checked against the data's class,
 * so the code building nodes must pick a matching pair.
 */
package app.model;

/**
 * EmfPlusRegionNode: the node type and its data.
 */
public class RegionNode {
    private int type;
    private RegionNodeData data;

    public RegionNode() {
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public final RegionNodeData getData() {
        return this.data;
    }

    public final void setData(RegionNodeData value) {
        this.data = value;
    }
}
