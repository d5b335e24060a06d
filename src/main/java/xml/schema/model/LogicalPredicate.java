package xml.schema.model;

final class LogicalPredicate extends WrappedNode {
    public LogicalPredicate(BaseIterator context) {
        super(context);
    }

    /**
     * Copy constructor used by copy(), so each copy is a new instance built from this one rather
     * than this object itself.
     */
    private LogicalPredicate(LogicalPredicate other) {
        super(other, true);
    }

    @Override
    public final NodeSequence copy() {
        return new LogicalPredicate(this);
    }

    @Override
    public final boolean moveNextCore() {
        // mode 0 asks the start condition, every other mode the end condition
        if (this.getMode() == 0) {
            if (this.base.matchesStart()) {
                return true;
            }
        } else if (this.base.matchesEnd()) {
            return true;
        }

        return false;
    }
}
