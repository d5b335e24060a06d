/*
 * Records a path as a list of segment objects in drawing order. The list can be filled segment by
 * segment, from points with node type bytes, or by copying another path's segments. getSegments
 * exposes the list, and applyTransform rewrites every segment's points in place.
 */
package app.render.path;

import a.a.a.x5.collections.GrowableList;
import app.draw.style.Transform;
import app.graphics.model.Point2;
import net.brimeza.ntlm.message.NtlmBufferListMessage;
import net.brimeza.ntlm.message.NtlmHeaderMessage;
import net.brimeza.ntlm.message.NtlmMessage;
import net.brimeza.ntlm.message.NtlmSignatureMessage;
import net.brimeza.ntlm.message.NtlmSimpleMessage;
import net.brimeza.ntlm.message.NtlmTargetMessage;
import net.brimeza.ntlm.message.NtlmType3Message;

/**
 * A path as a list of segments, replayed by PathGeometryBuilder.toGeometry: a move
 * (NtlmSignatureMessage), a line (NtlmHeaderMessage), a curve through one control point
 * (NtlmTargetMessage: control, end), a cubic curve (NtlmType3Message: two controls, end), a
 * spline (NtlmBufferListMessage: its points and order) and a close (NtlmSimpleMessage).
 */
public final class PathBuilder {
	/**
	 * getSegments hands out this list itself, so changes made through it change the path.
	 */
	private final GrowableList<NtlmMessage> segments = new GrowableList<>();

	public PathBuilder() {
	}

	/**
	 * Builds a path from points and their node type bytes, as CorelDRAW stores a path (the node
	 * types as libcdr documents them): bits 0x40 and 0x80 both clear start a subpath at the
	 * point, 0x40 alone draws a line to it, 0x80 alone ends a cubic curve whose two control
	 * points are the preceding nodes with both bits set (a line when fewer precede it); 0x08
	 * closes the subpath after the line or curve. Null or empty arrays give an empty path;
	 * points without a type byte are taken as lines.
	 */
	public static PathBuilder build(Point2[] points, byte[] types) {
		PathBuilder path = new PathBuilder();
		if (points == null) {
			return path;
		}
		GrowableList<Point2> controls = new GrowableList<>();
		for (int i = 0; i < points.length; i++) {
			// A point with no type byte, whether types is null or too short, is drawn as a line
			// (0x40).
			int type = (types != null && i < types.length) ? (types[i] & 0xff) : 0x40;
			boolean closed = (type & 0x08) != 0;
			boolean line = (type & 0x40) != 0;
			boolean curve = (type & 0x80) != 0;
			// A move drops any control points collected before it, so they never feed a later
			// curve.
			if (!line && !curve) {
				controls.clear();
				path.moveTo(points[i].copy());
			} else if (line && !curve) {
				controls.clear();
				path.lineTo(points[i].copy());
				if (closed) path.closePath();
			} else if (!line) {
				// Example: types 0x00, 0xC0, 0xC0, 0x88 give a move, two collected controls, then
				// a cubic ended by the fourth point and a close. When more than two controls were
				// collected, only the first two are used.
				if (controls.size() >= 2) {
					path.cubicTo(controls.get5(0), controls.get5(1), points[i].copy());
				} else {
					path.lineTo(points[i].copy());
				}
				if (closed) path.closePath();
				// Controls are cleared after every curve end, so each curve uses only the controls
				// collected since the node before it.
				controls.clear();
			} else {
				// With both bits set, the point is held as a control until a curve end uses it.
				// Controls still held at the end of the array are dropped.
				controls.add3(points[i].copy());
			}
		}
		return path;
	}

	/** A deep copy of the path's segments. */
	public static PathBuilder copyOf(PathBuilder path) {
		PathBuilder copy = new PathBuilder();
		copy.appendPath(path);
		return copy;
	}

	public GrowableList<NtlmMessage> getSegments() {
		return this.segments;
	}

	public void moveTo(Point2 point) {
		NtlmSignatureMessage segment = new NtlmSignatureMessage();
		segment.appendTo(point);
		this.segments.add3(segment);
	}

	public void lineTo(Point2 point) {
		NtlmHeaderMessage segment = new NtlmHeaderMessage();
		segment.appendTo(point);
		this.segments.add3(segment);
	}

	/** A curve from the current point through control to end. */
	public void curveTo(Point2 control, Point2 end) {
		NtlmTargetMessage segment = new NtlmTargetMessage();
		segment.appendTo(control);
		segment.appendExtraTo(end);
		this.segments.add3(segment);
	}

	/** A cubic Bezier curve from the current point. */
	public void cubicTo(Point2 control1, Point2 control2, Point2 end) {
		NtlmType3Message segment = new NtlmType3Message();
		segment.appendTo(control1);
		segment.appendFirstTo(control2);
		segment.appendSecondTo(end);
		this.segments.add3(segment);
	}

	/** A spline through the points, of the given order; the last point ends it. */
	public void addSpline(Point2[] points, int order) {
		NtlmBufferListMessage segment = new NtlmBufferListMessage();
		if (points.length > 0) {
			// The spline's last point is appended first, as the segment's end. An empty array
			// gives a segment without one.
			segment.appendTo(points[points.length - 1]);
		}
		segment.setBuffers(points);
		segment.setCount(order);
		this.segments.add3(segment);
	}

	public void closePath() {
		this.segments.add3(new NtlmSimpleMessage());
	}

	/** Appends copies of the other path's segments. */
	public void appendPath(PathBuilder path) {
		GrowableList<NtlmMessage> other = path.getSegments();
		// The count is read before the loop, so appending a path to itself copies each segment
		// once and then stops.
		int count = other.size();
		for (int i = 0; i < count; i++) {
			this.segments.add3(other.get5(i).copy());
		}
	}

	/** Transforms every point of the path in place. */
	public void applyTransform(Transform transform) {
		int count = this.segments.size();
		for (int i = 0; i < count; i++) {
			this.segments.get5(i).write(transform);
		}
	}
}
