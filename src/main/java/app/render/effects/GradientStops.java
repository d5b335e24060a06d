/*
 * Holds a point array and a float; when drawn, the points are converted with
 * FloatUtil.PointConverter and passed, together with the float, to the graphics context's
 * drawCurve using the given pen.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import app.imaging.FloatPoint;
import shape.path.FloatUtil;

public class GradientStops extends PaintEffect
{
	private float offset;
	private FloatPoint[] stops;
	@Override
	protected void drawTo(GraphicsContext graphics, Pen pen)
	{
		graphics.drawCurve(pen, FloatUtil.PointConverter.toPoints(this.stops), this.offset);
	}
	public void setOffset(float offset)
	{
		this.offset = offset;
	}
	public void setStops(FloatPoint[] stops)
	{
		this.stops = stops;
	}
	public float getOffset() {
		return offset;
	}
	public FloatPoint[] getStops() {
		return stops;
	}
	
}
