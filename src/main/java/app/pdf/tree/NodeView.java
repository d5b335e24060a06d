/*
 * Combines a node, its child collection and its naming settings, and adds lookup of a child by
 * name.
 */
package app.pdf.tree;

public interface NodeView extends Node2, NodeCollection, NodeAttributes {
    @Override
    int getType();

    Node2 findChild(String name);
}
