/*
 * Holds a region as a version, a node count and an array of RegionNode objects, each set and read
 * separately.
 */
package app.model;

/**
 * EmfPlusRegion: version, node count and the nodes.
 */
public class RegionData {
    private VersionInfo version;
    /**
     * Kept apart from the array: setNodeCount does not resize nodes and setNodes does not update
     * the count, so the caller keeps them in step.
     */
    private int nodeCount;
    private RegionNode[] nodes;

    public RegionData() {
    }

    public final VersionInfo getVersion() {
        return this.version;
    }

    public final void setVersion(VersionInfo value) {
        this.version = value;
    }

    public final int getNodeCount() {
        return this.nodeCount;
    }

    public final void setNodeCount(int value) {
        this.nodeCount = value;
    }

    public final RegionNode[] getNodes() {
        return this.nodes;
    }

    public final void setNodes(RegionNode[] value) {
        this.nodes = value;
    }
}
