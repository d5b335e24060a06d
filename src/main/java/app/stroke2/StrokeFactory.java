/*
 * Picks the stroke shape for a path segment from its pen: dashed, solid (single-segment) or plain
 * outlines. The pen transform then picks an unscaled, axis-scaled or conic-based variant.
 * createOuter and createInner route through the start or end cap value. buildDashed wraps a plain
 * line plus one stroke per dash pair in a CompoundShape.
 */
package app.stroke2;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.GlyphPath;
import geometry.Conic;
import geometry.CurveMath;
import geometry.path.PathSegment;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class StrokeFactory {
	
	/**
	 * custom selects the segment's own stroke width, otherwise the pen width; for example, width 3
	 * yields 1.5.
	 */
	private static float halfStrokeWidth(PathSegment seg, boolean custom) {
		float width;
		if (custom) {
			width = seg.getStrokeWidth();
		} else {
			width = seg.getPen().getWidth();
		}
		return width / 2;
	}
	
	/**
	 * Cap values with bits 4 to 7 clear (such as 0 to 15) go to the dashed path for 1 and the
	 * solid path otherwise. Any other value takes a half width directly, using the segment width
	 * unless the value is 255 and the relevant custom cap is default.
	 */
	private static Shape2 createForMode(PathSegment seg, int startOrEnd, boolean outerEnd, GlyphPath path) {
		boolean found = true;
		if ((startOrEnd & 0xF0) == 0) {
			if (startOrEnd == 1) {
				return buildDashed(seg, path, false);
			} else {
				return buildSolid(seg, path, false);
			}
		} else {
			// found stays true when the cap lookup throws, so the segment's own width is then
			// used.
			if (startOrEnd == 255) {
				try {
					if (outerEnd) {
						found = !seg.getPen().getCustomStartCap().isDefault();
					} else {
						found = !seg.getPen().getCustomEndCap().isDefault();
					}
				} catch (ArgumentException ex) {
					// Keep using the segment's own stroke width
				}
			}
			float half = halfStrokeWidth(seg, found);
			// A single-segment pen gets a SolidStroke carrying the first-turn test; everything
			// else gets a PlainStroke.
			if (isSingleSegment(seg.getPen(), path)){
				boolean convex = isConvexTurn(path);
				return new SolidStroke(half, convex);
			}
			else {
				return new PlainStroke(half);
			}
		}
	}
	
	public static Shape2 createLine(PathSegment seg) {
		return buildPlain(seg, false);
	}

	public static Shape2 createDashed(PathSegment seg, GlyphPath path) {
		return buildDashed(seg, path, false);
	}
	
	/**
	 * Falls back to buildSolid when the pen has no usable dash pattern.
	 */
	private static Shape2 buildDashed(PathSegment seg, GlyphPath path, boolean custom) {
		if (hasDashPattern(seg.getPen())) {
			float half = halfStrokeWidth(seg, false);
			AffineTransform t = seg.getPen().getTransform().getTransform();
			float scaleX = (float) t.getScaleX();
			float scaleY = (float) t.getScaleY();
			float shearX = (float) t.getShearX();
			float shearY = (float) t.getShearY();
			boolean identity = false, uniform = false;
			Conic conic = null;
			// Identity keeps the plain dash, pure axis scaling uses per-axis multipliers, and any
			// shear builds a conic from the matrix with the half width.
			if (scaleX == 1 && scaleY == 1 && shearX == 0 && shearY == 0) {
				identity = true;
			} else if (shearX == 0 && shearY == 0) {
				uniform = true;
			} else {
				conic = Conic.fromMatrix(half, scaleX, shearX, shearY, scaleY);
			}
			List<Shape2> dashes = new ArrayList<Shape2>();
			float[] w = seg.getPen().getCompoundArray();
			// Entries are read in pairs at even indices. For {0, 0.25, 0.5, 1} this makes dashes
			// (0, 0.25) and (0.5, 1); a trailing odd entry is never paired.
			for (int i=0; i<w.length-1; ++i) {
				if (i % 2 == 0) {
					float l0 = w[i];
					float l1 = w[i+1];
					Stroke2 dash;
					if (identity) {
						dash = new DashStroke(half, l0, l1);
					} else if (uniform) {
						dash = new ScaledDashStroke(half, l0, l1, scaleX, scaleY);
					} else {
						dash = new DashedSegment(l0, l1, conic);
					}
					dashes.add(dash);
				}
			}
			// The plain line comes from createLine, so it uses the pen width and the same
			// transform checks as buildPlain.
			return new CompoundShape(createLine(seg), dashes);
		} else {
			return buildSolid(seg, path, false);
		}
	}
	
	/**
	 * True only for a non-null array of even length of at least 2, excluding exactly {0, 1}, which
	 * spans the full width as a single pair.
	 */
	public static boolean hasDashPattern(Pen pen) {
		float[] lengths = pen.getCompoundArray();
		if (lengths != null && lengths.length > 1
				&& lengths.length % 2 != 1
				&& !(lengths.length == 2
				&& lengths[0] == 0
				&& lengths[1] == 1)) {
			return true;
		} else{
			return false;
		}
	}

	public static Shape2 createSolid(PathSegment seg, GlyphPath path) {
		return buildSolid(seg, path, false);
	}
	
	public static Shape2 createOuter(PathSegment seg, GlyphPath path) {
		return createForMode(seg, seg.getPen().getStartCap(), true, path);
	}
			
	/**
	 * Only single-segment pens get solid shapes with a turn flag; other pens get a plain stroke
	 * from buildPlain.
	 */
	private static Shape2 buildSolid(PathSegment seg, GlyphPath path, boolean custom) {
		if (isSingleSegment(seg.getPen(), path)) {
			boolean convex = isConvexTurn(path);
			float half = halfStrokeWidth(seg, custom);
			AffineTransform t = seg.getPen().getTransform().getTransform();
			float scaleX = (float) t.getScaleX();
			float scaleY = (float) t.getScaleY();
			float shearX = (float) t.getShearX();
			float shearY = (float) t.getShearY();
			// Same three-way transform split as in buildDashed, using exact float comparisons.
			if (scaleX == 1 && scaleY == 1 && shearX == 0 && shearY == 0) {
				return new SolidStroke(half, convex);
			} else if (shearX == 0 && shearY == 0) {
				return new ScaledSolidStroke(half, convex, scaleX, scaleY);
			} else {
				return new TransformedSolid(convex, Conic.fromMatrix(half, scaleX, shearX, shearY, scaleY));
			}
		} else {
			return buildPlain(seg, custom);
		}
	}

	private static Shape2 buildPlain(PathSegment seg, boolean custom) {
		float half = halfStrokeWidth(seg, custom);
		AffineTransform t = seg.getPen().getTransform().getTransform();
		float scaleX = (float) t.getScaleX();
		float scaleY = (float) t.getScaleY();
		float shearX = (float) t.getShearX();
		float shearY = (float) t.getShearY();
		if (scaleX == 1 && scaleY == 1 && shearX == 0 && shearY == 0) {
			return new PlainStroke(half);
		} else if (shearX == 0 && shearY == 0) {
			return new ScaledStroke(half, scaleX, scaleY);
		} else {
			return new ConicStroke(Conic.fromMatrix(half, scaleX, shearX, shearY, scaleY));
		}
	}

	public static Shape2 createInner(PathSegment seg, GlyphPath path) {
		return createForMode(seg, seg.getPen().getEndCap(), false, path);
	}
	
	/**
	 * Requires alignment 1, no dash pattern and a path without multiple subpaths.
	 */
	private static boolean isSingleSegment(Pen pen, GlyphPath path) {
		if (pen.getAlignment() == 1 
				&& !hasDashPattern(pen)
				&& !path.hasMultipleSubpaths()) {
			return true;
		} else {
			return false;
		}
	}
	
	// Compares the directions of the first two segments of the path.
	private static boolean isConvexTurn(GlyphPath path) {
		FloatPoint p1 = null;
		FloatPoint p2 = null;
		PathIterator it = path.pathIterator(null);
		float[] coords = new float[6];
		int c = 0;
		// Current point of the path
		float x = 0, y = 0;
		// Stops once two direction vectors are found or the path runs out.
		while (p1==null || p2==null) {
			if (it.isDone()) {
				break;
			}
			c = it.currentSegment(coords);
			switch (c) {
				case PathIterator.SEG_CLOSE:
					// A close does not move the current point, so the next line is measured from
					// the last end point.
					break;
				case PathIterator.SEG_MOVETO: 
					// Set start
					x = coords[0];
					y = coords[1];
					break;
				case PathIterator.SEG_LINETO:
					float xx = coords[0], yy = coords[1];
					float vx = xx - x;
					float vy = yy - y;
					if (p1==null) {
						p1 = new FloatPoint(vx, vy);
					} else {
						p2 = new FloatPoint(vx, vy);
					}
					// Reset start
					x = xx;
					y = yy;
					break;
				case PathIterator.SEG_QUADTO:
					float cx = coords[0], cy = coords[1];
					// Set end
					xx = coords[2];
					yy = coords[3];
					// Skip zero-length tangents
					vx = cx - x;
					vy = cy - y;
					if (vx == 0 && vy == 0) {
						vx = xx - x;
						vy = yy - y;
					}
					float wx = xx - cx;
					float wy = yy - cy;
					if (wx == 0 && wy == 0) {
						wx = xx - x;
						wy = yy - y;
					}
					// A curve found first supplies both its start and end tangents, which ends the
					// loop.
					if (p1==null) {
						p1 = new FloatPoint(vx, vy);
						p2 = new FloatPoint(wx, wy);
					} else {
						p2 = new FloatPoint(wx, wy);
					}
					// Reset start
					x = xx;
					y = yy;
					break;
				case PathIterator.SEG_CUBICTO:
					float ax = coords[0], ay = coords[1];
					float bx = coords[2], by = coords[3];
					// Set end point
					xx = coords[4];
					yy = coords[5];
					// Skip zero-length tangents
					vx = ax - x;
					vy = ay - y;
					if (vx == 0 && vy == 0) {
						vx = bx - x;
						vy = by - y;
						if (vx == 0 && vy == 0) {
							vx = xx - x;
							vy = yy - y;
						}
					}
					wx = xx - bx;
					wy = yy - by;
					if (wx == 0 && wy == 0) {
						wx = xx - ax;
						wy = yy - ay;
						if (wx == 0 && wy == 0) {
							wx = xx - x;
							wy = yy - y;
						}
					}
					if (p1==null) {
						p1 = new FloatPoint(vx, vy);
						p2 = new FloatPoint(wx, wy);
					} else {
						p2 = new FloatPoint(wx, wy);
					}
					// Reset start
					x = xx;
					y = yy;
					break;
				default:
					break;
			}
			it.next();
		}
		// An empty path yields a zero vector, and a path with one line compares that vector with
		// itself.
		if (p1 == null) {
			p1 = new FloatPoint(0, 0);
		}
		if (p2 == null) {
			p2 = p1;
		}
		return CurveMath.areParallel(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

}
