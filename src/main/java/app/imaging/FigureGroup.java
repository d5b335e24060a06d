/*
 * Collects FilterChain figures in insertion order and, when apply runs, passes the same
 * Transform2D to each of them in that order. The order value is fixed at construction and is 0 by
 * default. Figures can be added one at a time, with null rejected, or taken in bulk from another
 * group.
 */
package app.imaging;

import app.fax.tasks.TypeMarker;
import a.a.a.x5.collections.GrowableList;
import app.convert.Disposable;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;

@TypeMarker
public final class FigureGroup extends TransformStep
{
    private final GrowableList<FilterChain> figures;

    private int order;

    public FigureGroup()
    {
        this.figures = new GrowableList<FilterChain>();
    }

    public FigureGroup(int order)
    {
        this();
        this.order = order;
    }

    @Override
    public final void apply(Transform2D transform)
    {
        final GrowableList.Enumerator<FilterChain> enumerator = this.figures.enumerator();
        try
        {
            while (enumerator.hasNext())
            {
                enumerator.next().apply(transform);
            }
        }
        finally
        {
            // The enumerator is disposed only if it implements Disposable, and this happens even
            // when a figure's apply throws.
            if (ValueConverter.isInstanceOf(enumerator, Disposable.class))
            {
                enumerator.dispose();
            }
        }
    }

    public final int getOrder()
    {
        return this.order;
    }

    public final FilterChain[] getFigures()
    {
        // The figures come back in the order they were added.
        return this.figures.toArray((new FilterChain[0]));
    }

    public final void addFigure(FilterChain figure)
    {
        if (figure == null)
        {
            throw new NullArgumentException("figure");
        }

        this.figures.add(figure);
    }

    public final void addPath(FigureGroup addingPath)
    {
        if (addingPath == null)
        {
            throw new NullArgumentException("addingPath");
        }

        if (addingPath.figures.size() > 0)
        {
            final GrowableList.Enumerator<FilterChain> enumerator = addingPath.figures.enumerator();
            while (enumerator.hasNext())
            {
                // The other group's FilterChain references are appended as they are, so afterwards
                // both groups hold and transform the same objects.
                this.figures.add(enumerator.next());
            }
        }
    }
}
