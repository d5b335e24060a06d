/*
 * Records a flattened shape emitted through PathSink as one GeneralPath per subpath, with a list
 * of line pieces and a closed flag for each, kept at matching indexes. Only lineTo2 and closePath
 * add line pieces; curveTo and quadTo2 extend the path alone. A subpath ends when it is closed or
 * when a point returns to its start. A later drawing call then starts a new subpath at the old
 * start point.
 */
package app.path.steer;

import a.a.a.x5.b.a.paint2.GlyphPath;
import geometry.CurveFactory;
import geometry.path.PathSink;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

final class PathRecorder implements PathSink {
	@Override
	public final void done() {}

	@Override
	public final void closePath() {
		if (current == null) {
			// With no open subpath, closing applies again to the last recorded one, using the
			// stored start and last points.
			if (!subpaths.isEmpty()) {
				GeneralPath path = subpaths.get(subpaths.size() - 1);
				path.closePath();
				segments.get(segments.size() - 1).add(new CurveFactory(lastX, lastY, startX, startY));
			}
		} else {
			current.closePath();
			segments.get(segments.size() - 1).add(new CurveFactory(lastX, lastY, startX, startY));
			endSubpath();
		}
	}

	private void beginSubpath (float x, float y)  {
		GeneralPath hrift = new GeneralPath();
		hrift.moveTo(x, y);
		subpaths.add(hrift);
		segments.add(new ArrayList<CurveFactory>());
		closed.add(false);
		current = hrift;
		startX = x;
		startY = y;
		lastX = x;
		lastY = y;
	}

	private GeneralPath currentPath () {
		// Drawing after a subpath has ended reopens from its start point; before any moveTo that
		// point is (0, 0).
		if (current == null) beginSubpath(startX, startY);
		return current;
	}

	private void endSubpath () {
		closed.set(closed.size() - 1, true);
		current = null;
	}

	@Override
	public final void moveTo(float x, float y) {
		beginSubpath(x, y);
	}

	@Override
	public final void lineTo2(float x, float y) {
		currentPath().lineTo(x, y);
		segments.get(segments.size()-1).add(new CurveFactory(lastX, lastY, x, y));
		lastX = x;
		lastY = y;
		if (x == startX && y == startY) {
			endSubpath();
		}
	}

	@Override
	public final void curveTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
		currentPath().curveTo(c1x, c1y, c2x, c2y, x, y);
		lastX = x;
		lastY = y;
		if (x == startX && y == startY) {
			endSubpath();
		}
	}

	@Override
	public final void quadTo2(float cx, float cy, float x, float y) {
		currentPath().quadTo(cx, cy, x, y);
		lastX = x;
		lastY = y;
		if (x == startX && y == startY) {
			endSubpath();
		}
	}

	private List<GeneralPath> subpaths = new ArrayList<GeneralPath>();
	private List<List<CurveFactory>> segments = new ArrayList<List<CurveFactory>>();
	private List<Boolean> closed = new ArrayList<Boolean>();
	private float startY;
	private float startX;
	private float lastY;
	private float lastX;
	private GeneralPath current;

	public final List<GlyphPath> toLayers () {
		List<GlyphPath> ps = new ArrayList<GlyphPath>(subpaths.size());
		for (GeneralPath p: subpaths) {
			ps.add(GlyphPath.fromShape(p));
		}
		return ps;
	}

	/**
	 * Returns the list itself, so further recording changes what callers see.
	 */
	public final List<Boolean> getClosed() {
		return closed;
	}

	public final List<List<CurveFactory>> getSegments() {
		return segments;
	}
}
