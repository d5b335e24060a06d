/*
 * Base of the content-model states: each step returns the next state, and every state knows the
 * grammar whose invalid state it answers.
 */
package app.schema.validate;

/**
 * One state of a document type's content-model automaton. withPrefix is the start-element step
 * (moveNext its second name), self the end-element step (moveEnd its second name). A step that
 * is not allowed answers the grammar's invalid state (ParseContext2.getTokenizer). isTrue tells
 * whether the element may end in this state; it is false unless a state says otherwise.
 */
public abstract class Node2 {
    private ParseContext2 root;

    Node2(ParseContext2 root) {
        this.root = root;
    }

    public final ParseContext2 getRoot() {
        return this.root;
    }

    /**
     * Only states where the content may end override this.
     */
    public boolean isTrue() {
        return false;
    }

    public abstract Node2 withPrefix(String name);

    public abstract Node2 self();

    /**
     * Gives the same state as withPrefix.
     */
    public final Node2 moveNext(String name) {
        return withPrefix(name);
    }

    public final Node2 moveEnd() {
        return self();
    }
}
