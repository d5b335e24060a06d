package app.schema.validate;

/**
 * Cursor that takes its items from another node sequence.
 */
final class FilterCursor extends Cursor2 {
    private NodeSequence operand;
    /**
     * Constructor used to support cloner mechanisms.
     */
    private FilterCursor(FilterCursor that) {
        super(that);
        // The operand is copied so that the clone and the original advance independently.
        operand = that.operand.copy47();
    }
    /**
     * Constructs a new expression object.
     */
    public FilterCursor(NodeSequence expression, Context2 context) {
        super(context);
        operand = expression;
    }

    @Override
    public final boolean isAtEnd() {
        // Each call advances the operand one step and returns what that advance returned.
        return operand.advance();
    }

    @Override
    public final NodeSequence copy() {
        return new FilterCursor(this);
    }

    @Override
    public final NodeCursor current() {
        return operand.current();
    }
}
