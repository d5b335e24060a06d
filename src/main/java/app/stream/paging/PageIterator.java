/*
 * Exposes part of a FlatArray as a sequence of BufferViews, each paired with the rows of a tracker
 * rectangle that its elements cover. enumerator does all the work up front: it builds the complete
 * list of views and then hands out a plain iterator over it, and each call rebuilds the list. A
 * flat array yields one view over its native array. Any other array is opened as views over
 * start..start+count, honouring the read-only flag. A running element offset gives each view its
 * matching rows.
 */
package app.stream.paging;

import a.a.a.x5.b.a.flatarray.FlatArray;
import a.a.a.x5.b.a.views.ListView;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import app.buffer.proxy.BufferView;
import app.imaging.IntRect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Walks the elements start to start + count of a flat array as buffer views. A flat array built on
 * one native array gives a single view; any other gives one view per page that the array opens
 * over that range.
 */
public final class PageIterator<T> implements Enumerable<BufferView<T>>
{
    private final Class<T> elementType;
    private final FlatArray<T> delegate;
    /**
     * Its width is taken as the number of elements per row when element offsets are turned into
     * rows.
     */
    private final IntRect tracker;
    private final int start;
    private final int count;
    private final boolean readOnly;
    private final boolean validate;

    public PageIterator(Class<T> elementType, FlatArray<T> delegate, IntRect tracker, int start, int count, boolean readOnly, boolean validate)
    {
        this.elementType = elementType;
        this.delegate = delegate;
        this.tracker = tracker;
        this.start = start;
        this.count = count;
        this.readOnly = readOnly;
        this.validate = validate;
    }

    @Override
    public Enumerator<BufferView<T>> enumerator()
    {
        final List<BufferView<T>> views = new ArrayList<BufferView<T>>();
        if (this.delegate.isFlat())
        {
            // One view covers the whole range, and its rows start at start / width.
            views.add(new BufferView<T>(this.delegate.getArray(), this.start, this.count, rowsOf(this.start, this.count)));
        }
        else
        {
            // Each page view holds its own array; end is the view's element count.
            int first = this.start;
            // Every item is cast to ListView, so any other item type throws ClassCastException
            // here.
            for (Object item : this.delegate.asFlatArray().openView(this.start, this.count, this.readOnly))
            {
                ListView view = (ListView) item;
                // view.end is used as the element count both for the BufferView and for the row
                // count.
                views.add(new BufferView<T>(view.getArray(), view.start, view.end, rowsOf(first, view.end)));
                // Advances by each view's size. Example: start 0, width 100 and pages of 200 and
                // 100 elements give rows y..y+1 and then row y+2.
                first += view.end;
            }
        }
        final Iterator<BufferView<T>> iterator = views.iterator();
        // The list is complete before this enumerator exists, so dispose has nothing to release.
        // Calling next past the end throws the list iterator's NoSuchElementException.
        return new Enumerator<BufferView<T>>()
        {
            @Override
            public void dispose()
            {
            }

            @Override
            public boolean hasNext()
            {
                return iterator.hasNext();
            }

            @Override
            public BufferView<T> next()
            {
                return iterator.next();
            }
        };
    }

    /**
     * The rows of the tracker that the elements first to first + count hold (the pages are whole
     * rows of the tracker's width); the whole tracker when it has no width.
     */
    private IntRect rowsOf(int first, int count)
    {
        int width = this.tracker.width();
        // A zero or negative width cannot map offsets to rows, so each view gets the full tracker.
        if (width <= 0)
        {
            return this.tracker;
        }
        // Integer division truncates. Example: first 250, count 150 and width 100 give y + 2 and a
        // height of 1, so partial rows are dropped.
        return new IntRect(this.tracker.x(), this.tracker.y() + first / width, width, count / width);
    }
}
