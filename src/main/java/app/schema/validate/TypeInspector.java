/*
 * Combines content-model states into new states. choice and sequence simplify away the invalid
 * state (root.getTokenizer) and EMPTY (root.getWriter) before they build a Choice or Sequence
 * node; oneOrMore always builds a node. Each node answers withPrefix by building, through the same
 * factory (root.getTypeChecker), the state that follows a start tag, so the simplification happens
 * at every matching step. isTrue tells whether the model may end at that state.
 */
package app.schema.validate;

/**
 * Builds the states of a document type's content-model automata (XML 1.0, section 3.2.1): the
 * choice of two automata, the sequence of two, and one or more repetitions of one. A state
 * answers a start tag with the state after it, or the model's invalid state when the element may
 * not start there (see Node2).
 */
final class TypeInspector {
    private final ParseContext2 root;

    TypeInspector(ParseContext2 root) {
        this.root = root;
    }

    /** Either of two automata; the invalid state drops out of a choice. */
    final Node2 choice(Node2 left, Node2 right) {
        Node2 invalid = root.getTokenizer();
        if (left == invalid)
            return right;
        if (right == invalid)
            return left;
        // Two identical EMPTY or getBuilder operands collapse into one; any other pair, even two
        // identical ones, becomes a new Choice.
        if (left == right && (left == root.getWriter() || left == root.getBuilder()))
            return left;
        return new Choice(root, left, right);
    }

    /** One automaton, then the other; the invalid state makes the sequence invalid, EMPTY drops out. */
    final Node2 sequence(Node2 left, Node2 right) {
        Node2 invalid = root.getTokenizer();
        if (left == invalid || right == invalid)
            return invalid;
        // EMPTY adds nothing to a sequence, so sequence(EMPTY, x) is x itself.
        if (left == root.getWriter())
            return right;
        if (right == root.getWriter())
            return left;
        return new Sequence(root, left, right);
    }

    /** One or more repetitions of an automaton. */
    final Node2 oneOrMore(Node2 children) {
        return new OneOrMore(root, children);
    }

    private static final class Choice extends Node2 {
        private final Node2 left;
        private final Node2 right;

        Choice(ParseContext2 root, Node2 left, Node2 right) {
            super(root);
            this.left = left;
            this.right = right;
        }

        @Override
        public Node2 withPrefix(String name) {
            return getRoot().getTypeChecker().choice(left.withPrefix(name), right.withPrefix(name));
        }

        @Override
        public Node2 self() {
            return getRoot().getTypeChecker().choice(left.self(), right.self());
        }

        @Override
        public boolean isTrue() {
            // A choice may end wherever either of its branches may end.
            return left.isTrue() || right.isTrue();
        }
    }

    private static final class Sequence extends Node2 {
        private final Node2 left;
        private final Node2 right;

        Sequence(ParseContext2 root, Node2 left, Node2 right) {
            super(root);
            this.left = left;
            this.right = right;
        }

        @Override
        public Node2 withPrefix(String name) {
            TypeInspector factory = getRoot().getTypeChecker();
            Node2 afterLeft = left.withPrefix(name);
            Node2 afterRight = right.withPrefix(name);
            // When the name cannot start the left part, it may start the right part only if the
            // left part may be empty; otherwise the whole sequence rejects it.
            if (afterLeft == getRoot().getTokenizer())
                return left.isTrue() ? afterRight : afterLeft;
            Node2 leftConsumed = factory.sequence(afterLeft, right);
            // When the left part may be empty, the name may either start the right part or
            // continue the left one, so both routes are kept as a choice. For example, (a?, b)
            // seeing "b" keeps the state after b.
            return left.isTrue() ? factory.choice(afterRight, leftConsumed) : leftConsumed;
        }

        @Override
        public Node2 self() {
            return isTrue() ? getRoot().getWriter() : getRoot().getTokenizer();
        }

        @Override
        public boolean isTrue() {
            return left.isTrue() && right.isTrue();
        }
    }

    private static final class OneOrMore extends Node2 {
        private final Node2 children;

        OneOrMore(ParseContext2 root, Node2 children) {
            super(root);
            this.children = children;
        }

        @Override
        public Node2 withPrefix(String name) {
            Node2 after = children.withPrefix(name);
            if (after == getRoot().getTokenizer())
                return after;
            TypeInspector factory = getRoot().getTypeChecker();
            // After one repetition the model may end (EMPTY) or repeat (this). For (a)+ seeing
            // "a", the next state is the state after a followed by that choice, so both a second
            // "a" and the end tag are accepted.
            return factory.sequence(after, factory.choice(getRoot().getWriter(), this));
        }

        @Override
        public Node2 self() {
            return isTrue() ? children.self() : getRoot().getTokenizer();
        }

        @Override
        public boolean isTrue() {
            return children.isTrue();
        }
    }
}
