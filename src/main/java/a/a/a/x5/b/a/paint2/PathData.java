/*
 * Converts a java.awt Shape into two parallel arrays, with one point and one type byte per point,
 * by walking the PathIterator of a CurvePath. Each segment stores its PathIterator code once for
 * every point it adds, a close sets 0x80 on the previous type byte, and indices that a CurvePath
 * reports get 0x20 set. Both arrays are trimmed to the number of points written, so they have the
 * same length.
 */
package a.a.a.x5.b.a.paint2;

import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.paint.FloatPoint;
import shape.path.CurvePath;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Arrays;
import java.util.HashSet;

public final class PathData implements Copyable {
	/**
	 * Segment types, one for each entry of {@link #points}.
	 */
	private byte[] segmentTypes;
	/**
	 * Coordinates of the path points.
	 */
	private FloatPoint[] points;

	/**
	 * Converts the shape into segment types and points.
	 *
	 * @param shape the shape to convert
	 */
	public PathData(Shape shape) {
		CurvePath curvePath;
		HashSet<Integer> indices;

		// A CurvePath supplies its own indices to flag; any other shape is wrapped and gets none.
		if(shape instanceof CurvePath) {
			curvePath = (CurvePath)shape;
			indices = curvePath.getIndices();
		} else {
			curvePath = new CurvePath(shape);
			indices = new HashSet<>();
		}

		byte[] tempSegmentTypes = new byte[20];
		float[] coords = new float[6];
		int segmentTypesIndex = 0;
		FloatPoint[] tempPoints = new FloatPoint[20];
		int pointsIndex = 0;

		for(PathIterator path = curvePath.iterator(null); !path.isDone(); path.next()) {
			byte segment = (byte) path.currentSegment(coords);
			// Room is made before each segment for its largest case, three types and three points.
			// Each growth adds the current length capped at 500, so capacity goes 20, 40, 80, 160,
			// 320, 640, then 1140.
			int tail = tempSegmentTypes.length - segmentTypesIndex;

			if(tail <= 3) {
				int k = tempSegmentTypes.length > 500 ? 500 : tempSegmentTypes.length;
				tempSegmentTypes = Arrays.copyOf(tempSegmentTypes, tempSegmentTypes.length + k);
			}

			tail = tempPoints.length - pointsIndex;

			if(tail <= 6) {
				int k = tempPoints.length > 500 ? 500 : tempPoints.length;
				tempPoints = Arrays.copyOf(tempPoints, tempPoints.length + k);
			}

			switch(segment) {
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					tempSegmentTypes[segmentTypesIndex++] = segment;
					tempPoints[pointsIndex++] = new FloatPoint(coords[0], coords[1]);

					break;

				// A quadratic adds its control and end points and tags each with SEG_QUADTO; a
				// cubic does the same for its three points.
				case PathIterator.SEG_QUADTO:
					tempSegmentTypes[segmentTypesIndex++] = segment;
					tempSegmentTypes[segmentTypesIndex++] = segment;

					tempPoints[pointsIndex++] = new FloatPoint(coords[0], coords[1]);
					tempPoints[pointsIndex++] = new FloatPoint(coords[2], coords[3]);

					break;

				case PathIterator.SEG_CUBICTO:
					tempSegmentTypes[segmentTypesIndex++] = segment;
					tempSegmentTypes[segmentTypesIndex++] = segment;
					tempSegmentTypes[segmentTypesIndex++] = segment;

					tempPoints[pointsIndex++] = new FloatPoint(coords[0], coords[1]);
					tempPoints[pointsIndex++] = new FloatPoint(coords[2], coords[3]);
					tempPoints[pointsIndex++] = new FloatPoint(coords[4], coords[5]);

					break;

				case PathIterator.SEG_CLOSE:

					//close the path
					tempSegmentTypes[segmentTypesIndex - 1] |= (byte) 0x80;
					break;
			}
		}

		// flag the indices reported by the curve path
		for(Integer index : indices) {
			// 0x10 << 1 is 0x20, a bit the PathIterator codes 0 to 3 never use.
			tempSegmentTypes[index] |= (byte) (0x10 << 1);
		}

		// Trimming drops the unused growth room, leaving one type per point.
		setSegmentTypes(Arrays.copyOf(tempSegmentTypes, segmentTypesIndex));
		setPoints(Arrays.copyOf(tempPoints, pointsIndex));
	}

	/**
	 * Stores the array as given, without copying it.
	 */
	public final void setSegmentTypes(byte[] segmentTypes) {
		this.segmentTypes = segmentTypes;
	}

	public final void setPoints(FloatPoint[] points) {
		this.points = points;
	}

	public final FloatPoint[] getPoints() {
		return this.points;
	}

	public final byte[] getSegmentTypes() {
		return this.segmentTypes;
	}
}
