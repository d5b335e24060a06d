/*
 * Subclasses supply advance and matches, and step, test and the default isNullable just call them;
 * the three index getters and the two setters share one int field. NONE is a sink: its advance
 * returns itself, so after one rejected child the automaton stays invalid whatever follows.
 */
package app.schema.validate;

/**
 * One state of the content-model automaton that checks an element's children against its
 * particle. advance is the start-element step (step its second name): it answers the state after
 * a child of that name, or NONE when the child is not allowed here. matches is the end-element
 * check (test its second name): may the element end in this state. isNullable tells whether the
 * state may be passed over with no child at all; unless a state says otherwise it is the end
 * check. getIndex (position, getIndexOffset) counts the occurrences this state has accepted.
 */
abstract class Step {
    /** The invalid state: it accepts every child and never lets the element end. EMPTY is the same. */
    static final Step NONE = new InvalidStep();
    /**
     * The same object as NONE, so an == comparison treats the two alike.
     */
    static final Step EMPTY = NONE;

    /**
     * Starts at 0 and holds whatever the last setIndex or setIndexOffset stored.
     */
    private int index;
    /** The context that builds the states of nested particles; stepBuilder is the same object. */
    StepContext context;
    StepContext stepBuilder;

    Step(StepContext context) {
        this.context = context;
        this.stepBuilder = context;
    }

    public abstract Step advance(String localName, String namespace);

    public Step step(String localName, String namespace) {
        return advance(localName, namespace);
    }

    abstract boolean matches();

    public boolean test() {
        return matches();
    }

    boolean isNullable() {
        return matches();
    }

    public final int getIndex() {
        return this.index;
    }

    public final int position() {
        return this.index;
    }

    public final int getIndexOffset() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final void setIndexOffset(int value) {
        this.index = value;
    }

    private static final class InvalidStep extends Step {
        InvalidStep() {
            // The shared invalid state has no context, so its context and stepBuilder are null.
            super(null);
        }

        @Override
        public final Step advance(String localName, String namespace) {
            return this;
        }

        @Override
        final boolean matches() {
            return false;
        }

        @Override
        final boolean isNullable() {
            // Overridden to false, the same answer the default would give because matches is
            // false.
            return false;
        }
    }
}
