package graphics.path;

import geometry.CurveMath;
import geometry.path.PathEmitter;
import geometry.path.PathSegment;
import geometry.path.PathSink;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.path.steer.SteerDispatcher;

import java.util.Iterator;

/**
 * This class implements conversion from GlyphPath to GlyphInfo holding a PathItemList.
 */
public class GlyphPathConverter {

    private PathSegment source;

    /**
     * Constructor
     *
     * @param source is the source passed on to SteerDispatcher.
     */
    public GlyphPathConverter(PathSegment source) {
        this.source = source;
    }

    /**
     * Convert the input font glyph path to a glyph info. If the glyph path has close marks, it is
     * collected into a closed path. Else the processing is delegated to SteerDispatcher.
     *
     * @param input is input GlyphPath to convert.
     * @return glyph info with the converted path.
     */
    public GlyphInfo buildPath(GlyphPath input) {
        // Paths with close marks are rebuilt here as one closed path; all others go through
        // PathRecorder and SteerDispatcher.
        if (input.hasCloseMarks()) {
            PathItemList path = new PathCollector().collect(input);
            GlyphInfo glyphInfo = new GlyphInfo();
            glyphInfo.setPath(path);
            // End and max points are left null here; start and min points are never set on this
            // branch.
            glyphInfo.setEndPoint(null);
            glyphInfo.setMaxPoint(null);
            return glyphInfo;
        }
        return new SteerDispatcher().steer(source, PathRecorder.recordPath(input));
    }

    /**
     * Records only drawn segments; moveTo is kept aside, and collect adds the closing item itself.
     */
    static final class PathCollector implements PathSink {

        private PathItemList path;
        private FloatPoint firstPoint;

        public PathCollector() {
        }

        @Override
        public final void moveTo(float x, float y) {
            // Only the latest moveTo is kept, so with several subpaths firstPoint is the start of
            // the last one.
            firstPoint = new FloatPoint(x, y);
        }

        @Override
        public final void lineTo2(float x, float y) {
            path.append(PathItem.lineTo(x, y));
        }

        @Override
        public final void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            path.append(PathItem.cubicTo(x1, y1, x2, y2, x3, y3));
        }

        @Override
        public final void quadTo2(float x1, float y1, float x2, float y2) {
            path.append(PathItem.quadTo(x1, y1, x2, y2));
        }

        /**
         * Collect the input path, drop its last one or two items and rebuild it as a closed path
         * starting at the last end point.
         *
         * @param input input path.
         * @return output path with close segment.
         */
        public final PathItemList collect(GlyphPath input) {
            path = new PathItemList();
            firstPoint = null;
            PathEmitter.emitShape(input, this);
            // A shape with no moveTo is treated as starting at the origin.
            if (firstPoint == null) {
                firstPoint = new FloatPoint(0.0F, 0.0F);
            }
            //remember the last point in the path
            final Iterator<PathItem> it = path.descendingIterator();
            int step = 1;
            // A shape with no drawn segments makes this next() throw NoSuchElementException.
            FloatPoint lastPoint = it.next().getEndPoint();
            // A last segment ending on the first point is a closing edge, so the new start steps
            // back one more item.
            if (it.hasNext() && CurveMath
                    .pointsNear(lastPoint, firstPoint, 0.0001F)) {
                lastPoint = it.next().getEndPoint();
                step = 2;
            }
            //if the end point is near the first point, use the first point
            if (CurveMath.pointsNear(lastPoint, firstPoint, 0.0001F)) {
                lastPoint = firstPoint;
            }
            //cut the trailing items
            final Iterator<PathItem> it2 = path.descendingIterator();
            // Example: L(1,0) L(1,1) L(0,1) L(0,0) after moveTo(0,0) drops its last two items and
            // becomes M(0,1) L(0,0) L(1,0) L(1,1) close; without the final L(0,0) the result is
            // the same.
            for (int i = 0; i < step; i++) {
                it2.next();
                it2.remove();
            }
            path.prepend(PathItem.lineTo(firstPoint.getX(), firstPoint.getY()));
            path.prepend(PathItem.moveTo(lastPoint.getX(), lastPoint.getY()));
            path.append(PathItem.close());
            return path;
        }

        /**
         * Ignored, since collect appends its own close item.
         */
        @Override
        public final void closePath() {
            // no need to close path
        }

        @Override
        public final void done() {
        }

    }

}
