package app.imaging;

import app.convert.NullArgumentException;
import a.a.a.x5.collections.GrowableList;
import app.fax.tasks.PublicApi;
import app.geometry.util.ObjectCloner;
import app.geometry.util.ValueCount;
import tag.wrapper.TagWrapper10;
import tag.wrapper.TagWrapper14;
import tag.wrapper.TagWrapper3;
import tag.wrapper.TagWrapper4;

import java.util.Iterator;

/**
 * A geometry built from rectangle, path and region segments.
 */
@PublicApi
public final class PathGeometry
{
    /**
     * Segments stay in insertion order. Each holds its own clone of the source figure or region,
     * so a caller's later edits do not reach this geometry.
     */
    private final GrowableList<ValueCount> paths = new GrowableList<ValueCount>();

    /**
     * Initializes a new instance of the {@link PathGeometry} class.
     */
    public PathGeometry()
    {
    }

    /**
     * Initializes a new instance of the {@link PathGeometry} class.
     *
     * @param rect The rectangle.
     */
    public PathGeometry(IntRect rect)
    {
        // The integer rectangle is converted to float coordinates for the single starting segment.
        paths.append(new TagWrapper4(FloatRect.fromIntRect(rect)));
    }

    /**
     * Initializes a new instance of the {@link PathGeometry} class. The input path will be cloned deeply.
     *
     * @param path The path figure which is used as mask. It can not be null.
     */
    public PathGeometry(FigureGroup path)
    {
        if (path == null) {
            throw new NullArgumentException("path");
        }

        // A deep clone is stored, so later changes to the caller's figure group do not alter this
        // mask.
        paths.append(new TagWrapper3((FigureGroup)ObjectCloner.deepClone(path)));
    }

    /**
     * Gets the segments of the geometry.
     *
     * @return The segments.
     */
    public final ValueCount[] getSegments()
    {
        return paths.toArray(new ValueCount[0]);
    }

    /**
     * Copies this instance deeply.
     *
     * @return The cloned {@link PathGeometry} instance.
     */
    public final PathGeometry copy()
    {
        PathGeometry copy = new PathGeometry();
        // Every segment is cloned, so the copy and this instance share no segment objects.
        Iterator<ValueCount> enumerrator = this.paths.enumerator();
        while (enumerrator.hasNext()) {
            ValueCount path = enumerrator.next();
            copy.paths.add((ValueCount)ObjectCloner.deepClone(path));
        }

        return copy;
    }

    /**
     * Adds the given path to this geometry mask. Cloning is executed internally.
     *
     * @param path The path to add. It can not be null.
     */
    public final void addPath(FigureGroup path)
    {
        if (path == null) {
            throw new NullArgumentException("path");
        }

        paths.append(new TagWrapper14((FigureGroup)ObjectCloner.deepClone(path)));
    }

    /**
     * Adds the given region to this geometry mask. Cloning is executed internally.
     *
     * @param region The region to add. It can not be null.
     */
    public final void addRegion(PathGeometry region)
    {
        if (region == null) {
            throw new NullArgumentException("region");
        }

        // The region is copied before appending. Passing this geometry to itself is therefore
        // safe: the appended copy holds only the earlier segments.
        paths.append(new TagWrapper10(region.copy()));
    }
}
