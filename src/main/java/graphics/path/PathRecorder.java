package graphics.path;

import geometry.CurveMath;
import geometry.path.PathEmitter;
import geometry.path.PathSink;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.GlyphPath;

/**
 * Class PathRecorder is special kind of path sink intended for linear path recording.
 */
public class PathRecorder implements PathSink {

    /**
     * The reference is final but the point is mutable and public. moveTo, lineTo and the curve
     * methods update it to the end point of the last recorded segment.
     */
    public final FloatPoint lastPoint = new FloatPoint();
    private final PathItemList path = new PathItemList();

    public PathRecorder() {
    }

    /**
     * Construct and return the path items from input path.
     *
     * @param futurePath is the input path info.
     * @return the items of constructed path
     */
    public static PathItemList recordPath(GlyphPath futurePath) {
        PathRecorder recorder = new PathRecorder();
        PathEmitter.emitShape(futurePath, recorder);
        return recorder.getPath();
    }

    @Override
    public void moveTo(float x, float y) {
        path.append(PathItem.moveTo(x, y));
        lastPoint.setX(x);
        lastPoint.setY(y);
    }

    @Override
    public void lineTo2(float x, float y) {
        // Lines shorter than 1e-07 from the last point are dropped.
        if (CurveMath
                .pointsNear(lastPoint, new FloatPoint(x, y), 1e-07F)) {
            return;
        }
        path.append(PathItem.lineTo(x, y));
        lastPoint.setX(x);
        lastPoint.setY(y);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.append(PathItem.cubicTo(x1, y1, x2, y2, x3, y3));
        lastPoint.setX(x3);
        lastPoint.setY(y3);
    }

    @Override
    public void quadTo2(float x1, float y1, float x2, float y2) {
        path.append(PathItem.quadTo(x1, y1, x2, y2));
        lastPoint.setX(x2);
        lastPoint.setY(y2);
    }

    /**
     * Return the recorded path.
     *
     * @return the pathList being filled.
     */
    public PathItemList getPath() {
        return path;
    }

    @Override
    public void closePath() {
        // Closing does not reset lastPoint.
        path.append(PathItem.close());
    }

    @Override
    public void done() {
    }

}
