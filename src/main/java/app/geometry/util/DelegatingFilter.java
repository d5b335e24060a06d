/*
 * A RowWriter that forwards each call, with all four arguments unchanged, to the writer it wraps.
 */
package app.geometry.util;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public class DelegatingFilter implements RowWriter {
    private final RowWriter next;

    public DelegatingFilter(RowWriter next) {
        this.next = next;
    }

    @Override
    public void writeRows(IntRect region, int[] buffer, IntPoint start, IntPoint end) {
        this.next.writeRows(region, buffer, start, end);
    }
}
