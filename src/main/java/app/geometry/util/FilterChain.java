/*
 * Sends each row batch to the next writer first and only then writes the same buffer through the
 * PixelWriter, so the PixelWriter receives whatever the next writer left in it.
 */
package app.geometry.util;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public class FilterChain implements RowWriter {
    private final PixelWriter filter;
    private final RowWriter next;

    public FilterChain(PixelWriter filter, RowWriter next) {
        this.filter = filter;
        this.next = next;
    }

    @Override
    public void writeRows(IntRect region, int[] buffer, IntPoint start, IntPoint end) {
        this.next.writeRows(region, buffer, start, end);
        this.filter.writePixels(region, buffer);
    }
}
