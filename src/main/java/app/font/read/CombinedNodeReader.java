/*
 * Builds a Node for one combining region record: the operation fixed at construction is copied in,
 * then TableReader.readRegion reads the left child and, from where it stops, the right child.
 */
package app.font.read;

import app.io.BinaryReader;
import app.model.RegionNode;
import app.model.RegionNodeData;

/**
 * Reads the data of an EmfPlusRegionNode that combines two child nodes (MS-EMFPLUS 2.2.2.40,
 * 2.2.2.41): the left node, then the right node. The operation is the node type less one: 0 And,
 * 1 Union, 2 Xor, 3 Exclude, 4 Complement.
 */
final class CombinedNodeReader {
    private final int operation;

    CombinedNodeReader(int operation) {
        this.operation = operation;
    }

    final RegionNodeData read(BinaryReader reader) {
        // Each call returns a new Node, so one reader can serve many records.
        Node node = new Node();
        node.operation = this.operation;
        // The left child must be read first, because the right child's bytes start where the left
        // child's end.
        node.left = TableReader.readRegion(reader);
        node.right = TableReader.readRegion(reader);
        return node;
    }

    /** The two child nodes of a combining region node and how they combine. */
    static final class Node extends RegionNodeData {
        private int operation;
        private RegionNode left;
        private RegionNode right;

        final int getOperation() {
            return this.operation;
        }

        final RegionNode getLeft() {
            return this.left;
        }

        final RegionNode getRight() {
            return this.right;
        }
    }
}
