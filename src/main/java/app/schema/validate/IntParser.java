/*
 * Starts content-model checking with a state that accepts one named element and no end.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * The state validation starts in: exactly one element, of the given name, may start; its content
 * is then checked by that element's own model, and this state answers the EMPTY state after it.
 * Ending before that element is not allowed.
 */
final class IntParser extends Node2 {
    private final String name;

    IntParser(ParseContext2 root, String name) {
        super(root);
        this.name = name;
    }

    @Override
    public final Node2 withPrefix(String name) {
        // The name is compared null-safely; any other name, or a second start, answers the invalid
        // state.
        return StringUtils2.equalsNullSafe(this.name, name) ? getRoot().getWriter() : getRoot().getTokenizer();
    }

    @Override
    public final Node2 self() {
        // Ending here always answers the invalid state, since the required element has not
        // started.
        return getRoot().getTokenizer();
    }
}
