/*
 * Walks the children of the wrapped context node from first to last, one child per move.
 */
package xml.schema.model;

final class LogicalPredicate extends WrappedNode {
    public LogicalPredicate(BaseIterator context) {
        super(context);
    }

    private LogicalPredicate(LogicalPredicate other) {
        super(other, true);
    }

    @Override
    public final NodeSequence copy() {
        return new LogicalPredicate(this);
    }

    @Override
    public final boolean moveNextCore() {
        // position 0 moves to the first child, every later move to the next sibling
        if (this.getCurrentPosition() == 0) {
            if (this.navigator.moveToFirstChild()) {
                return true;
            }
        } else if (this.navigator.moveToNext()) {
            return true;
        }

        // Returns false once there is no first child or no further sibling, which ends the walk.
        return false;
    }
}
