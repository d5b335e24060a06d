/*
 * Turns the contour points collected in a PathBuilder into a TextGroup of closed Polylines with y
 * negated. buildPath walks the points while keeping a start point. On-curve or flagged points
 * become line vertices, and an off-curve point becomes a three-point curve shape ending at the
 * next on-curve point or at an implied midpoint. The previous field holds the current contour's
 * first point, which is swapped back in at each contour end to close the shape.
 */
package app.font;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.util.BinaryUtils;

public class GlyphPathBuilder {
	
	private ContourPoint previous;
	
	private final PathBuilder builder;
	
	public GlyphPathBuilder(int unitsPerEm) {
		
		// Coordinates scale by 1024 / unitsPerEm, so a 2048-unit em gives 0.5.
		this.builder = new PathBuilder(1024.0F / unitsPerEm);
	}
	
	/**
	 * Returns the saved contour start and saves next, flagged, in its place; flagged points are
	 * then drawn as on-curve.
	 */
	private ContourPoint exchangePrevious(ContourPoint next) {
		
		ContourPoint result = this.previous;
		
		if (next != null) {
			
			this.previous = next;
			this.previous.setFlagged(true);
		}
		
		return result;
	}
	
	private static Polyline closeContour(Polyline contour, TextGroup text) {
		
		contour.setClosed(true);
		
		text.add(contour);
		
		return new Polyline();
	}
	
	public PathBuilder getPoints() {
		
		return this.builder;
	}
	
	public TextGroup buildPath() {
		
		TextGroup text = new TextGroup();
		
		Polyline contour = new Polyline();
		
		this.previous = this.builder.pointAt(0);
		this.previous.setFlagged(true);
		
		ContourPoint start = this.previous;
		
		contour.add(new Curve(new float[] { start.getX(), -this.previous.getY() }));
		
		for (int i = 1; i <= this.builder.pointCount(); i++) {
			
			ContourPoint current;
			if ((i < this.builder.pointCount()) && (!start.isEndOfContour())) {
				
				current = this.builder.pointAt(i);
			} else {
				
				current = exchangePrevious(this.builder.pointAt(i));
			}
			
			if ((current.isOnCurve()) || (current.isFlagged())) {
				
				contour.add(new Curve(new float[] { current.getX(), -current.getY() }));
			} else {
				ContourPoint end;
				if ((i + 1 < this.builder.pointCount()) && (!current.isEndOfContour())) {
					end = this.builder.pointAt(i + 1);
				} else {
					end = exchangePrevious(this.builder.pointAt(i + 1));
				}
				if (end.isOnCurve()) {
					contour.add(new CubicCurveShape(
							new FloatPoint(start.getX(), -start.getY()),
							new FloatPoint(current.getX(), -current.getY()),
							new FloatPoint(end.getX(), -end.getY())));
					
					// The curve has used end as well, so i skips past it.
					start = current;
					current = end;
					i++;
				} else {
					// Two off-curve points in a row: insert the implied on-curve midpoint.
					int halfX = BinaryUtils.toInt((end.getX() - current.getX()) / 2.0F);
					int halfY = BinaryUtils.toInt((end.getY() - current.getY()) / 2.0F);
					
					ContourPoint halfPoint = new ContourPoint(halfX, halfY, current.getX() + halfX,
							current.getY() + halfY, true, false);
					
					contour.add(new CubicCurveShape(
							new FloatPoint(start.getX(), -start.getY()),
							new FloatPoint(current.getX(), -current.getY()),
							new FloatPoint(halfPoint.getX(), -halfPoint.getY())));
					
					start = current;
					current = halfPoint;
				}
			}
			
			if (start.isEndOfContour()) {
				
				contour = closeContour(contour, text);
				
				if (i < this.builder.pointCount()) {
					
					current = this.builder.pointAt(i);
				}
			}
			
			start = current;
		}
		
		if (this.previous != null) {
			
			contour.add(new Curve(new float[] { this.previous.getX(), -this.previous.getY() }));
		}
		
		closeContour(contour, text);
		
		return text;
	}
}
