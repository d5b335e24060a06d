/*
 * Non-instantiable holder for the Child marker interface, which has no methods.
 */
package app.nodes;

/**
 * Holder of the node marker types.
 */
public final class Node {
    private Node() {
    }

    /** Marks a type as a child node. */
    public interface Child {
    }
}
