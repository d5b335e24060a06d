/*
 * Adds the flattened cap outline, its recorded pieces and closed flags, the crossing point and
 * whether the cut subpath is closed.
 */
package app.path.steer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.GlyphPath;
import geometry.CurveFactory;

import java.util.List;

class PathState extends StateBase {
	public List<List<CurveFactory>> segments;
	public List<Boolean> closed;
	public GlyphPath path;
	public float scale;
	public boolean reversed = false;
	public FloatPoint hit = null;
}
