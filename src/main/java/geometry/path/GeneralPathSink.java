/*
 * Collects sink calls into one AWT GeneralPath. getShape hands out the live instance, so later
 * calls keep changing a shape already returned.
 */
package geometry.path;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class GeneralPathSink
	implements PathSink
{
	private GeneralPath path = new GeneralPath();

	@Override
	public void moveTo(float x, float y)
	{
		this.path.moveTo(x, y);
	}

	@Override
	public void lineTo2(float x, float y)
	{
		this.path.lineTo(x, y);
	}

	@Override
	public void curveTo(float x1, float y1, float x2, float y2, float x3,
		float y3)
	{
		this.path.curveTo(x1, y1, x2, y2, x3, y3);
	}

	@Override
	public void quadTo2(float x1, float y1, float x2, float y2)
	{
		this.path.quadTo(x1, y1, x2, y2);
	}

	@Override
	public void done()
	{
	}

	public Shape getShape()
	{
		return this.path;
	}

	@Override
	public void closePath()
	{
		// Path2D rejects a close before any moveTo, so the close is dropped while the path has no
		// current point.
		if (this.path.getCurrentPoint() != null)
			this.path.closePath();
	}
}
