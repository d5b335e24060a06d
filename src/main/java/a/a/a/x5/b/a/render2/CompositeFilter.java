package a.a.a.x5.b.a.render2;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

/**
 * A composite filter that chains multiple {@link RowWriter} instances together.
 *
 * <p>Each row write is passed to every filter in array order.
 */
public class CompositeFilter
        implements RowWriter {
    /** The ordered array of filters to apply to rows. */
    private final RowWriter[] filters;

    /**
     * Creates a new composite filter chain from the given array of filters.
     *
     * @param filterList the array of filters to chain, in execution order
     */
    public CompositeFilter(RowWriter[] filterList) {
        // The array reference is kept as given, so later changes to it alter the chain.
        this.filters = filterList;
    }

    /**
     * Passes the pixel row data to each filter in the chain in sequence.
     *
     * @param region      the region of the pixel row
     * @param pixels      the pixel data as packed ARGB integers
     * @param localPoint  the first point passed to each filter
     * @param globalPoint the second point passed to each filter
     */
    @Override
    public final void writeRows(IntRect region, int[] pixels, IntPoint localPoint, IntPoint globalPoint) {
        // Every filter receives the same pixels array, so in-place changes by one filter are seen
        // by the next; order matters.
        for (RowWriter filter: this.filters) {
            filter.writeRows(region, pixels, localPoint, globalPoint);
        }
    }
}
