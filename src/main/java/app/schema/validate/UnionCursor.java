/*
 * Merges two cursors into one node sequence ordered by compareDocumentOrder. Each input has a flag
 * that is true while it holds a node not yet emitted. Each isAtEnd call advances only the inputs
 * whose flag is false, emits one pending node and clears that input's flag. It returns false once
 * neither input yields a node.
 */
package app.schema.validate;

import app.convert.InvalidStateException;

/**
 * Merges the items of two cursors in document order.
 */
final class UnionCursor extends Cursor2 {
    private Cursor2 first;
    private Cursor2 second;
    private boolean firstDone;
    private boolean secondDone;
    private NodeCursor match;

    /**
     * Both flags start false, so the first isAtEnd call advances each input before anything is
     * compared.
     */
    public UnionCursor(Cursor2 location, Cursor2 lhs, Cursor2 rhs) {
        super(location.getContext());
        first = lhs;
        second = rhs;
    }
    /**
     * Constructor used to support cloning mechanism.
     */
    private UnionCursor(UnionCursor that) {
        super(that);
        // The inputs and the match are copied so that a clone advances independently of this
        // cursor.
        first = (Cursor2) that.first.copy();
        second = (Cursor2) that.second.copy();
        firstDone = that.firstDone;
        secondDone = that.secondDone;
        match = that.match != null? that.match.copy() : null;
    }
    /**
     * Updates match.
     */
    private void updateMatch(NodeSequence value) {
        // The existing match is reused by moving it to the chosen node; a fresh copy is made only
        // when moveTo reports failure.
        if (match == null) {
            match = value.current().copy();
        } else {
            if (!match.moveTo(value.current())) {
                match = value.current().copy();
            }
        }
    }

    @Override
    public final boolean isAtEnd() {
        Cursor2 current = null;
        // did we consume first?
        if (!firstDone) {
            firstDone = this.first.advance();
        }
        // second?
        if (!secondDone) {
            secondDone = this.second.advance();
        }
        // empty
        if (firstDone == false && secondDone == false) {
            return false;
        }
        // only second remaining
        else if (firstDone == false) {
            secondDone = false;
            current = this.second;
        }
        // first remaining
        else if (secondDone == false) {
            firstDone = false;
            current = this.first;
        }
        // pick next ordered
        else {
            switch (this.first.current().compareDocumentOrder(this.second.current()))
            {
            // Both flags are cleared and the second's node is emitted, so both inputs advance on
            // the next call and the pair yields a single item.
            case 2:
                firstDone = false;
                secondDone = false;
                current = this.second;
                break;

            // The second's node is emitted while the first's stays pending for the next
            // comparison; cases 0 and 3 do the reverse.
            case 1:
                secondDone = false;
                current = this.second;
                break;

            case 0:
            case 3:
                firstDone = false;
                current = this.first;
                break;
            default:
                throw new InvalidStateException("Should not happen.");
            }
        }
        updateMatch(current);
        return true;
    }

    @Override
    public final NodeSequence copy() {
        return new UnionCursor(this);
    }

    @Override
    public final NodeCursor current() {
        return this.position() > 0? match : null;
    }
}
