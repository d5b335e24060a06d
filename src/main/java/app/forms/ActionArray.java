/*
 * Exposes a PDF action's "Next" entry as a read-only collection of follow-up actions. The
 * constructor captures the "Next" object from the parent's dictionary, if there is one.
 * Enumeration wraps that object in an ActionIterator, which yields PdfAction instances one at a
 * time, and copyTo and size work from the same object. The items list is consulted by size only
 * when no "Next" entry was captured.
 */
package app.forms;

import java.util.Iterator;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections4.ObjectList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.PdfObject;

public final class ActionArray implements ElementCollection {
    /**
     * Returned by getSyncRoot for callers that synchronize on the collection.
     */
    private Object lock = new Object();
    private PdfAction action;
    /**
     * Either a single action dictionary or an array of them; null when the parent has no "Next"
     * entry.
     */
    private PdfObject nextActions;
    private ObjectList<PdfAction> items;

    ActionArray(PdfAction parent) {
        action = parent;
        if (parent != null && parent.getDictionary() != null
            && parent.getDictionary().hasName("Next")) {
            nextActions = parent.getDictionary().getEntryByName("Next");
        }
    }

    public final void delete() {
    }

    public final void delete(int index) {
    }

    @Override
    public final void copyTo(ArrayView destination, int offset) {
        // The destination must wrap a PdfAction[] or an array whose type info equals that of
        // Object[]; a null destination or any other array type raises ArgumentException.
        if (destination == null
            || !((ArrayView.getArray(destination)
                instanceof PdfAction[])
            || ValueConverter.getTypeInfo(ArrayView.getArray(destination).getClass())
                == ValueConverter.getTypeInfo(Object[].class))) {
            throw new ArgumentException(
                "Array can be only Object[] or PdfAction[].");
        } else {
            // Items are written to consecutive slots from offset, e.g. three actions with offset 2
            // fill slots 2, 3 and 4.
            Iterator<PdfAction> it = iterator();
            while (it.hasNext()) {
                PdfAction item = it.next();
                destination.setValue(item, offset);
                ++offset;
            }
        }
    }

    @Override
    public final ElementEnumerator enumerator() {
        // Each call builds a new iterator positioned before the first action.
        return new ActionIterator(nextActions);
    }

    @Override
    public final Iterator iterator() {
        return enumerator();
    }

    @Override
    public final Object getSyncRoot() {
        return lock;
    }

    @Override
    public final int size() {
        // An array "Next" counts its elements, and any other non-null value counts as one action,
        // which matches how ActionIterator walks it.
        if (nextActions != null) {
            if (nextActions.toArray() != null) {
                return nextActions.toArray().getCount();
            }
            return 1;
        }
        if (items != null) {
            return items.size();
        }
        return 0;
    }
}
