/*
 * The EMPTY state of a content model: it may always end, it answers any start tag with the model's
 * invalid state, and it is its own self().
 */
package app.schema.validate;

/**
 * The EMPTY content model's state: no child element may start, and the element may end here.
 */
final class XmlWriter extends Node2 {
    XmlWriter(ParseContext2 root) {
        super(root);
    }

    @Override
    public final boolean isTrue() {
        return true;
    }

    @Override
    public final Node2 withPrefix(String name) {
        return getRoot().getTokenizer();
    }

    @Override
    public final Node2 self() {
        return this;
    }
}
