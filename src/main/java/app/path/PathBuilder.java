/*
 * Turns each figure of a FigureGroup into drawing records on a PathRecorder, between a leading
 * SizedRecordBaseE and a trailing PingPacket. Consecutive Path filters are buffered in a list of
 * integer polylines and flushed as one polygon group when a non-Path filter arrives or the figure
 * ends. The subpathOpen flag carries connection state from one shape to the next: it decides
 * whether a curve starts with moveTo or lineTo, and whether a Tile draws an arc or a line. Bounds
 * of every flushed group and quad shape are gathered in segments, and their union is written to
 * the caller's bounds array.
 */
package app.path;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.array.SystemArray;
import app.engine.drawing.ConvertUtil;
import app.engine.drawing.CurveSmoother;
import app.curve.PointConversion;
import a.a.a.x5.collections.GrowableList;
import app.geom.shape.Box;
import app.geom.shape.CubicPath;
import app.geom.shape.Frame;
import app.geom.shape.Path;
import app.geom.shape.Quad;
import app.geom.shape.Rect;
import app.geom.shape.SmoothPath;
import app.geom.shape.Tile;
import app.geometry.util.ArcBuilder;
import app.geometry.util.GeometryUtil;
import app.imaging.Filter;
import app.imaging.FigureGroup;
import app.imaging.FilterChain;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.Transform2D;
import app.protocol.packets.PingPacket;
import app.protocol.packets.SizedRecordBaseE;
import app.render.recorder.PathRecorder;
import doc.render.convert.PointConverter;

public class PathBuilder {
	/**
	 * Bounds of each flushed polygon group and of each Tile, Frame, Box and Rect, unioned at the
	 * end of render.
	 */
	private GrowableList<FloatRect> segments;
	/**
	 * True when the next curve must start a new subpath with moveTo, false when it may join the
	 * previous one with lineTo; render sets it at the start of each figure and after most shapes.
	 */
	private boolean subpathOpen;

	public PathBuilder() {
		this.segments = new GrowableList<FloatRect>();
	}

	/**
	 * Needs at least four points: a start point followed by groups of three. Each group is sent as
	 * one three-point fill, so seven points give the groups 1..3 and 4..6. Any leftover point
	 * after the last full group is ignored.
	 */
	private void appendCurves(CubicPath cubicPath, PathRecorder recorder, boolean disconnect) {
		FloatPoint[] coordinates = cubicPath.getPoints();

		if (coordinates.length < 4) return;

		// An open curve joins the current subpath only when no new subpath was requested; a closed
		// curve always starts fresh with moveTo.
		if (!cubicPath.isClosed() && !disconnect) {
			recorder.lineTo(coordinates[0].getX(), coordinates[0].getY());
		} else {
			recorder.moveTo(coordinates[0].getX(), coordinates[0].getY());
		}

		for (int i = 1; i < coordinates.length - 2; i += 3) {
			recorder.addPolygonFill(
					new IntPoint[] { PointConversion.toIntPoint(coordinates[i]), PointConversion.toIntPoint(coordinates[i + 1]), PointConversion.toIntPoint(coordinates[i + 2]) });
		}

		// A closed curve ends its subpath with a reset, so the next shape starts fresh; an open
		// one leaves subpathOpen false so the next curve continues it with lineTo.
		if (cubicPath.isClosed()) {
			recorder.addReset();
			subpathOpen = true;
		} else {
			subpathOpen = false;
		}
	}

	/**
	 * Callers check that the list is non-empty first, because the single-polyline branch reads
	 * item 0.
	 */
	private void flushPoints(GrowableList<IntPoint[]> paths, PathRecorder recorder) {
		IntRect bounds = GeometryUtil.boundsOfPaths(paths);

		// The group's bounds are stored before drawing so the final union covers them.
		segments.addItem(FloatRect.fromIntRect(bounds));

		// Several polylines go out as one multi-polygon record, and a single one as a clip
		// polygon; both carry the shared bounds.
		if (paths.size() > 1)
			recorder.addPolygons(paths.toArray(new IntPoint[0][]), bounds);
		else
			recorder.addPolygonClip(paths.itemAt(0), bounds);

		// Emptied so the next run of Path filters starts a new group.
		paths.clear();
	}

