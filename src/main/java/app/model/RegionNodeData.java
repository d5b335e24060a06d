/*
 * An empty base class whose subclasses carry a node's actual data.
 */
package app.model;

/**
 * The data of an EmfPlusRegionNode: a child pair, a rectangle or a path.
 */
public class RegionNodeData {

    public RegionNodeData() {
    }
}
