/*
 * A mutable holder with public fields; a new node starts not known, with value zero.
 */
package app.codec.tables;

/**
 * One node of a tag tree; value is the node's current bound and known tells it is final.
 */
final class TagNode {
    public boolean known = false;
    public int value = 0;
    public TagNode() {
    }
}
