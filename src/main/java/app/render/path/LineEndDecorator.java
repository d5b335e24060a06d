/*
 * Splits the cells of a CellGroup into polyline sub-paths, using each cell's column as an
 * operation: 0 starts a sub-path, 1 draws a line, 2 draws a Bezier curve and 3 adds a control
 * point. A starting cell that is hidden puts its sub-path in the head group, and any other
 * starting cell puts it in the tail group. A hidden line or curve end closes the current sub-path.
 * startOffset can shorten the first line segment and endOffset the last. build must run before the
 * getters return anything but null.
 */
package app.render.path;

import a.a.a.x5.collections.GrowableList;
import xfa.geometry.Cell;
import xfa.geometry.CellGroup;
import font.codec.DimensionFactory;
import app.convert.EncodingException;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;

/**
 * Разбирает точки контура на заливаемые и обводимые подконтуры,
 * укорачивая первый и последний отрезки на заданные отступы.
 */
public class LineEndDecorator {
    private TextGroup headPath;
    private TextGroup tailPath;
    private final CellGroup path;
    private final float startOffset;
    private final float endOffset;

    public LineEndDecorator(CellGroup path, float startOffset, float endOffset) {
        this.path = path;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    /**
     * Takes the vector from from to to, adjusts it with polarOffset(0, offset) and adds the result
     * to from, returning a new point without writing to either argument.
     */
    private static FloatPoint offsetPoint(FloatPoint from, FloatPoint to, float offset) {
        final app.util.FloatPoint spoint = new app.util.FloatPoint(
                to.getX() - from.getX(),
                to.getY() - from.getY())
                .polarOffset(0, offset);
        return new FloatPoint(from.getX() + spoint.xCoord, from.getY() + spoint.yCoord);
    }

    public final TextGroup getHeadPath() {
        return headPath;
    }

    public final TextGroup getTailPath() {
        return tailPath;
    }

    public final void build() {
        // Both groups are reset, so a second call rebuilds them instead of appending to the
        // earlier result.
        this.headPath = null;
        this.tailPath = null;

        // The stack holds the pending start point and any control points that wait for the next
        // line or curve.
        final GrowableList<Cell> stack = new GrowableList<>();

        final Cell[] positions = this.path.getCells();
        final int elementCount = positions.length;

        FloatPoint from = new FloatPoint();
        FloatPoint to = new FloatPoint();

        // mode is 0 when no sub-path is open, 1 while a head sub-path is filled and 2 while a tail
        // sub-path is filled. Any cell whose column is not 0 throws while mode is 0.
        int mode = 0;
        Polyline pathSegment = null;

        int elementIdx = 0;
        for (Cell element : positions) {
            // 0 — начало нового подконтура
            if (element.getColumn() == 0) {
                if (element.isHidden()) {
                    if (headPath == null) {
                        headPath = new TextGroup();
                    }

                    pathSegment = new Polyline();
                    this.headPath.addChild(pathSegment);
                    mode = 1;
                } else {
                    if (tailPath == null) {
                        tailPath = new TextGroup();
                    }

                    pathSegment = new Polyline();
                    this.tailPath.addChild(pathSegment);
                    mode = 2;
                }
            } else if (mode == 0) {
                throw new EncodingException("path type is undefined");
            }

            switch (element.getColumn()) {
                case 1: {
                    // A line needs exactly one pending point. For example, a sequence of move,
                    // control point, line leaves two points on the stack, so it throws here.
                    final Cell[] spoint = stack.toArray(new Cell[0]);
                    if (spoint.length != 1) {
                        throw new EncodingException("Size of point array must be equal 1 for 'Line To...' operation");
                    }

                    DimensionFactory.create(spoint[0]).copyTo(from);
                    DimensionFactory.create(element).copyTo(to);

                    // Index 1 is the first segment when the path opens with a single move, and its
                    // start is pulled toward to. The segment ending at the last cell has its end
                    // pulled back toward from. The offsets apply only to lines, so a curve at
                    // either end keeps its full length.
                    if (elementIdx == 1 && this.startOffset > 0) {
                        offsetPoint(from, to, this.startOffset).copyTo(from);
                    }
                    if (elementIdx == elementCount - 1 && this.endOffset > 0) {
                        offsetPoint(to, from, this.endOffset).copyTo(to);
                    }

                    pathSegment.addPoints(new FloatPoint[]{
                            from,
                            to,
                    });

                    // A visible end point stays on the stack as the start of the next segment. A
                    // hidden end point closes the sub-path and resets mode, so the next cell must
                    // be a move.
                    stack.clear();

                    if (!element.isHidden())
                        stack.add3(element);
                    else {
                        pathSegment.setClosed(true);
                        mode = 0;
                        pathSegment = null;
                    }
                }
                break;
                case 2: {
                    final Cell[] spoint = stack.toArray(new Cell[0]);
                    // A curve uses the previous end point and two control points from the stack,
                    // plus the current cell as its end, four points in all.
                    if (spoint.length != 3) {
                        throw new EncodingException("Size of point array must be equal 3 for 'Bezier To...' operation");
                    }

                    pathSegment.addCurves(new FloatPoint[]{
                            DimensionFactory.create(spoint[0]),
                            DimensionFactory.create(spoint[1]),
                            DimensionFactory.create(spoint[2]),
                            DimensionFactory.create(element)
                    });

                    stack.clear();

                    if (!element.isHidden())
                        stack.add3(element);
                    else {
                        pathSegment.setClosed(true);
                        mode = 0;
                        pathSegment = null;
                    }
                }
                break;
                case 0: {
                    // A move discards anything pending and makes this cell the start point for the
                    // segment that follows.
                    stack.clear();

                    stack.add3(element);
                }
                break;
                case 3: {
                    // промежуточная точка для следующей кривой
                    stack.add3(element);
                }
                break;
            }

            // Every cell is counted, including moves and unknown columns, so the offset checks
            // refer to positions in the whole array.
            elementIdx++;
        }
    }
}
