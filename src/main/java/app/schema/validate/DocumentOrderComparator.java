/*
 * Orders NodeSequence objects by the document order of their current nodes, through one shared
 * instance.
 */
package app.schema.validate;

import java.util.Comparator;

final class DocumentOrderComparator
        implements Comparator {
    public static DocumentOrderComparator INSTANCE = new DocumentOrderComparator();

    private DocumentOrderComparator() {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        NodeSequence pt1 = null;
        NodeSequence pt2 = null;
        if (obj1 instanceof NodeSequence) {
            pt1 = (NodeSequence) obj1;
        }
        if (obj2 instanceof NodeSequence) {
            pt2 = (NodeSequence) obj2;
        }
        // A first argument that is not a NodeSequence sorts first, even when the second one is not
        // a NodeSequence either.
        if (pt1 == null) {
            return -1;
        }
        if (pt2 == null) {
            return 1;
        }
        // A relation of 2 (same node) maps to 0 and a relation of 1 maps to -1. Both 0 and 3
        // (separate trees) fall through to 1.
        int relation = pt1.current().compareDocumentOrder(pt2.current());
        switch (relation) {
            case 1:
                return -1;
            case 2:
                return 0;
        }
        return 1;
    }
}
