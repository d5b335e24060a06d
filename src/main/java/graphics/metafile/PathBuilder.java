package graphics.metafile;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;

/**
 * Builds vector paths from point sequences or point sets.
 */
class PathBuilder {

    /**
     * Initializes a new instance; the argument is not used.
     */
    PathBuilder(int value) {
    }

    /**
     * Builds a single path from points and returns the constructed group.
     */
    static TextGroup buildPath(FloatPoint[] points, boolean closed) {
        // The group always holds exactly one child polyline, built from the whole point array.
        TextGroup result = new TextGroup();
        result.addChild(Polyline.fromPoints(points, closed));
        return result;
    }

    /**
     * Builds multiple paths and returns the constructed group.
     */
    static TextGroup buildPaths(FloatPoint[][] pointSets, boolean closed) {
        TextGroup result = new TextGroup();
        // Each point set becomes its own child, in array order. An empty pointSets array yields an
        // empty group.
        for (FloatPoint[] current : pointSets)
            result.addChild(Polyline.fromPoints(current, closed));

        return result;
    }

}
