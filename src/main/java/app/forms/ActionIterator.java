/*
 * Walks the value of a "Next" entry, which may be one action dictionary or an array of them, and
 * yields each item as a PdfAction. hasNext advances the cursor and next reads the item at it, so
 * hasNext must be called before each next; reset moves back to before the first item. Both hasNext
 * and next check the position against DocumentCore's page limit.
 */
package app.forms;

import app.collections3.ElementEnumerator;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfObject;

final class ActionIterator implements ElementEnumerator {
    private PdfObject node;
    /**
     * -1 means positioned before the first item.
     */
    private int index = -1;

    public ActionIterator(PdfObject value) {
        super();
        node = value;
    }

    @Override
    public final boolean hasNext() {
        // index + 2 is the 1-based position after advancing; when the limit check reports it
        // exceeded, iteration ends without moving the cursor.
        if (DocumentCore.exceedsPageLimit(
            ValueConverter.coerceTo(node, Context2.class), index + 2)) {
            return false;
        }
        ++index;
        // "Next" holds either a single action or an array of actions
        int maxIndex = node.isArray() ? node.toArray().getCount() : 1;
        // For a single dictionary, the first call gives index 0 < 1 (true) and the second gives 1
        // < 1 (false).
        return index < maxIndex;
    }

    @Override
    public final Object next() {
        // index + 1 is the 1-based position of the current item.
        DocumentCore.enforcePageLimit(
            ValueConverter.coerceTo(node, Context2.class), index + 1);
        return PdfAction.create((node.isArray()
            ? node.toArray().getObjectAt(index) : node).asDictionary());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void reset() {
        index = -1;
    }
}
