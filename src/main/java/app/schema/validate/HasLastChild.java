/*
 * Lets a parent node give and replace the last child of its sibling ring, from which the first
 * child is one link away.
 */
package app.schema.validate;

/**
 * A node that keeps its children as a ring of siblings and remembers the last one; the last
 * child's next link points back to the first.
 */
interface HasLastChild {
    SiblingLinkedNode getLastLinkedChild();

    void setLastLinkedChild(SiblingLinkedNode value);
}
