/*
 * Extends the wrapped path with a point-by-point view. getCoords lists every stored point as x,y
 * pairs, and getSegmentTypes gives one type byte per point, with 0x80 marking a point that closes
 * its subpath and 0x20 marking points in the indices set. Building from a shape or appending runs
 * rebuild, which raises quadratic segments to cubics. simplify flattens cubics into runs of lines
 * by recursive halving, and computeBounds measures such a simplified copy, widened by a pen. The
 * GeneralPath held by BasePath and the indices set are the shared state, and reset clears both.
 */
package shape.path;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.convert.Holder;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.IntRect;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.AffineMatrix;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class CurvePath extends BasePath implements Copyable, Shape, Cloneable {

	public CurvePath() {
		super();
	}

	/**
	 * Point marks are copied only from a CurvePath source; any other shape starts with none.
	 */
	public CurvePath(Shape source) {
		super(source);
		if (source instanceof CurvePath) {
			indices = new HashSet<Integer>(((CurvePath) source).indices);
		}
		rebuild();
	}

	public CurvePath(GeneralPath source) {
		super(source);
		rebuild();
	}

	/**
	 * Re-emits the path with each quadratic segment raised to an equivalent cubic; a path with no
	 * quadratic segment returns untouched. The first pass records only segment types, because
	 * getCoords stores no entry for a close, so coordCount walks that flat array in step with the
	 * types.
	 */
	private void rebuild() {
		List<Byte> pointTypes = new ArrayList<Byte>();
		// Dump current path into ops
		PathIterator iterator = this.iterator(null);
		boolean onlyLines = true;
		while (!iterator.isDone()) {
			float[] coords = new float[6];
			int segmentType = iterator.currentSegment(coords);
			pointTypes.add((byte) segmentType);
			if (segmentType == PathIterator.SEG_QUADTO) {
				onlyLines = false;
			}
			iterator.next();
		}

		if (onlyLines) {
			return;
		}

		float[] coords = getCoords();
		int coordCount = 0;
		// Calls the overriding reset, which also sets the even-odd winding rule; coords already
		// holds every point, so no geometry is lost.
		this.reset();

		float start_x = 0;
		float start_y = 0;
		for (int i = 0; i < pointTypes.size(); i++) {
			switch (pointTypes.get(i)) {
			case PathIterator.SEG_MOVETO:
				coordCount += 2;
				start_x = coords[coordCount - 2];
				start_y = coords[coordCount - 1];
				this.moveTo(start_x, start_y);
				break;
			case PathIterator.SEG_LINETO:
				coordCount += 2;
				float end_x = coords[coordCount - 2];
				float end_y = coords[coordCount - 1];

				// A line back to the subpath start becomes a closePath unless it directly follows
				// the move (the zero-length line is dropped) or a close comes next (the line is
				// dropped and that close is emitted on its own).
				if ((end_x == start_x) && (end_y == start_y)) {
					if ((i > 0)
							&& (pointTypes.get(i - 1) != PathIterator.SEG_MOVETO)) {
						if (((i + 1) >= pointTypes.size())
								|| (pointTypes.get(i + 1) != PathIterator.SEG_CLOSE)) {
							this.closePath();
						}
					}
				} else {
					this.lineTo(end_x, end_y);
				}
				break;
			case PathIterator.SEG_QUADTO:
				// Convert the quadratic segment to a cubic one
				float lastX = coords[coordCount - 2];
				float lastY = coords[coordCount - 1];
				float cx1 = coords[coordCount + 0];
				float cy1 = coords[coordCount + 1];
				float x3 = coords[coordCount + 2];
				float y3 = coords[coordCount + 3];

				coordCount += 4;

				// The previous point is read from the two floats before coordCount, so a quadratic
				// needs a point ahead of it. Degree elevation puts the first control two thirds of
				// the way from the start to the quadratic control, and the second one third of the
				// way from that control to the end. Example: start (0,0), control (3,3) and end
				// (6,0) give (2,2), then 2+6/3 and 2+0 = (4,2), then (6,0).
				float pp1 = (cx1 - lastX) * 0.6666667f + lastX;
				float pp2 = (cy1 - lastY) * 0.6666667f + lastY;
				float pp3 = pp1 + (x3 - lastX) * 0.33333334f;
				float pp4 = pp2 + (y3 - lastY) * 0.33333334f;

				this.curveTo(pp1, pp2, pp3, pp4, x3, y3);
				break;
			case PathIterator.SEG_CUBICTO:
				this.curveTo(coords[coordCount + 0], coords[coordCount + 1],
						coords[coordCount + 2], coords[coordCount + 3],
						coords[coordCount + 4], coords[coordCount + 5]);
				coordCount += 6;
				break;
			case PathIterator.SEG_CLOSE:
				this.closePath();
				break;
			}
		}
	}

	/**
	 * Returns the winding rule for the given rule id.
	 * 
	 * @param ruleid
	 *            The rule id used to wind this polygon
	 * @return the rule id
	 */
	public static int normalizeRule(int ruleid) {
		// Every branch returns the input, so any rule id, known or not, passes through unchanged;
		// reset passes 0, which is PathIterator.WIND_EVEN_ODD.
		switch (ruleid) {
		case PathIterator.WIND_EVEN_ODD:
		case PathIterator.WIND_NON_ZERO:
			return ruleid;
		default:
			return ruleid;
		}
	}

	/**
	 * Subdivides a cubic at its midpoint until each piece is short enough, appending the end point
	 * of each accepted piece to points in curve order; the start point is never appended.
	 * threshold is compared with the squared distances from x0,y0 to the other three points, so 25
	 * accepts pieces whose points all lie within 5 units of the start. Returns false once depth 15
	 * is reached without passing that test, and the false propagates up, leaving points partly
	 * filled.
	 */
	private static boolean flattenCurve(float x0, float y0, float x1, float y1,
			float x2, float y2, float x3, float y3, float threshold, int depth,
			List<FloatPoint> points) {
		float x3_x0, y3_y0, cx1_x0, cy1_y0, cx2_x0, cy2_y0;
		x3_x0 = x3 - x0;
		y3_y0 = y3 - y0;
		cx1_x0 = x1 - x0;
		cy1_y0 = y1 - y0;
		cx2_x0 = x2 - x0;
		cy2_y0 = y2 - y0;
		boolean linear = ((x3_x0 * x3_x0 + y3_y0 * y3_y0) < threshold)
				&& ((cx1_x0 * cx1_x0 + cy1_y0 * cy1_y0) < threshold)
				&& ((cx2_x0 * cx2_x0 + cy2_y0 * cy2_y0) < threshold);
		if (linear) {
			points.add(new FloatPoint(x3, y3));
			return true;
		}
		if (depth >= 15) {
			return false;
		}
		depth++;
		float x0121, y0121, x1221, y1221, x12, y12, x0121_1221, y0121_1221;
		// x0121 and x1221 are second-level averages and x0121_1221 is the on-curve midpoint; the
		// left half uses x0, (x0+x1)/2, x0121 and the midpoint, and the right half uses the
		// midpoint, x1221, x12 and x3.
		x0121 = (x0 + x1 * 2 + x2) * 0.25f;
		y0121 = (y0 + y1 * 2 + y2) * 0.25f;
		x1221 = (x1 + x2 * 2 + x3) * 0.25f;
		y1221 = (y1 + y2 * 2 + y3) * 0.25f;
		x12 = (x2 + x3) * 0.5f;
		y12 = (y2 + y3) * 0.5f;
		x0121_1221 = (x0121 + x1221) * 0.5f;
		y0121_1221 = (y0121 + y1221) * 0.5f;
		if (!flattenCurve(x0, y0, (x0 + x1) * 0.5f, (y0 + y1) * 0.5f, x0121,
				y0121, x0121_1221, y0121_1221, threshold, depth, points)) {
			return false;
		}
		if (!flattenCurve(x0121_1221, y0121_1221, x1221, y1221, x12, y12, x3,
				y3, threshold, depth, points)) {
			return false;
		}
		return true;
	}

	/**
	 * segIdx is a point index into the x,y pairs of coords and must name a cubic's first control:
	 * the start is the pair before it, and the end is the pair two after it. For example, a move
	 * to (0,0) followed by a cubic gives four pairs, and segIdx 1 passes because 1+2 < 4. Returns
	 * false without touching nodes or types when there is no previous pair, when the end pair lies
	 * past the array, or when subdivision fails. On success each flattened point is added as
	 * SEG_LINETO.
	 */
	private static boolean flattenSegment(float[] coords, int segIdx,
			float threshold, List<FloatPoint> nodes, List<Byte> types) {
		if ((segIdx <= 0) || ((segIdx + 2) >= (coords.length / 2))) {
			return false;
		}
		FloatPoint start = new FloatPoint(coords[(segIdx - 1) * 2],
				coords[(segIdx - 1) * 2 + 1]);
		FloatPoint h1 = new FloatPoint(coords[segIdx * 2], coords[segIdx * 2 + 1]);
		FloatPoint h2 = new FloatPoint(coords[(segIdx + 1) * 2],
				coords[(segIdx + 1) * 2 + 1]);
		FloatPoint end = new FloatPoint(coords[(segIdx + 2) * 2],
				coords[(segIdx + 2) * 2 + 1]);
		List<FloatPoint> segmentPoints = new ArrayList<FloatPoint>();

		if (flattenCurve(start.getX(), start.getY(), h1.getX(), h1.getY(),
				h2.getX(), h2.getY(), end.getX(), end.getY(), threshold, 0,
				segmentPoints)) {
			// Adding points to nodeList (already processed)
			if (segmentPoints.size() > 0) {
				nodes.add(segmentPoints.get(0));
				types.add((byte) PathIterator.SEG_LINETO);
			}
			int iterationCount = segmentPoints.size();
			for (int i = 1, l = iterationCount; i < l; i++) {
				nodes.add(segmentPoints.get(i));
				types.add((byte) PathIterator.SEG_LINETO);
			}
			segmentPoints.clear();
		} else {
			segmentPoints.clear();
			return false;
		}
		return true;
	}

	/**
	 * Point positions, in getCoords pair order, whose type bytes getSegmentTypes ORs with 0x20.
	 */
	private HashSet<Integer> indices = new HashSet<Integer>();

	public void markLastSegment() {
		// Marks the current last point, since addIndex stores its argument minus one.
		addIndex(countPoints());
	}

	public FloatPoint getLastPoint() {
		float[] coords = getCoords();
		if (coords.length == 0) {
			// Thrown on an empty path; after a close the result is still the last stored point,
			// not the subpath start.
			throw new ArgumentException("Invalid parameter used.");
		}
		return new FloatPoint(coords[coords.length - 2],
				coords[coords.length - 1]);
	}

	/**
	 * Marks the point before the given index.
	 * 
	 * @param indexTo
	 *            The index following the point to mark.
	 */
	public void addIndex(int indexTo) {
		// Zero or negative values are ignored, and duplicates collapse in the set.
		if (indexTo > 0) {
			indices.add(indexTo - 1);
		}
	}

	/**
	 * Copies the result of computeBounds into the rect held by boundsHolder, casting each field to
	 * int, which truncates toward zero (x -1.5 becomes -1, width 7.9 becomes 7). Returns false,
	 * changing nothing, when the holder is empty or computeBounds fails.
	 */
	public boolean fillBounds(Holder<IntRect> boundsHolder, AffineMatrix tf,
			Pen pen) {
		FloatRect bounds = new FloatRect();
		IntRect expectedBounds = boundsHolder.value;
		if (expectedBounds == null) {
			return false;
		}
		if (!this.computeBounds(new Holder<FloatRect>(bounds), tf, pen)) {
			return false;
		}
		expectedBounds.setX((int) bounds.getX());
		expectedBounds.setY((int) bounds.getY());
		expectedBounds.setWidth((int) bounds.getWidth());
		expectedBounds.setHeight((int) bounds.getHeight());
		return true;
	}

	public HashSet<Integer> getIndices() {
		// Returns the live set; editing it changes which points get flagged.
		return indices;
	}

	/**
	 * Collects every point as consecutive x,y floats: one pair per move or line, two pairs per
	 * quadratic, three per cubic, and none for a close. The result is trimmed to the used count.
	 */
	public float[] getCoords() {
		float[] coords = new float[6];
		float[] nums = new float[20];
		int count = 0;
		PathIterator iterator = iterator(null);
		while (!iterator.isDone()) {
			int type = iterator.currentSegment(coords);
			// Grows before a six-float segment could overrun the buffer, by the buffer's own
			// length capped at 500, so the length goes 20, 40, 80, 160, 320, 640, then 1140.
			if ((count + coords.length) >= nums.length) {
				int incBy = nums.length;
				if (incBy > 500) {
					incBy = 500;
				}

				float[] expandedCoords = new float[nums.length + incBy];
				System.arraycopy(nums, 0, expandedCoords, 0, nums.length);
				nums = expandedCoords;
			}
			switch (type) {
			case PathIterator.SEG_MOVETO:
				nums[count++] = coords[0];
				nums[count++] = coords[1];
				break;
			case PathIterator.SEG_LINETO:
				nums[count++] = coords[0];
				nums[count++] = coords[1];
				break;
			case PathIterator.SEG_CUBICTO:
				nums[count++] = coords[0];
				nums[count++] = coords[1];
				nums[count++] = coords[2];
				nums[count++] = coords[3];
				nums[count++] = coords[4];
				nums[count++] = coords[5];
				break;
			case PathIterator.SEG_QUADTO:
				nums[count++] = coords[0];
				nums[count++] = coords[1];
				nums[count++] = coords[2];
				nums[count++] = coords[3];
				break;
			}
			iterator.next();
		}

		float[] result = new float[count];
		System.arraycopy(nums, 0, result, 0, result.length);
		return result;
	}

	/**
	 * Counts points with the same per-segment rule as getCoords and getSegmentTypes, so it equals
	 * countCoordPairs without building the array.
	 */
	public int countPoints() {
		int pointCount = 0;
		PathIterator iterator = iterator(null);
		while (!iterator.isDone()) {
			int type = iterator.currentSegment(new float[6]);
			switch (type) {
			case PathIterator.SEG_MOVETO:
				pointCount += 1;
				break;
			case PathIterator.SEG_LINETO:
				pointCount += 1;
				break;
			case PathIterator.SEG_CUBICTO:
				pointCount += 3;
				break;
			case PathIterator.SEG_QUADTO:
				pointCount += 2;
				break;
			}
			iterator.next();
		}

		return pointCount;
	}

	public int countCoords() {
		return getCoords().length;
	}

	/**
	 * Looks only at the final segment; an empty path counts as closed, so appendShape onto an
	 * empty path never connects.
	 */
	public boolean isClosed() {
		PathIterator iterator = iterator(null);
		int type = -1;
		while (!iterator.isDone()) {
			type = iterator.currentSegment(new float[6]);
			iterator.next();
		}
		if (type == -1) {
			return true;
		}
		return type == PathIterator.SEG_CLOSE;
	}

	public int countCoordPairs() {
		return countCoords() / 2;
	}

	@Override
	public void append(Shape s, boolean connect) {
		// Rebuilding turns quadratic segments from the appended shape into cubics.
		super.append(s, connect);
		rebuild();
	}

	@Override
	public void reset() {
		super.reset();
		// Also restores the even-odd winding rule and drops all point marks.
		this.setWindingRule(normalizeRule(0));
		this.indices.clear();
	}

	public PathIterator getFlattenedIterator(AffineTransform t, double flatness) {
		// FlatteningPathIterator replaces each curve with line segments that stay within flatness
		// of it.
		return new FlatteningPathIterator(iterator(t), flatness);
	}

	public void appendShape(Shape shape) {
		// With connect set, the shape's first move becomes a line from the current end; this
		// happens only when the path is not closed.
		this.append(shape, !this.isClosed());
	}

	/**
	 * Transforms coordslength/2 points of the getCoords array, starting at float offset, then
	 * rebuilds the path with the original segment types; points outside that range keep their
	 * place. Example: offset 2 with coordslength 4 moves only the second and third points. offset
	 * plus coordslength must stay within the array, and the reset drops the point marks.
	 */
	public void transformCoords(AffineTransform transform, int offset,
			int coordslength) {
		float[] coords = getCoords();
		List<Byte> types = new ArrayList<Byte>();
		PathIterator iterator = iterator(null);
		while (!iterator.isDone()) {
			types.add((byte) iterator.currentSegment(new float[6]));
			iterator.next();
		}

		transform.transform(coords, offset, coords, offset, coordslength / 2);
		this.reset();

		int buffer_position = 0;
		for (byte pathType : types) {
			switch (pathType) {
			case PathIterator.SEG_MOVETO:
				// Java evaluates arguments left to right, so each buffer_position++ reads x and
				// then y in order.
				this.moveTo(coords[buffer_position++],
						coords[buffer_position++]);
				break;
			case PathIterator.SEG_LINETO:
				this.lineTo(coords[buffer_position++],
						coords[buffer_position++]);
				break;
			case PathIterator.SEG_QUADTO:
				quadTo(coords[buffer_position++], coords[buffer_position++],
						coords[buffer_position++], coords[buffer_position++]);
				break;
			case PathIterator.SEG_CUBICTO:
				curveTo(coords[buffer_position++], coords[buffer_position++],
						coords[buffer_position++], coords[buffer_position++],
						coords[buffer_position++], coords[buffer_position++]);
				break;
			case PathIterator.SEG_CLOSE:
				closePath();
				break;
			default:
				throw new IllegalStateException("Invalid path point type="
						+ pathType);
			}
		}
	}

	/**
	 * Replaces every cubic with a run of lines from flattenCurve, keeping moves, lines, quadratics
	 * and close flags. A path with no cubic is left as it is. If any cubic fails to flatten, the
	 * whole path becomes a dot at the origin. Returns true on every path shown.
	 */
	public boolean simplify(AffineMatrix tf, float threshold) {

		List<FloatPoint> nodeList = new ArrayList<FloatPoint>();
		List<Byte> types = new ArrayList<Byte>();
		float[] coords;
		byte[] segtypes;
		// If a transform is specified, replace the path by its transformed bounding box
		if (tf != null) {
			// The transformed bounding rectangle contains only moves, lines and a close, so
			// whenever tf is given the cubic check below returns at once.
			Rectangle2D bounds = this.getBoundingBox();
			this.reset();
			this.appendShape(tf.getTransform().createTransformedShape(bounds));
		}

		// Curve check
		if (!this.hasCubic()) {
			return true;
		}

		// Pre-process our curves
		coords = getCoords();
		segtypes = getSegmentTypes();

		int i = 0;
		boolean segFullProcessedOK = true;
		while (i < (coords.length / 2)) {
			FloatPoint point = new FloatPoint(coords[i * 2], coords[i * 2 + 1]);
			// Retrieve Segment type (only interested by curve segment)
			byte segType = segtypes[i];
			// Matches any point whose low two bits are 3, so a cubic point still matches after an
			// 0x80 or 0x20 flag is set; i is then the cubic's first control, and its start is
			// already in nodeList.
			if ((segType & (byte) PathIterator.SEG_CUBICTO) == PathIterator.SEG_CUBICTO) {
				segFullProcessedOK = flattenSegment(coords, i, Math.abs(threshold), nodeList,
						types);

				if (!segFullProcessedOK) {
					break;
				}

				// Keep the close of the cubic's end point on the last flattened point
				if ((segtypes[i + 2] & 0x80) != 0) {
					// 0x81 is read back below as a line followed by closePath.
					types.set(types.size() - 1, (byte) 0x81);
				}

				// Skip cp's
				i += 2;
			} else {
				nodeList.add(point);
				types.add(segType);
			}
			i++;
		}

		// If error occurred, draw a dot
		if (!segFullProcessedOK) {
			// The path is rebuilt as a move and three lines, all at (0,0).
			FloatPoint point = new FloatPoint(0, 0);
			nodeList = new ArrayList<FloatPoint>();
			types = new ArrayList<Byte>();
			nodeList.add(point);
			types.add((byte) PathIterator.SEG_MOVETO);
			nodeList.add(point);
			types.add((byte) PathIterator.SEG_LINETO);
			nodeList.add(point);
			types.add((byte) PathIterator.SEG_LINETO);
			nodeList.add(point);
			types.add((byte) PathIterator.SEG_LINETO);
		}

		this.reset();

		int count = types.size();
		for (int j = 0; j < count; j++) {
			// The mask undoes sign extension of flagged bytes and clears the index flag 0x20; 0x81
			// stored as a byte reads as -127 without it.
			int pathType = types.get(j) & 0xDF;
			switch (pathType) {
			case PathIterator.SEG_MOVETO:
				this.moveTo(nodeList.get(j).getX(), nodeList.get(j).getY());
				break;
			case PathIterator.SEG_LINETO:
				this.lineTo(nodeList.get(j).getX(), nodeList.get(j).getY());
				break;
			case PathIterator.SEG_CLOSE:
				this.closePath();
				break;
			case PathIterator.SEG_QUADTO:
				// A quadratic takes its control at j and its end at j+1 and closes when that end
				// carries 0x80; j++ skips the end.
				this.quadTo(nodeList.get(j).getX(), nodeList.get(j).getY(),
						nodeList.get(j + 1).getX(), nodeList.get(j + 1).getY());
				if ((types.get(j + 1) & 0x80) != 0) {
					this.closePath();
				}
				j++;
				break;
			// Move point that closes its subpath
			case 0x80:
				this.moveTo(nodeList.get(j).getX(), nodeList.get(j).getY());
				this.closePath();
				break;
			// Line point that closes its subpath, optionally flagged as index
			case 0x81:
			case 0xA1:
				this.lineTo(nodeList.get(j).getX(), nodeList.get(j).getY());
				this.closePath();
				break;
			default:
				throw new IllegalStateException("Invalid path point type="
						+ pathType);
			}
		}
		return true;
	}

	@Override
	public Object copy() {
		// Goes through the Shape constructor, so the copy gets its own geometry and a copy of the
		// index set.
		return new CurvePath(this);
	}

	/**
	 * Writes into the rect held by bounds the axis-aligned extent of a simplified copy, so this
	 * path is not changed; curves are measured by their flattened points, taken within 5 units
	 * because 25 is a squared distance. An empty path gives a zero rect, and a null holder value
	 * returns false.
	 */
	public boolean computeBounds(Holder<FloatRect> bounds, AffineMatrix tf,
			Pen pen) {
		FloatRect internalBounds = bounds.value;
		if (internalBounds == null) {
			return false;
		}

		PathIterator iterator = this.iterator(null);

		if (iterator.isDone()) {
			internalBounds.setX(0);
			internalBounds.setY(0);
			internalBounds.setWidth(0);
			internalBounds.setHeight(0);
		} else {

			// Fully simplify
			CurvePath simplePath = (CurvePath) this.copy();
			if (!simplePath.simplify(tf, 25)) {
				return true;
			}

			float[] coords = simplePath.getCoords();

			// Start with the first point as minimum
			FloatPoint pt = new FloatPoint(coords[0], coords[1]);
			internalBounds.setX(pt.getX());
			internalBounds.setY(pt.getY());

			// Check if the path has a single point
			if (simplePath.countCoordPairs() == 1) {
				internalBounds.setWidth(0);
				internalBounds.setHeight(0);
				return true;
			}

			// Reset Max X and Max Y for now
			internalBounds.setWidth(pt.getX());
			internalBounds.setHeight(pt.getY());

			for (int i = 1; i < (coords.length / 2); i++) {
				FloatPoint ptN = new FloatPoint(coords[i * 2], coords[i * 2 + 1]);

				if (ptN.getX() < internalBounds.getX()) {
					internalBounds.setX(ptN.getX());
				}

				if (ptN.getY() < internalBounds.getY()) {
					internalBounds.setY(ptN.getY());
				}

				if (ptN.getX() > internalBounds.getWidth()) {
					internalBounds.setWidth(ptN.getX()); // Max value for now
				}

				if (ptN.getY() > internalBounds.getHeight()) {
					internalBounds.setHeight(ptN.getY()); // Max value for now
				}
			}

			// Turn the maximum values into width and height
			internalBounds.setWidth(internalBounds.getWidth()
					- internalBounds.getX());
			internalBounds.setHeight(internalBounds.getHeight()
					- internalBounds.getY());

			// Example: points (2,3) and (10,7) give x 2, y 3, width 8, height 4; a pen of width 4
			// then makes x 0, y 1, width 12, height 8.
			if (pen != null) {
				// Pen widths below 1 count as 1, so any pen widens the rect by at least half a
				// unit on each side.
				float offset = pen.getWidth() < 1 ? 1 : pen.getWidth();
				float halfOffset = (float) (offset / 2.0);
				internalBounds.setX(internalBounds.getX() - halfOffset);
				internalBounds.setY(internalBounds.getY() - halfOffset);
				internalBounds.setWidth(internalBounds.getWidth() + offset);
				internalBounds.setHeight(internalBounds.getHeight() + offset);
			}
		}
		return true;
	}

	/**
	 * Builds one byte per point, in getCoords pair order, repeating the segment type for each of
	 * its points. A close ORs 0x80 into the byte of the point before it, and each index in the set
	 * ORs 0x20. Example: a move, a cubic and a close give 0x00, 0x03, 0x03, 0x83.
	 */
	public byte[] getSegmentTypes() {

		byte[] types = new byte[20];
		int pointCount = 0;

		PathIterator iterator = iterator(null);
		while (!iterator.isDone()) {
			int type = iterator.currentSegment(new float[6]);
			// Leaves room for the up to three bytes a cubic adds.
			if ((pointCount + 3) >= types.length) {
				int incBy = types.length;
				if (incBy > 500) {
					incBy = 500;
				}

				byte[] typesCopy = new byte[types.length + incBy];
				System.arraycopy(types, 0, typesCopy, 0, types.length);
				types = typesCopy;
			}

			switch (type) {
			case PathIterator.SEG_MOVETO:
			case PathIterator.SEG_LINETO:
				types[pointCount++] = (byte) type;
				break;
			case PathIterator.SEG_CUBICTO:
				types[pointCount++] = (byte) type;
				types[pointCount++] = (byte) type;
				types[pointCount++] = (byte) type;
				break;
			case PathIterator.SEG_QUADTO:
				types[pointCount++] = (byte) type;
				types[pointCount++] = (byte) type;
				break;
			case PathIterator.SEG_CLOSE:
				// Flag the last point as closing its subpath
				types[pointCount - 1] |= 0x80;
				break;
			}
			iterator.next();
		}

		// Flag the indexed points
		for (int index : indices) {
			// Index positions refer to points, not segments, matching the numbering used by
			// countPoints.
			types[index] |= 0x20;
		}
		return Arrays.copyOf(types, pointCount);
	}

	public boolean hasCubic() {
		PathIterator iterator = iterator(null);
		while (!iterator.isDone()) {
			int type = iterator.currentSegment(new float[6]);
			// The byte casts leave the small segment constants unchanged; the method returns at
			// the first cubic.
			if ((byte) type == (byte) PathIterator.SEG_CUBICTO) {
				return true;
			}
			iterator.next();
		}
		return false;
	}
}
