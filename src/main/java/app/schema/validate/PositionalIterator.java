package app.schema.validate;

/**
 * Iterator over the evaluator that stops once the evaluator's position no longer
 * compares equal to the context cursor captured at construction.
 */
final class PositionalIterator extends BooleanNode {

    private NodeCursor context;
    private boolean started;
    private boolean exhausted;

    /**
     * Initializes a new instance of the PositionalIterator class.
     */
    public PositionalIterator(Cursor2 input) {
        super(input);
        // The cursor is captured once here; copies share the same instance.
        context = input.current().copy();
    }

    /**
     * Private constructor used by copy().
     */
    private PositionalIterator(PositionalIterator it) {
        super(it, true);
        this.context = it.context;
        this.started = it.started;
        this.exhausted = it.exhausted;
    }

    /**
     * Advances the iteration; returns false once it is finished.
     */
    @Override
    public final boolean isAtEnd() {
        // Once finished, the iterator stays finished on every later call.
        if (this.exhausted) {
            return false;
        }

        if (!this.started) {
            this.started = true;

            int state = cursor.getNodeKind();

            // States 2 and 3 end the iteration before the evaluator is advanced.
            if (state == 2 || state == 3) {
                this.exhausted = true;
                return false;
            }

            cursor.isRootChild();

            // On the first step, the position is compared only when isValid accepts the context.
            if (!cursor.isSameNode(context)) {
                return true;
            }
        } else if (!cursor.moveToNextFollowing()) {
            this.exhausted = true;
            return false;
        }

        // Ends at the first position that does not compare equal to the captured context.
        if (cursor.compareDocumentOrder(this.context) != 0) {
            this.exhausted = true;
            return false;
        }

        return true;
    }

    /**
     * Return true.
     */
    @Override
    public final boolean isCacheable() {
        return true;
    }

    /**
     * Create a copy of this iterator.
     */
    @Override
    public final NodeSequence copy() {
        return new PositionalIterator(this);
    }
}