	/**
	 * Builds the quad's transform from its first three corners; an identity result is returned as
	 * null, so callers skip the save, texture and restore records.
	 */
	private static Transform2D toMatrix(Quad tile) {
		AffineMatrix transform = ArcBuilder.buildArc(tile.getFirst(), tile.getSecond(), tile.getThird());

		if (!transform.isIdentity()) {
			float[] matrixData = transform.toArray();

			Transform2D transform2D = new Transform2D(matrixData[0], matrixData[1], matrixData[2], matrixData[3],
					matrixData[4], matrixData[5]);

			return transform2D;
		} else
			return null;
	}

	public static void render(FigureGroup subject, PathRecorder recorder, FloatRect[] bounds) {
		PathBuilder segmentExtractor = new PathBuilder();

		// Opening record; the PingPacket at the end closes the sequence.
		recorder.append(new SizedRecordBaseE());

		GrowableList<IntPoint[]> paths = new GrowableList<IntPoint[]>();

		for (FilterChain figure : subject.getFigures()) {
			// Each figure begins a fresh subpath.
			segmentExtractor.subpathOpen = true;

			for (Filter shape : figure.getFilters()) {
				// The flush also happens for inactive filters, so a disabled non-Path filter still
				// splits a run of Path polylines into two groups.
				if (!ValueConverter.isInstanceOfType(shape, Path.class) && !paths.isEmpty()) {
					segmentExtractor.flushPoints(paths, recorder);
				}

				if (shape.isActive()) {
					// A smoothed path is expanded by CurveSmoother, using its tension, into cubic
					// control points, then drawn like a CubicPath with the same closed flag.
					if (ValueConverter.isInstanceOfType(shape, SmoothPath.class)) {
						SmoothPath series = ValueConverter.coerce(shape, SmoothPath.class);
						boolean disconnect = segmentExtractor.subpathOpen;

						FloatPoint[] coordinates = ConvertUtil.toPointArray(CurveSmoother
								.smoothCurves(PointConverter.toPoints(series.getPoints()), false, series.getTension()));

						CubicPath cubicPath = new CubicPath();

						cubicPath.setPoints(coordinates);
						cubicPath.setClosed(series.isClosed());

						segmentExtractor.appendCurves(cubicPath, recorder, disconnect);
					} else if (ValueConverter.isInstanceOfType(shape, CubicPath.class)) {
						segmentExtractor.appendCurves(ValueConverter.coerce(shape, CubicPath.class), recorder,
								segmentExtractor.subpathOpen);
					} else if (ValueConverter.isInstanceOfType(shape, Path.class)) {
						// Paths are only buffered here; they are drawn when the group is flushed.
						paths.addItem(PointConversion.toIntPoints(ValueConverter.coerce(shape, Path.class).getPoints()));
					} else if (ValueConverter.isInstanceOfType(shape, Tile.class)) {
						// The tile's rectangle is anchored at its first corner with its width and
						// height; the matching transform, if any, brackets the drawing between
						// save and restore.
						Quad tile = ValueConverter.coerce(shape, Tile.class);
						segmentExtractor.segments.addItem(tile.toPath());

						boolean disconnect = segmentExtractor.subpathOpen;

						Transform2D projection = PathBuilder.toMatrix(tile);

						if (projection != null) {
							recorder.addSave();
							recorder.drawTexture(projection, 1);
						}

						IntRect intRect = new IntRect(
								ValueConverter.toIntByType(Float.valueOf(tile.getFirst().getX()), 13),
								ValueConverter.toIntByType(Float.valueOf(tile.getFirst().getY()), 13),
								ValueConverter.toIntByType(Double.valueOf(tile.getWidth()), 14),
								ValueConverter.toIntByType(Double.valueOf(tile.getHeight()), 14));

						recorder.getListener().setValue(0f);

						// When a new subpath was requested the tile draws as an arc, otherwise as
						// a line joined to the previous shape; later curves then continue from it.
						if (disconnect) {
							recorder.drawArc(intRect, 0f, 0f);
						} else {
							recorder.drawLine(intRect, 0f, 0f);
						}

						segmentExtractor.subpathOpen = false;

						if (projection != null) {
							recorder.addRestore();
						}
					} else if (ValueConverter.isInstanceOfType(shape, Frame.class)) {
						Quad frame = ValueConverter.coerce(shape, Frame.class);
						segmentExtractor.segments.addItem(frame.toPath());

						Transform2D mat2 = PathBuilder.toMatrix(frame);

						if (mat2 != null) {
							recorder.addSave();
							recorder.drawTexture(mat2, 1);
						}

						IntRect intRect = new IntRect(
								ValueConverter.toIntByType(Float.valueOf(frame.getFirst().getX()), 13),
								ValueConverter.toIntByType(Float.valueOf(frame.getFirst().getY()), 13),
								ValueConverter.toIntByType(Double.valueOf(frame.getWidth()), 14),
								ValueConverter.toIntByType(Double.valueOf(frame.getHeight()), 14));

						recorder.getListener().setValue(0f);
						recorder.drawQuad(intRect, 0f, 0f);

						if (mat2 != null) {
							recorder.addRestore();
						}

						// Unlike a Tile, a Frame leaves a new subpath requested for whatever
						// follows.
						segmentExtractor.subpathOpen = true;
					} else if (ValueConverter.isInstanceOfType(shape, Box.class)) {
						Quad tile = ValueConverter.coerce(shape, Box.class);
						segmentExtractor.segments.addItem(tile.toPath());

						Transform2D transform = PathBuilder.toMatrix(tile);

						if (transform != null) {
							recorder.addSave();
							recorder.drawTexture(transform, 1);
						}

						// A Box only adds a clip rectangle, placed under its transform when one
						// exists.
						recorder.addClip(new IntRect(ValueConverter.toIntByType(Float.valueOf(tile.getFirst().getX()), 13),
								ValueConverter.toIntByType(Float.valueOf(tile.getFirst().getY()), 13),
								ValueConverter.toIntByType(Double.valueOf(tile.getWidth()), 14),
								ValueConverter.toIntByType(Double.valueOf(tile.getHeight()), 14)));

						if (transform != null) {
							recorder.addRestore();
						}

						segmentExtractor.subpathOpen = true;
					} else if (ValueConverter.isInstanceOfType(shape, Rect.class)) {
						Quad target = ValueConverter.coerce(shape, Rect.class);
						segmentExtractor.segments.addItem(target.toPath());

						// Five slots: four corners plus a closing copy of the first.
						IntPoint[] edgePoints = (IntPoint[]) SystemArray
								.unwrap(SystemArray.newArray(ValueConverter.typeOf(IntPoint.class), 5));

						edgePoints[0] = new IntPoint(
								ValueConverter.toIntByType(Float.valueOf(target.getFirst().getX()), 13),
								ValueConverter.toIntByType(Float.valueOf(target.getFirst().getY()), 13));

						edgePoints[1] = new IntPoint(
								ValueConverter.toIntByType(Float.valueOf(target.getSecond().getX()), 13),
								ValueConverter.toIntByType(Float.valueOf(target.getSecond().getY()), 13));

						// Corners are taken in the order first, second, fourth, third, so the
						// outline goes around the quad instead of crossing it.
						edgePoints[2] = new IntPoint(
								ValueConverter.toIntByType(Float.valueOf(target.getFourth().getX()), 13),
								ValueConverter.toIntByType(Float.valueOf(target.getFourth().getY()), 13));

						edgePoints[3] = new IntPoint(
								ValueConverter.toIntByType(Float.valueOf(target.getThird().getX()), 13),
								ValueConverter.toIntByType(Float.valueOf(target.getThird().getY()), 13));

						// Close the polygon by repeating the first point.
						edgePoints[0].copyTo(edgePoints[4]);
						// Stroked with the quad's outline rounded to integer bounds.
						recorder.addPolygonStroke(edgePoints, IntRect.roundOf(target.toPath()));
						segmentExtractor.subpathOpen = true;
					}
				}
			}

			// Any Path run still buffered at the end of the figure is drawn before the next figure
			// begins.
			if (!paths.isEmpty()) segmentExtractor.flushPoints(paths, recorder);

			// An enabled figure ends with a reset and also drops any buffered polylines.
			if (figure.isEnabled()) {
				recorder.addReset();
				paths.clear();
				segmentExtractor.subpathOpen = true;
			}
		}

		recorder.append(new PingPacket());

		// The caller supplies an array with at least one element; its first slot receives the
		// union of all collected bounds.
		GeometryUtil.unionOfRectangles(segmentExtractor.segments.toArray(new FloatRect[0])).copyTo(bounds[0]);
	}
}
