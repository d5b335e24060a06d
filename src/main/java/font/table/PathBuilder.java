/*
 * Collects glyph drawing commands into a GlyphMetrics target. Each add method wraps its argument
 * in a new point or matrix object and appends it to the target table's entries. append and
 * appendShifted bring in entries from a ContextHolder, and finish hands the current ContourList to
 * the target's hints.
 */
package font.table;

final class PathBuilder
{

    private GlyphMetrics target;
    private ContourList currentPath;

    public PathBuilder(GlyphMetrics target)
    {
        currentPath = new ContourList();
        this.target = target;
        target.setGlyphIndex(1000);
    }

    final void append(ContextHolder source)
    {
        // Source entries are added as-is, so the target then holds the same objects as the source.
        for(PathSink c : source.getContext())
        {
            target.getTable().getEntries().add(c);
        }
    }

    final void appendShifted(ContextHolder source, double dx, double dy)
    {
        for(PathSink c : source.getContext())
        {
            // setPoint(dx, dy) is applied to the copy, never to the source entry c.
            PathSink copy = c.copy();
            copy.setPoint(dx, dy);
            target.getTable().getEntries().add(copy);
        }
    }

    public final void addHintMask(HintMask point)
    {
        MutablePoint2D p = new MutablePoint2D(point.getX(), point.getY());
        target.getTable().getEntries().add(p);
    }

    public final void addCurve(AffineMatrix3 matrix)
    {
        AffineMatrix m = new AffineMatrix(matrix.getX1(), matrix.getY1(), matrix.getX2(), matrix.getY2(), matrix.getX3(), matrix.getY3());
        target.getTable().getEntries().add(m);
    }

    public final void addLine(LineSegment segment)
    {
        MutablePoint q = new MutablePoint(segment.getStart(), segment.getEnd());
        target.getTable().getEntries().add(q);
    }

    public final void addMove(HintSegment segment)
    {
        MutablePoint2 s = new MutablePoint2(segment.getFirst(), segment.getSecond());
        target.getTable().getEntries().add(s);
    }

    public final void finish()
    {
        // The path is added at most once: after the first call currentPath is null, so later calls
        // add nothing.
        if(currentPath != null)
        {
            target.getHints().add(currentPath);
        }
        currentPath = null;
    }

    public final void setAdvance(double p0, double p1)
    {
        // p0 becomes the advance width and p1 the left bearing.
        target.setAdvanceWidth(p0);
        target.setLeftBearing(p1);
    }

}
