package graphics.path;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Path item list is a class represented abstract path as list of path items. Items could be added
 * at the end or at the beginning.
 */
public class PathItemList {

    /**
     * A linked list keeps prepend and append constant-time.
     */
    private LinkedList<PathItem> items = new LinkedList<>();

    /**
     * @return the amount of items in the path.
     */
    public int size() {
        return items.size();
    }

    /**
     * Appends specified PathItem to the beginning of the list.
     *
     * @param item item to append.
     */
    public void prepend(PathItem item) {
        items.addFirst(item);
    }

    /**
     * Clear all items of path list. This method removes all items from the list. The list
     * afterwards will be empty.
     */
    public void clear() {
        this.items.clear();
    }

    /**
     * Appends specified PathItem to the end of this list
     */
    public void append(PathItem item) {
        items.addLast(item);
    }

    /**
     * @return the iterator with ascending order.
     */
    public Iterator<PathItem> iterator() {
        return items.iterator();
    }

    /**
     * @return the iterator with descending order.
     */
    public Iterator<PathItem> descendingIterator() {
        return items.descendingIterator();
    }

    /**
     * Builds the same path traversed in the opposite direction.
     *
     * @return the reversed path.
     */
    public PathItemList reverse() {
        // Tracks the current point; it starts at the origin when the path does not begin with
        // moveTo.
        PathItemList res = new PathItemList();
        float x = 0;
        float y = 0;
        for (final PathItem item : items) {
            final float[] coords = item.getCoords();
            // Each segment is re-emitted to end at the previous current point and prepended, which
            // reverses the order. Cubic control points swap places; close items are dropped.
            switch (item.getType()) {
                case 4: // lineTo
                    res.prepend(PathItem.lineTo(x, y));
                    x = coords[0];
                    y = coords[1];
                    break;
                case 8: // cubicTo
                    res.prepend(PathItem
                            .cubicTo(coords[2], coords[3], coords[0], coords[1], x,
                                    y));
                    x = coords[4];
                    y = coords[5];
                    break;
                case 6: // quadTo
                    res.prepend(PathItem.quadTo(coords[0], coords[1], x, y));
                    x = coords[2];
                    y = coords[3];
                    break;
                case 2: // moveTo
                    if (res.size() > 0) {
                        res.prepend(PathItem.moveTo(x, y));
                    }
                    x = coords[0];
                    y = coords[1];
                    break;
                default:
                    break;
            }
        }
        // Example: M(0,0) L(1,0) Q(2,0, 2,1) reverses to M(2,1) Q(2,0, 1,0) L(0,0).
        res.prepend(PathItem.moveTo(x, y));
        return res;
    }
}
